/*
 * Keeps one process-wide list of event listeners and passes each integer event to every registered
 * listener in registration order. The list is static, so all instances share it. A copy-on-write
 * list lets a listener add or remove listeners while an event is being delivered, because each
 * delivery walks a snapshot.
 */
package com.mobile.voip.sdk.api.activity;

import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.callback.VoIpEventCallBack;

import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConferenceActivity {

	private static ConferenceActivity instance;
	protected static final Collection<VoIpEventCallBack> eventCallBacks = new CopyOnWriteArrayList<VoIpEventCallBack>();
	private static final MyLogger sLogger = MyLogger
			.getLogger("ConferenceActivity");

	public static ConferenceActivity getInstace() {
		if (instance == null) {
			instance = new ConferenceActivity();
		}

		return instance;
	}

	public void addEventCallBack(VoIpEventCallBack callBack) {
		if (callBack == null) {
			return;
		}

		// Duplicate registrations are ignored, so a listener gets each event once however often it
		// is added.
		if (!eventCallBacks.contains(callBack)) {
			eventCallBacks.add(callBack);
		}
	}

	public void onEventCallback(int event) {
		sLogger.e("onEventCallback");
		// The iterator walks a snapshot taken here, so listeners added or removed during delivery
		// only take effect for the next event.
		Iterator<VoIpEventCallBack> ite = eventCallBacks.iterator();
		while (ite.hasNext()) {
			VoIpEventCallBack eventCB = ite.next();
			if (eventCB != null) {
				eventCB.onEventCallBack(event);
			}
		}
	}

	public void removeEventCallBack(VoIpEventCallBack callBack) {
		eventCallBacks.remove(callBack);
	}

}
