/*
 * Network change notification; the flag tells whether a connection remains.
 */
package com.mobile.voip.sdk.callback;

public interface VoIpNetChangeCallBack {

    public void onNetChange(boolean stillConnected);

}
