/*
 * Notified of an incoming call, with the caller's account string.
 */
package com.mobile.voip.sdk.callback;

public interface VoIpInComingCallListener {

    public void onInComingCall(String account);

}
