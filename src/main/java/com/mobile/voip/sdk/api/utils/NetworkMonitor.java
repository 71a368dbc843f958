/*
 * Watches connectivity broadcasts and turns them into lost and restored events for the registered
 * VoIpNetChangeCallBack listeners. The constructor registers the instance as a receiver on the
 * given context at once, so destory() is what unregisters it. A broadcast with no available active
 * network marks the network lost, hangs up any call in progress and reports false to every
 * listener. The next broadcast with an available network reports true once and clears the mark.
 */
package com.mobile.voip.sdk.api.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mobile.voip.sdk.api.VoIpManager;
import com.mobile.voip.sdk.callback.VoIpNetChangeCallBack;

import java.util.ArrayList;
import java.util.List;

public class NetworkMonitor extends BroadcastReceiver {

	private static final MyLogger sLogger = MyLogger.getLogger("NetworkMonitor");
	
	/**
	 * Starts false, so an available network seen before any loss sends no callback; only a loss
	 * followed by a recovery produces onNetChange(true).
	 */
	private boolean mNetworkLost = false;
	private Context mAppContext = null;
	private List<VoIpNetChangeCallBack> mListeners = new ArrayList<VoIpNetChangeCallBack>();

	public NetworkMonitor(Context applicaContext) {
		mAppContext = applicaContext;

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		sLogger.e("注册NetworkMonitor");
		mAppContext.registerReceiver(this, intentFilter);
	}

	public void addNetChangeCallBack(VoIpNetChangeCallBack callBack) {
		if (callBack != null) {
			mListeners.add(callBack);
		}
	}

	public void removeNetChangeCallBack(VoIpNetChangeCallBack callBack) {
		if (callBack != null) {
			mListeners.remove(callBack);
		}
	}

	/**
	 * Android throws IllegalArgumentException when a receiver that is not registered is
	 * unregistered, so this may run only once per instance.
	 */
	public void destory() {
		if (mAppContext != null) {
			mAppContext.unregisterReceiver(this);
		}
		if (mListeners != null) {
			mListeners.clear();
		}
		mListeners = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
			if (info != null
					&& info.isAvailable()) {
				// 只有在之前断开过网络时才回调网络恢复，并将flag置回false
				if (mNetworkLost) {
					sLogger.e("网络恢复");
					mNetworkLost = false;
					int size = mListeners.size();
					for (int i = 0; i < size; i++) {
						VoIpNetChangeCallBack listener = mListeners.get(i);
						if (listener != null)
							listener.onNetChange(true);
					}
				}
			} else {
				// Unlike recovery, this branch runs on every broadcast without an available
				// network, so listeners can get false several times in a row.
				sLogger.e("网络处于断开情况");
				mNetworkLost = true;
				int size = mListeners.size();
				// The call is hung up before listeners hear of the loss.
				autoHangupByNetwork();
				for (int i = 0; i < size; i++) {
					VoIpNetChangeCallBack listener = mListeners.get(i);
					if (listener != null)
						listener.onNetChange(false);
				}
			}
		}
	}

	private void autoHangupByNetwork() {
		// VoIpDial maps any state it does not know to 0, so only known, nonzero states lead to the
		// hang-up.
		int currentState = VoIpDial.getVoIpCallState();
		sLogger.e("autoHangupByNetwork, currentState:" + currentState);
		// 0 表示当前没有通话
		if (currentState != 0) {
			VoIpManager.getInstance().hangUpCall();
		}
	}
}
