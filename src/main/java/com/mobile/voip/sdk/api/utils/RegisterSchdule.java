/*
 * Keeps the SIP registration alive from a background thread. Each pass of run() sends a
 * registration probe through RegisterUtil.getRegisterValue(). For any code other than 0 or 6,
 * doRegister() rebuilds the SIP stack through RegisterUtil.register() and folds the outcome into
 * an SDK code held in mRegisterResult. startSchdule() and stopSchdule() drive the loop through the
 * mStop flag.
 */
package com.mobile.voip.sdk.api.utils;

import android.content.Context;

import com.mobile.voip.sdk.config.VoIpConfig;
import com.suwoit.sip.android.SipJni;

/**
 * Background thread that checks registration every two minutes. It registers again whenever the
 * value read is neither 0 (the fresh registration succeeded) nor 6.
 */
public class RegisterSchdule extends Thread {

    private boolean mStop = false;
    private static final MyLogger sLogger = MyLogger.getLogger("RegisterSchdule");
    /**
     * Holds the last SDK code from doRegister(); 50 is both the start value and the code for any
     * SIP result the switch does not list, and run() logs 50 as success.
     */
    private int mRegisterResult = 50;
    private Context mContext;

    public RegisterSchdule(Context context) {
        mContext = context;
    }

    public interface SchduleCallBack {
        public void schduleCallBack();
    }

    @Override
    public void run() {
        while (!mStop) {
            int result = RegisterUtil.getRegisterValue();
            if (0 == result || 6 == result) {
                sLogger.d("get current regisger value is " + result + ",nothing to do");
            } else {
                sLogger.d("get current regisger value is :" + result + "  do  register");
                doRegister();
                if (mRegisterResult == 50) {
                    sLogger.d("RegisterSchdule:re  register  Success");
                } else {
                    sLogger.d("RegisterSchdule:re  register  Failed,result=" + mRegisterResult);
                }
            }
            try {
                // stopSchdule() only sets mStop, so the loop ends after this sleep, up to two
                // minutes later; an interrupt just cuts the sleep short and is ignored.
                Thread.sleep(2 * 60 * 1000);
            } catch (Exception e) {
            }
        }
    }

    private void doRegister() {
        int result;
        boolean isNetConn = NetworkUtil.isNetworkConnected(mContext);
        if (isNetConn) {
            sLogger.e("RegisterUtil.register");
            result = RegisterUtil.register(mContext, AccountSave.account + VoIpConfig.appkey, AccountSave.passWord,
                    VoIpConfig.SERVER_1V1_ADDRESS);
            sLogger.e("register result:" + result);
            // A register result of 0 is replaced by the channel state read 3.3 seconds later; for
            // example, a state of 3 falls to the default case and yields 50, while a register
            // result of -1 from a failed init maps to 51.
            if (result == 0) {
                try {
                    Thread.sleep(3300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                result = SipJni.getchstate(0);
                sLogger.e("getchstate result:" + result);
            }
        } else {
            // 无网络
            result = 22;
        }
        // Worked cases: no network gives 22 and so 54; -2 or 11 give 52; 10 gives 53.
        sLogger.e("final result:" + result);
        // 将SIP注册结果转换为SDK的注册结果码
        switch (result) {
            case -2:
            case 11:
                mRegisterResult = 52;
                break;
            case -1:
                mRegisterResult = 51;
                break;
            case 10:
                mRegisterResult = 53;
                break;
            case 22:
                mRegisterResult = 54;
                break;
            default:
                mRegisterResult = 50;
                break;
        }
    }

    public void startSchdule() {
        mStop = false;
        // Thread.start() may run only once per instance, and a second call throws
        // IllegalThreadStateException, so a restart needs a new RegisterSchdule, as
        // VoIpInit.startRegisterSchdule() builds.
        start();
    }

    public void stopSchdule() {
        mStop = true;
    }


}
