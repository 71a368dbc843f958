/*
 * Groups the SDK's public callback interfaces as nested types. OnCallStateListener and
 * OnInComingCallListener extend the top-level VoIpCallStateCallBack and VoIpInComingCallListener
 * and redeclare the same methods, so their implementations fit either type.
 * OnMemberUpdatedListener has the same signature as VoIpConferenceMemberStatusCallBack but does
 * not extend it, so it cannot be passed where that type is required.
 */
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.MeetingMember;

import java.util.List;

public class VoIP {

    public static interface OnConferenceCallBack {

        public void onSuccess(Object object);

        public void onError(int errorCode, String errorMsg);

    }

    public static interface CallBack {
        public void onSuccess();

        public void onFailed(int errorCode, String errorMsg);
    }

    public static interface OnCallStateListener extends VoIpCallStateCallBack {

        @Override
		public void onCallReleased();

        @Override
		public void onMakeCallFailed(int errorCode);

        @Override
		public void onCallProceeding();

        @Override
		public void onCallAlerting();

        @Override
		public void onCallAnswered();

    }

    public static interface OnInComingCallListener extends VoIpInComingCallListener {

        @Override
		public void onInComingCall(String account);

    }

    public static interface OnMemberUpdatedListener {
        public void onResult(List<MeetingMember> value, int margin);
    }

    public static interface OnNetChangedListener {

        public void onConnected();

        public void onDisConnected();

    }

}
