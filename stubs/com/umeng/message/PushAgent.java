// Stand-in for the Umeng push SDK (native libraries, remote push service): one agent per app; there is no push channel, so starting it reaches nothing.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent instance;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Counts the app start for push statistics; nothing to report to here. */
    public void onAppStart() {
    }
}
