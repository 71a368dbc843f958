/*
 * Checks conference parameters and sends create, member-status and event requests to the
 * conference server as background HTTP POST tasks, reporting results through caller-supplied
 * callbacks. Both createConference overloads call checkConferenceData first. It may throw, return
 * a user-facing error message, or fill a pipe-separated member string, and a request is sent only
 * when it returns null. The creator is read from AccountSave.account, so that must be set before
 * any call. Creator and member names are sent with VoIpConfig.appkey appended. The instant-create
 * task stores the returned conference id in the shared static immediate_meeting_id.
 */
package com.mobile.voip.sdk.api.utils;

import android.text.TextUtils;

import com.mobile.voip.sdk.api.utils.asyncTask.ConferenceEventTask;
import com.mobile.voip.sdk.api.utils.asyncTask.HttpPostTask;
import com.mobile.voip.sdk.callback.VoIpConferenceCallBack;
import com.mobile.voip.sdk.callback.VoIpConferenceMemberStatusCallBack;
import com.mobile.voip.sdk.callback.VoIpInstantConferenceCallBack;
import com.mobile.voip.sdk.callback.VoIpReservationConferenceCallBack;
import com.mobile.voip.sdk.config.VoIpConfig;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ConferenceUtil {
    private static final MyLogger logger = MyLogger.getLogger("ConferenceUtil");
    public static int immediate_meeting_id = 0;  //即时会议id

    /**
     * @param subject       会议名称
     * @param memberList    参与人列表（不包括自己）
     * @param minute        会议时长，不小于1分钟，不大于5小时 IllegalArgumentException
     * @param pin            会议密码，6位数字，可选项
     */
    private static String checkConferenceData(String subject,
            List<String> memberList, String startTime, int minute, String pin,
            StringBuilder memberListSb) {
        // Accepted range is 1 to 300 minutes inclusive, so 300 passes and 301 or 0 throws.
        if (minute > 5 * 60 || minute <= 0) {
            throw new IllegalArgumentException("minute=" + minute
                    + ",会议时长至少1分钟,最多5小时");
        }

        String creater = AccountSave.account;
        if (!StringUtils.checkUserName(creater)) {  //检查主持人
            throw new IllegalArgumentException("创建会议人输入有误");
        }

        if (subject == null) {  //检查会议主题
            throw new NullPointerException("会议主题必填");
        }

        // Problems the user can correct come back as a message string, while a bad creator, a null
        // subject or a malformed member name throws.
        if (memberList == null || memberList.isEmpty()) {   //检查参会人
            return "会议参会人为空，创建失败";
        } else {
            // A LinkedHashSet drops repeated names and keeps the order of first appearance.
            List<String> _memberList = new ArrayList<String>(
                    new LinkedHashSet<String>(memberList)); //去重
            //如果参会人就是自己返回错误信息
            if (_memberList.size() == 1 && _memberList.contains(creater)) {
                return "会议参会人仅有自己，创建失败";
            } else {
                //pin为6位数字(可选参数)
                if (!TextUtils.isEmpty(pin) && !checkPinValid(pin)) {
                    return "会议密码为6位数字";
                }

                // The creator is skipped even when listed with others, and each remaining name
                // gets the appkey and a trailing pipe. For example, with creator "alice", the list
                // ["bob","alice","bob"] yields "bob" + appkey + "|".
                for (String memberName : _memberList) {     //检查参会人
                    if (!memberName.equals(creater)) {
                        if (StringUtils.checkUserName(memberName)) {
                            memberListSb.append(memberName + VoIpConfig.appkey);
                        } else {
                            throw new IllegalArgumentException("会议参与人输入有误");
                        }
                        memberListSb.append("|");
                    }
                }

                //检查主题
                if (subject.isEmpty()) {
                    return "请填写会议主题，长度不超过20个字";
                }

                if (subject.length() > 20) {
                    return "会议主题长度不超过20个字";
                }

            }
        }

        // A null return means all checks passed and memberListSb holds the member field.
        return null;
    }

    public static void createConference(
            VoIpInstantConferenceCallBack callBack, int conference_type,
            String subject, List<String> memberList, String startTime,
            int minute, String pin) {
        // A null callback throws before any validation, so the result can always be delivered.
        if (callBack == null) {
            throw new NullPointerException();
        }

        StringBuilder memberListSb = new StringBuilder();
        String error = checkConferenceData(subject, memberList, startTime,
                minute, pin, memberListSb);
        // A validation message goes to onError and no request is made.
        if (error != null) {
            callBack.onError(error);
            return;
        }

        InstantConferenceCreateTask task = new InstantConferenceCreateTask(callBack,
                conference_type);

        task.addNameValuePair("creator",
                AccountSave.account + VoIpConfig.appkey);
        task.addNameValuePair("subject", subject);
        logger.w("参会人："+memberListSb.toString());
        task.addNameValuePair("member", memberListSb.toString());
        // The duration is sent as hours and two-digit minutes; see toTime.
        task.addNameValuePair("timeout", toTime(minute));
        task.addNameValuePair("type", conference_type + "");
        task.addNameValuePair("startTime", startTime);
        if (!TextUtils.isEmpty(pin)) {
            task.addNameValuePair("pin", pin);
        }

        logger.w("url："+ VoIpConfig.getConferenceCreateUrl());
        task.execute(VoIpConfig.getConferenceCreateUrl());
    }

    public static void createConference(
            VoIpReservationConferenceCallBack callBack, int conference_type,
            String subject, List<String> memberList, String startTime,
            int minute, String pin) {
        if (callBack == null) {
            throw new NullPointerException();
        }

        StringBuilder memberListSb = new StringBuilder();
        String error = checkConferenceData(subject, memberList, startTime,
                minute, pin, memberListSb);
        if (error != null) {
            callBack.onError(error);
            return;
        }

        ReservationConferenceCreateTask task = new ReservationConferenceCreateTask(
                callBack, conference_type);

        task.addNameValuePair("creator",
                AccountSave.account + VoIpConfig.appkey);
        task.addNameValuePair("subject", subject);

        System.out.println("参会人："+memberListSb.toString());

        task.addNameValuePair("member", memberListSb.toString());
        task.addNameValuePair("timeout", toTime(minute));
        task.addNameValuePair("type", conference_type + "");
        task.addNameValuePair("startTime", startTime);
        if (!TextUtils.isEmpty(pin)) {
            task.addNameValuePair("pin", pin);
        }

        logger.w("url："+ VoIpConfig.getConferenceCreateUrl());
        task.execute(VoIpConfig.getConferenceCreateUrl());
    }

    //将分钟转换成12:23这种时间格式
    private static String toTime(int minute) {
        // The hour is not padded but the minute is. For example, 90 gives "1:30", 5 gives "0:05"
        // and 300 gives "5:00".
        int hour = minute / 60;
        int m = minute % 60;
        StringBuilder sb = new StringBuilder();
        sb.append(hour).append(":").append(m <= 9 ? ("0" + m) : m);
        return sb.toString();
    }

    private static boolean checkPinValid(String pin) {
        // String.matches must match the whole string, so only exactly six digits pass. "12345" and
        // "1234567" both fail.
        return pin.matches("[0-9]{6}$");
    }

    /**
     * Turns the server's JSON reply to an instant-create request into a single onSuccess or
     * onError call.
     */
    private static class InstantConferenceCreateTask extends HttpPostTask {
        private VoIpInstantConferenceCallBack callBack = null;
        private int type;

        public InstantConferenceCreateTask(VoIpInstantConferenceCallBack callBack,
                int type) {

            this.callBack = callBack;
            this.type = type;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Returns early after closing, so the close at the end of the method runs only on
                // the other paths.
                if (TextUtils.isEmpty(result)) {
                    callBack.onError("会议创建失败，无返回值");
                    closeHttpConnection();
                    return;
                }

                logger.e("返回数据:"+result);

                JSONObject obj = new JSONObject(result);
                // getInt throws JSONException when "code" is missing or not numeric, which is
                // reported as a parse failure.
                int code = obj.getInt("code");
                if (code == 0) {
                    //立即会议id
                    immediate_meeting_id = obj.optInt("confId");
                    
                    // Missing numeric fields arrive as 0 and a missing pin arrives as an empty
                    // string.
                    callBack.onSuccess(obj.optInt("accessCode"), obj.optInt("confId"),
                            obj.optString("pin"));
                    
                } else if(code == 8) {
                    callBack.onError("会议创建失败，预约的开始时间早于当前网络时间");
                } else if(code == 6) {
                    callBack.onError("会议创建失败，会议主题出错");
                } else if(code == 5) {
                    callBack.onError("会议创建失败，没有创建者");
                }else{
                    callBack.onError("会议创建失败，return code :"+code);
                }

            } catch (JSONException e) {
                callBack.onError("会议创建失败，字符串解析出错");
                e.printStackTrace();
            }
            // Every path that does not return early reaches this close, including the JSON-error
            // path.
            closeHttpConnection();
        }

    }

    /**
     * Same reply handling as the instant task, except that success reports only the conference id.
     */
    private static class ReservationConferenceCreateTask extends
            HttpPostTask {

        private VoIpReservationConferenceCallBack callBack = null;
        private int type;

        public ReservationConferenceCreateTask(
                VoIpReservationConferenceCallBack callBack, int type) {

            this.callBack = callBack;
            this.type = type;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (TextUtils.isEmpty(result)) {
                    callBack.onError("会议创建失败，无返回值");
                    closeHttpConnection();
                    return;
                }

                JSONObject obj = new JSONObject(result);
                int code = obj.getInt("code");
                if (code == 0) {
                    // A missing "confId" is reported as 0.
                    callBack.onSuccess(obj.optInt("confId"));
                } else if(code == 8) {
                    callBack.onError("会议创建失败，预约的开始时间早于当前网络时间");
                } else if(code == 6) {
                    callBack.onError("会议创建失败，会议主题出错");
                } else if(code == 5) {
                    callBack.onError("会议创建失败，没有创建者");
                }else{
                    callBack.onError("会议创建失败，return code :"+code);
                }

            } catch (JSONException e) {
                callBack.onError("会议创建失败，字符串解析出错");
                e.printStackTrace();
            }
            closeHttpConnection();
        }

    }

    /**
     * 实时获取会议成员状态
     *
     * @param callBack
     * @param conference_id
     */
    public static void getConferenceMemberStatus(
            VoIpConferenceCallBack callBack, String conference_id) {

        // Unlike the other entry points, a null callback is silently ignored here instead of
        // throwing.
        if (callBack == null) {
            return;
        }
        if (TextUtils.isEmpty(conference_id)) {
            // An empty conference id gets a null result at once and no request is sent.
            callBack.onResult(null);
            return;
        }

        ConferenceMemberStatusTask task = new ConferenceMemberStatusTask(callBack);

        task.addNameValuePair("confId", conference_id);
        task.execute(VoIpConfig.getConferenceMemberStatusUrl());
    }

    /**
     * Passes the raw reply, which may be null or empty, straight to the callback without parsing.
     */
    private static class ConferenceMemberStatusTask extends HttpPostTask {

        private VoIpConferenceCallBack callBack = null;

        public ConferenceMemberStatusTask(VoIpConferenceCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected void onPostExecute(String result) {
            callBack.onResult(result);
            closeHttpConnection();
        }
    }

    public static void getConferenceEvent(
            VoIpConferenceMemberStatusCallBack callBack, int size) {

        if (callBack == null) {
            // Each check below throws instead of reporting through the callback, so the caller
            // must handle these exceptions.
            throw new NullPointerException();
        }

        String _name = AccountSave.account;

        if (!StringUtils.checkUserName(_name)) {
            throw new IllegalArgumentException("用户名无效!");
        }

        if (size <= 0) {
            throw new IllegalArgumentException("事件的数量必须大于0!");
        }

        ConferenceEventTask task = new ConferenceEventTask(callBack);

        // The account is sent with the appkey appended, the same as the creator field when
        // creating a conference.
        task.addNameValuePair("name", _name + VoIpConfig.appkey);

        task.addNameValuePair("size", size + "");

        task.execute(VoIpConfig.getConferenceEventGetUrl());

    }

}
