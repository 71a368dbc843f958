/*
 * Dial outcome callback; the four int fields are implicitly static final constants naming dial
 * results.
 */
package com.mobile.voip.sdk.callback;

public interface VoIpDialCallBack {
	public int VOIP_DIAL_SUCCESS = 0;
	public int VOIP_DIAL_NUMBER_ERROR = 1;
	public int VOIP_DIAL_FAIL = 2;
	public int VOIP_DIAL_NETERROR = 3;

	public void onHandleDialSuccess();

	public void onHandleDialError(int errorType);
}
