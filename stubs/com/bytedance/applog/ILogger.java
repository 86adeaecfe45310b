// Part of the attribution SDK replacement (see README).
package com.bytedance.applog;

public interface ILogger {
    void log(String message, Throwable throwable);
}
