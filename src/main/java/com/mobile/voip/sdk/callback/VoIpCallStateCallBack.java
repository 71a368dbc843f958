/*
 * Call progress notifications covering proceeding, alerting, answer, release and failure with an
 * error code.
 */
package com.mobile.voip.sdk.callback;

public interface VoIpCallStateCallBack {

    public void onCallReleased();

    public void onMakeCallFailed(int errorCode);

    public void onCallProceeding();

    public void onCallAlerting();

    public void onCallAnswered();
}
