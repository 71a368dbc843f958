/*
 * Receives ConferenceEventTask's parsed member events and the margin, which is 0 when it is
 * missing or unparsable.
 */
package com.mobile.voip.sdk.callback;

import com.mobile.voip.sdk.model.MeetingMember;

import java.util.List;

public interface VoIpConferenceMemberStatusCallBack {

    public void onResult(List<MeetingMember> value, int margin);

}
