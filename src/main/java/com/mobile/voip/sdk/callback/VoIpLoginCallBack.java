package com.mobile.voip.sdk.callback;

/**
 * Login outcome: success, or a failure code (51 to 54).
 */
public interface VoIpLoginCallBack {
    public void onLoginSuccess();
    public void onLoginFailed(int code);
}
