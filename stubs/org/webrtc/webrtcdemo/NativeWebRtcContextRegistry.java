package org.webrtc.webrtcdemo;

import android.content.Context;

/**
 * Stand-in for the native engine's context registry (the native audio and video engine can't be
 * had here): it keeps the context from register until unRegister.
 */
public class NativeWebRtcContextRegistry {

    private static Context sContext = null;

    public void register(Context context) {
        sContext = context;
    }

    public void unRegister() {
        sContext = null;
    }
}
