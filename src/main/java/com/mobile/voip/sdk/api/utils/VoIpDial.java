/*
 * Static front for channel 0 of the SIP stack: dialling, reading the call state, caller number and
 * reason code, hanging up, answering and shutdown, with MediaEngineManager handling audio stop and
 * mute. Numbers are dialled with VoIpConfig.appkey appended.
 */
package com.mobile.voip.sdk.api.utils;

import android.text.TextUtils;

import com.mobile.voip.sdk.callback.VoIpDialCallBack;
import com.mobile.voip.sdk.config.VoIpConfig;
import com.suwoit.sip.android.SipJni;

public class VoIpDial {

    private static final MyLogger sLogger = MyLogger.getLogger("VoIpDial");

    public static void call(String tel, VoIpDialCallBack voIpDialCallBack) {

        // A null callback throws at once, before any check, since every outcome is reported
        // through it.
        if (voIpDialCallBack == null) {
            throw new NullPointerException("voIpDialCallBack回调接口传入出错,不能为null");
        }
        // The number must be non-empty and made only of ASCII letters, digits or underscores;
        // "12a_" passes, while "+12" is rejected without dialling.
        if (TextUtils.isEmpty(tel) || !tel.matches("[0-9A-Za-z_]*$")) {
            voIpDialCallBack.onHandleDialError(VoIpDialCallBack.VOIP_DIAL_NUMBER_ERROR);
            return;
        }
        sLogger.e("call:"+tel + VoIpConfig.appkey);
        int calloutResult = SipJni.callout(0,
                tel + VoIpConfig.appkey);
        // Only a callout result of 0 counts as success; any other code is reported as
        // VOIP_DIAL_FAIL, and the code itself is dropped.
        if (calloutResult == 0) {
            voIpDialCallBack.onHandleDialSuccess();
        } else {
            voIpDialCallBack.onHandleDialError(VoIpDialCallBack.VOIP_DIAL_FAIL);
        }
    }

    /**
     * 查询当前状态，未知状态按0返回
     *
     * @return 返回当前状态
     */
    public static int getVoIpCallState() {
        // Known states 0 to 5 and 12 pass through unchanged; any other native value, e.g. 7,
        // becomes 0, so callers treat it as no call.
        int state = SipJni.getchstate(0);
        int result = 0;
        switch (state) {
            case 0:
                result = 0;
                break;
            case 1:
                result = 1;
                break;
            case 2:
                result = 2;
                break;
            case 3:
                result = 3;
                break;
            case 4:
                result = 4;
                break;
            case 5:
                result = 5;
                break;
            case 12:
                result = 12;
                break;
            default:
                break;
        }

        return result;
    }

    public static void hangUpCall() {
        // The channel is hung up before the media engine stops.
        SipJni.hangup(0);
        MediaEngineManager.getInstance().stopEngine();
    }

    public static void pickUpCall() {
        SipJni.pickup(0);
    }

    public static void setMute(boolean isMute) {
        MediaEngineManager.getInstance().setMute(isMute);
    }

    public static void destroy(String server_address, String account, String password) {
        SipJni.quit();
    }

    public static String getCallerNumber() {
        return SipJni.GetCallerNumber(0);
    }

    public static int getCallerPhoneStatus() {
        // Returns the raw reason code; VoIpInit and VoIpCallState both treat 0 differently from
        // other codes.
        return SipJni.CallReasonGet(0);
    }

}
