// Part of the chat SDK replacement (see README): one manager per app whose chat service is open
// or closed; there is no server behind it.
package com.meiqia.core;

import android.content.Context;

public final class MQManager {
    private static MQManager instance;
    private boolean serviceOpen;

    private MQManager() {
    }

    public static synchronized MQManager getInstance(Context context) {
        if (instance == null) {
            instance = new MQManager();
        }
        return instance;
    }

    public void openMeiqiaService() {
        serviceOpen = true;
    }

    public void closeMeiqiaService() {
        serviceOpen = false;
    }

    /** Host side: is the chat service open. */
    public boolean isServiceOpen() {
        return serviceOpen;
    }
}
