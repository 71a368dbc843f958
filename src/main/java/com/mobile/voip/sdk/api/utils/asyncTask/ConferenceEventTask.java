/*
 * Parses the conference event response fetched by the inherited HTTP POST and reports member
 * status changes for the current meeting. onPostExecute runs on the main thread with the body
 * returned by HttpPostTask.doInBackground. Each event whose confId matches
 * ConferenceUtil.immediate_meeting_id becomes a MeetingMember, and the list goes to the callback
 * together with the margin value. The HTTP client is then shut down. A null, empty or malformed
 * body yields an empty list and a margin of 0.
 */
package com.mobile.voip.sdk.api.utils.asyncTask;

import android.text.TextUtils;

import com.mobile.voip.sdk.api.utils.ConferenceUtil;
import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.callback.VoIpConferenceMemberStatusCallBack;
import com.mobile.voip.sdk.config.VoIpConfig;
import com.mobile.voip.sdk.model.MeetingMember;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConferenceEventTask extends HttpPostTask {

    private static final MyLogger logger = MyLogger.getLogger("ConferenceEventTask");
    /**
     * Set once by the constructor; onResult is called on every run, including runs that found no
     * members.
     */
    private VoIpConferenceMemberStatusCallBack callBack = null;

    public ConferenceEventTask(VoIpConferenceMemberStatusCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected void onPostExecute(String result) {
        List<MeetingMember> _members = new ArrayList<MeetingMember>();
        int margin = 0;
        logger.e("返回数据：" + result);
        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject _jsonObject = new JSONObject(result);
                JSONArray _events_jsonArray = _jsonObject.getJSONArray("events");
                // Read before the event loop, so a response without a margin field throws here and
                // no members are reported at all.
                String _margin = _jsonObject.getString("margin");
                // Events for another conference, or without content, a phone or a type, are skipped
                // without failing the rest.
                for (int i = 0; i < _events_jsonArray.length(); i++) {
                    JSONObject eventJsonObject = (JSONObject) _events_jsonArray.opt(i);
                    if (eventJsonObject != null) {
                        JSONObject content_Object = eventJsonObject.optJSONObject("content");
                        if (content_Object != null) {
                            String _confId = content_Object.optString("confId");
                            // The meeting id is compared as text, and the incoming id is trimmed
                            // for the comparison, so " 123" matches meeting 123; meeting_id still
                            // keeps the untrimmed value.
                            String confId = ConferenceUtil.immediate_meeting_id + "";
                            if (!TextUtils.isEmpty(_confId) && confId.equals(_confId.trim())) {
                                String _memberId = content_Object.optString("phone");
                                if (!TextUtils.isEmpty(_memberId)) {
                                    // Strips the appkey so that user_name holds the bare account,
                                    // e.g. "u1" followed by the appkey becomes "u1"; replace
                                    // removes every occurrence, not only the suffix.
                                    if (_memberId.endsWith(VoIpConfig.appkey)) {
                                        _memberId = _memberId.replace(VoIpConfig.appkey, "");
                                    }
                                    String _type = eventJsonObject.optString("type");
                                    if (!TextUtils.isEmpty(_type)) {
                                        MeetingMember _member = new MeetingMember();
                                        _member.meeting_id = _confId;
                                        _member.user_name = _memberId;
                                        _member.status = _type;
                                        _members.add(_member);
                                    }
                                }
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(_margin)) {
                    // If this parse throws, the members already collected stay in the list and
                    // only margin is left at 0.
                    margin = Integer.valueOf(_margin);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The callback runs before closeHttpConnection, while the client's connection manager is
        // still open.
        callBack.onResult(_members, margin);
        closeHttpConnection();
    }
}
