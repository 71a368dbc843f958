/*
 * Generic event callback that delivers a single integer event code.
 */
package com.mobile.voip.sdk.callback;

public interface VoIpEventCallBack {

	public void onEventCallBack(int whatEvent);

}
