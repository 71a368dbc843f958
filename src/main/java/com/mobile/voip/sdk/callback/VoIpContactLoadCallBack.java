/*
 * Contact loading result: either the loaded content as text, or an integer code with a reason.
 */
package com.mobile.voip.sdk.callback;

public interface VoIpContactLoadCallBack {

    public void onSuccess(String content);

    public void onFailed(int i, String reason);
}
