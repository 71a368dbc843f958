/*
 * Runs a daemon thread that polls the SIP call state every 100 ms and turns each change into
 * callbacks. An incoming call (state 2) goes to the single VoIpInComingCallListener, and other
 * changes go through notifyObservers() to every VoIpCallStateCallBack in the list.
 * notifyObservers() also acts on the call itself, hanging up on state 4 and starting the media
 * engine on state 3. The class also owns the RegisterSchdule thread that renews registration.
 * startThread() resets mStop before init(), and destroyVoIp() stops both threads, clears the
 * listeners and quits the SIP stack.
 */
package com.mobile.voip.sdk.api.utils;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.voip.sdk.api.VoIpManager;
import com.mobile.voip.sdk.callback.VoIpCallStateCallBack;
import com.mobile.voip.sdk.callback.VoIpInComingCallListener;
import com.mobile.voip.sdk.config.VoIpConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoIpInit {

    private static final MyLogger sLogger = MyLogger.getLogger("VoIpInit");

    /**
     * Only one incoming-call listener is held; setting another replaces it.
     */
    private VoIpInComingCallListener voIpReceiveCallCallBack = null;
    private volatile boolean mStop = false;
    /**
     * Compared with each poll result and then overwritten; starting at 0 means a first poll that
     * sees no call reports nothing.
     */
    private int lastCallState = 0;
    private volatile Thread mDaemonThread = null;
    private RegisterSchdule mRegisterSchduleThread = null;
    /**
     * Written from callers' threads and read by the polling thread; duplicates are kept, so a
     * callback added twice fires twice, and each remove() drops one copy.
     */
    private List<VoIpCallStateCallBack> mCallStateCallBackList = new CopyOnWriteArrayList<VoIpCallStateCallBack>();

    public void setVoIpReceiveCallCallBack(
            VoIpInComingCallListener voIpReceiveCallCallBack) {
        this.voIpReceiveCallCallBack = voIpReceiveCallCallBack;
    }

    public void addVoIpCallStateCallBack(VoIpCallStateCallBack callBack) {
        if (callBack != null) {
            mCallStateCallBackList.add(callBack);
        }
    }

    public void removeCallStateListener(VoIpCallStateCallBack callBack) {
        if (callBack != null) {
            mCallStateCallBackList.remove(callBack);
        }
    }

    /**
     * Calling init() after destroyVoIp() without startThread() starts a thread that exits at once,
     * because mStop is still true.
     */
    public void init(Context context) {
        // Each call starts another polling thread. Only the newest one, held in mDaemonThread, goes
        // on polling; destroyVoIp() stops it through the shared mStop flag.
        mDaemonThread = new Thread(new Runnable() {

            @Override
            public void run() {
                while (!mStop && mDaemonThread == Thread.currentThread()) {
                    int currentState = VoIpDial.getVoIpCallState();
                    if (currentState != lastCallState) {

                        sLogger.e("###################, current:" + currentState + ",last: " + lastCallState);
                        // 状态2表示有来电
                        if (voIpReceiveCallCallBack != null && currentState == 2) {
                            String caller_number = VoIpDial.getCallerNumber();
                            // The appkey is stripped only when the number ends with it, the same
                            // appkey VoIpDial.call() appends to dialled numbers; an empty number
                            // is passed on unchanged.
                            if (!TextUtils.isEmpty(caller_number) && caller_number.endsWith(VoIpConfig.appkey)) {
                                caller_number = caller_number.replace(VoIpConfig.appkey, "");
                            }
                            sLogger.e(AccountSave.account + "收到来电:" + caller_number);
                            voIpReceiveCallCallBack.onInComingCall(caller_number);
                        }

                        // A change from incoming (2) straight to 4 only hangs up, and
                        // notifyObservers() is skipped, so list listeners get no onMakeCallFailed
                        // then; state 2 itself still reaches notifyObservers() but matches no case
                        // there.
                        if (currentState == 4 && lastCallState == 2) {
                            sLogger.d("来电中，then currentState is pending");
                            VoIpManager.getInstance().hangUpCall();
                        } else {
                            notifyObservers(currentState);
                        }
                    }

                    // Set on every pass, so a state is handled once per change, not once per poll.
                    lastCallState = currentState;
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // As a daemon, the thread does not keep the process alive. It ends at the next check of
        // mStop and mDaemonThread, after at most one 100 ms sleep.
        mDaemonThread.setDaemon(true);
        mDaemonThread.start();

    }

    public void destroyVoIp() {
        // Nulling mDaemonThread as well as setting mStop makes threads left from earlier init()
        // calls fail the loop test too.
        mStop = true;
        mDaemonThread = null;
        if (mRegisterSchduleThread != null) {
            // stopSchdule() only sets a flag, so the old scheduler thread exits when its current
            // two-minute sleep ends.
            mRegisterSchduleThread.stopSchdule();
        }
        mRegisterSchduleThread = null;
        mCallStateCallBackList.clear();
        VoIpDial.destroy(VoIpConfig.SERVER_1V1_ADDRESS, AccountSave.account, AccountSave.passWord);
    }

    public void startThread(Context context) {
        // Resetting mStop first is what lets the new thread loop after an earlier destroyVoIp().
        mStop = false;
        init(context);
    }

    private void notifyObservers(int status) {
        sLogger.e("notifyObservers, status:" + status);
        int callerStatus = 0;
        // For state 4 the reason code is read before the call is hung up, and the hang-up runs
        // whatever the code is and whether or not any listener is registered.
        if (status == 4) {
            callerStatus = VoIpDial.getCallerPhoneStatus();
            VoIpManager.getInstance().hangUpCall();
        }
        if (status == 3) {
            sLogger.e("startEngine");
            // Answered (3) starts the media engine before listeners hear onCallAnswered.
            MediaEngineManager.getInstance().startEngine();
        }

        // The list is copied on write, so a listener added or removed meanwhile skips no other.
        for (VoIpCallStateCallBack callBack : mCallStateCallBackList) {
            switch (status) {
                case 0:
                    if (callBack != null) {
                        callBack.onCallReleased();
                    }
                    break;
                case 1:
                    if (callBack != null) {
                        callBack.onCallProceeding();
                    }
                    break;
                case 4:
                    sLogger.e("=======pending and callerStatu is:" + callerStatus);
                    // Listeners get onMakeCallFailed only for a nonzero reason; with reason 0 the
                    // hang-up above is the only effect.
                    if (callBack != null && callerStatus != 0) {
                        callBack.onMakeCallFailed(callerStatus);
                    }
                    break;
                case 5:
                    if (callBack != null) {
                        callBack.onCallAlerting();
                    }
                    break;
                case 3:
                    if (callBack != null) {
                        callBack.onCallAnswered();
                    }
                    break;
                default:
                    break;
            }

        }
    }

    public void startRegisterSchdule(Context context) {
        // The old scheduler is only flagged to stop, and a new RegisterSchdule is built because a
        // Thread cannot be started twice.
        if (mRegisterSchduleThread != null) {
            mRegisterSchduleThread.stopSchdule();
            mRegisterSchduleThread = null;
        }
        mRegisterSchduleThread = new RegisterSchdule(context);
        mRegisterSchduleThread.startSchdule();
    }
}
