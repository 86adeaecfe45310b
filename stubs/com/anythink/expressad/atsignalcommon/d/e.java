// Part of the ad SDK stand-in (see README and ADS.md): holds the volume listener type b.
package com.anythink.expressad.atsignalcommon.d;

public final class e {
    private e() {
    }

    public interface b {
        void a(double volume);
    }
}
