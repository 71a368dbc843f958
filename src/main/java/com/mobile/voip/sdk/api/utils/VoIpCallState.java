/*
 * Polls the SIP call state every 100 ms on a java.util.Timer thread and reports each change to one
 * VoIpCallStateCallBack. mLastState remembers the last state seen, so a state is reported once per
 * change. Only states 5, 3 and 4 reach the callback. init() starts the polling, and cancleTimer()
 * stops it and drops the timer.
 */
package com.mobile.voip.sdk.api.utils;

import android.util.Log;

import com.mobile.voip.sdk.api.VoIpManager;
import com.mobile.voip.sdk.callback.VoIpCallStateCallBack;

import java.util.Timer;
import java.util.TimerTask;

public class VoIpCallState {

    /**
     * Starts at 0, the value VoIpDial returns for no call, so polling that begins with no call
     * reports nothing.
     */
    private int mLastState = 0;
    private Timer mTimer = null;

    private VoIpCallStateCallBack mVoIpCallStateCallBack;

    public VoIpCallState() {
        mTimer = new Timer();
    }

    public void setVoIpCallStateCallBack(VoIpCallStateCallBack callBack) {
        this.mVoIpCallStateCallBack = callBack;
    }

    public void cancleTimer() {
        mTimer.cancel();
        mTimer = null;
    }

    public void init() {
        // The first run is immediate, then one every 100 ms; each init() call schedules another
        // task.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int currentState = VoIpDial.getVoIpCallState();
                if (currentState != mLastState) {
                    Log.e("callState", "====callState====:" + currentState);
                    switch (currentState) {
                        case 5:
                            if (mVoIpCallStateCallBack != null) {
                                mVoIpCallStateCallBack.onCallAlerting();
                            }
                            break;
                        case 3:
                            if (mVoIpCallStateCallBack != null) {
                                mVoIpCallStateCallBack.onCallAnswered();
                            }
                            break;
                        case 4:
                            if (mVoIpCallStateCallBack != null) {
                                // The hang-up happens only for reason 0 and only when a callback
                                // is set, and onMakeCallFailed still receives that 0; VoIpInit
                                // instead hangs up on every state 4 and skips listeners when the
                                // reason is 0.
                                int callerStatus = VoIpDial.getCallerPhoneStatus();
                                if (callerStatus == 0) {
                                    VoIpManager.getInstance().hangUpCall();
                                }
                                mVoIpCallStateCallBack.onMakeCallFailed(callerStatus);
                            }

                            break;
                        default:
                            break;
                    }
                    // Updated on every change, unreported states included, so a later return to
                    // the same state is reported again.
                    mLastState = currentState;
                }
            }
        }, 0, 100);
    }
}
