/*
 * Instant conference result: conference id, status and member password, or an error message.
 */
package com.mobile.voip.sdk.callback;

public interface VoIpInstantConferenceCallBack {

    public void onSuccess(int conference_Id, int status, String memberPassWord);

    public void onError(String errorMessage);
}
