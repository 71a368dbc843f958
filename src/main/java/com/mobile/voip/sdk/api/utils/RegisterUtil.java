/*
 * Wraps the SipJni calls that register the saved or given account on channel 0 with the server at
 * the configured port.
 */
package com.mobile.voip.sdk.api.utils;

import android.content.Context;

import com.mobile.voip.sdk.config.VoIpConfig;
import com.suwoit.sip.android.SipJni;

public class RegisterUtil {


    private static final int EXPIRES = 120;

    /**
     * Quits and reinitialises the SIP stack before registering. If init returns nonzero, the
     * result is -1 whatever the register call returns; otherwise it is the register code, e.g.
     * init 0 and register 11 give 11.
     */
    public static int register(Context context, String account, String pass, String serveraddr) {
        context.getSharedPreferences("user" + account, Context.MODE_PRIVATE);

        int serverType = 8;
        int chanid = 0;

        SipJni.quit();

        int temp = SipJni.init(serverType);
        int sign = 0;

        if (temp != 0) {
            sign = -1;
        }
        int code = SipJni.SipChannelRegister(chanid, serveraddr + ":" + VoIpConfig.SERVER_PORT, 0, account, pass, "", EXPIRES);
        if (sign == 0) {
            if (code == 0) {
                sign = 0;
            } else {
                sign = code;
            }
        }

        return sign;
    }

    /**
     * Registers on the live stack without quit or init, using the saved account with the appkey
     * appended, and returns the raw code.
     */
    public static int getRegisterValue() {

        int code = SipJni.SipChannelRegister(0, VoIpConfig.SERVER_1V1_ADDRESS + ":" + VoIpConfig.SERVER_PORT, 0, AccountSave.account + VoIpConfig.appkey, AccountSave.passWord, "", EXPIRES);
        if (code != 0) {
            return code;
        }
        return 0;
    }


}
