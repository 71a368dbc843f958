package com.mobile.voip.sdk.callback;

public interface VoIpConferenceCallBack {
    /**
     * Receives the server's answer as it came, or null.
     */
    public void onResult(String result);
}
