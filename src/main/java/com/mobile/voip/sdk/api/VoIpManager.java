/*
 * Gives the app one shared object for the whole VoIP session: doLogin checks the app key, clears
 * any earlier session with destroy, creates the network monitor and VoIpInit thread, then starts a
 * login task. That task's completion hook starts the media engine and, two minutes later, the
 * periodic registration. Listener methods forward to the shared VoIpInit or NetworkMonitor, while
 * calling, contacts and conference requests go straight to static helper classes. destroy tears
 * down what doLogin built, and doLogin calls it before setting anything up, so a repeated login
 * restarts the session with the new context.
 */
package com.mobile.voip.sdk.api;

import android.content.Context;
import android.text.TextUtils;

import com.mobile.voip.sdk.api.activity.ConferenceActivity;
import com.mobile.voip.sdk.api.utils.ConferenceUtil;
import com.mobile.voip.sdk.api.utils.ContactsManagerUtil;
import com.mobile.voip.sdk.api.utils.MediaEngineManager;
import com.mobile.voip.sdk.api.utils.MyLogger;
import com.mobile.voip.sdk.api.utils.NetworkMonitor;
import com.mobile.voip.sdk.api.utils.RegisterSchdule;
import com.mobile.voip.sdk.api.utils.StringUtils;
import com.mobile.voip.sdk.api.utils.VoIpDial;
import com.mobile.voip.sdk.api.utils.VoIpInit;
import com.mobile.voip.sdk.api.utils.asyncTask.VoIpLoginTask;
import com.mobile.voip.sdk.callback.VoIpCallStateCallBack;
import com.mobile.voip.sdk.callback.VoIpConferenceCallBack;
import com.mobile.voip.sdk.callback.VoIpConferenceMemberStatusCallBack;
import com.mobile.voip.sdk.callback.VoIpContactLoadCallBack;
import com.mobile.voip.sdk.callback.VoIpDialCallBack;
import com.mobile.voip.sdk.callback.VoIpEventCallBack;
import com.mobile.voip.sdk.callback.VoIpInComingCallListener;
import com.mobile.voip.sdk.callback.VoIpInstantConferenceCallBack;
import com.mobile.voip.sdk.callback.VoIpLoginCallBack;
import com.mobile.voip.sdk.callback.VoIpNetChangeCallBack;
import com.mobile.voip.sdk.callback.VoIpReservationConferenceCallBack;
import com.mobile.voip.sdk.config.VoIpConfig;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class VoIpManager {
    
    private static final MyLogger sLogger = MyLogger.getLogger("VoIpManager");
    
    /**自身实例*/
    private static VoIpManager mVoIpManager = null;
    
    /*** 初始化类 */
    private VoIpInit voIpInit = null;
    
    /** 上下文*/
    private Context mAppContext = null;
    
    /**网络监听*/
    private NetworkMonitor mNetworkMonitor = null; 
    
    /**来电监听*/
    private VoIpInComingCallListener mVoIpReceiveCall = null;
    
    /**会议功能开关*/
    private boolean conferenceOpen = true;
    
    /**
     * 单例模式
     * @return
     */
    public static VoIpManager getInstance(){
        // Locking on the class object on every call means two threads asking at once still share
        // one instance.
        synchronized(VoIpManager.class){
            if (mVoIpManager == null){
                mVoIpManager = new VoIpManager();
            }
        }
        return mVoIpManager;
    }
    
    private VoIpManager(){
        
    }
    
    /**
     * Requires a non-null context, params and callback, or it throws NullPointerException. The app
     * key, after trimming, must be six digits followed by two letters: " 123456AB " passes and is
     * stored as "123456ab", while "12345ABC" throws.
     */
    public void doLogin(Context context, Map<String, String> params, String appkey, VoIpLoginCallBack voIpLoginCallBack){
        if (context == null || params == null || voIpLoginCallBack == null){
            throw new NullPointerException();
        }
        if (TextUtils.isEmpty(appkey) || !appkey.trim().matches("^\\d{6}[a-zA-Z]{2}$")){
            throw new RuntimeException("app key 传入出错,应该为6位数字后加2位字母");
        }
        sLogger.e("doLogin");
        // Tearing down first means a second login does not leave the earlier monitor, media engine
        // or VoIp thread running; since destroy nulls mNetworkMonitor, the check below builds a
        // new monitor on every login.
        destroy();
        mAppContext = context;
        VoIpConfig.appkey = appkey.trim().toLowerCase();
        //网络监听
        if (mNetworkMonitor == null){
            mNetworkMonitor = new NetworkMonitor(mAppContext);
        }
        
        // destroy does not clear voIpInit, and the listener methods may have created it before
        // login, so reusing it here keeps their registrations on the instance that gets started.
        if (voIpInit == null){
            voIpInit = new VoIpInit();
        }
        //开启服务
        voIpInit.startThread(mAppContext);
        
        //启动通话核心库
        RegisterSchdule.SchduleCallBack callBack = new RegisterSchdule.SchduleCallBack() {
            
            @Override
            public void schduleCallBack() {
                if (voIpInit != null){
                    // The media engine starts only when the login task invokes this hook, not when
                    // the thread above starts.
                    MediaEngineManager.getInstance().initWebRtc(mAppContext);
                    
                    //两分钟后开启软话机的重连机制
                    new Timer().schedule(new TimerTask() {
                        
                        @Override
                        public void run() {
                            // Runs 120000 ms later on its own Timer thread; a destroy in that gap
                            // nulls mAppContext, so registration is not started for a session that
                            // has been torn down.
                            if (mAppContext != null){
                                voIpInit.startRegisterSchdule(mAppContext);//开启定时提交注册信息
                            }
                        }
                    }, 120000);
                }
            }
        };
        // 启动登录
        VoIpLoginTask voIpLoginTask = new VoIpLoginTask(context,params,voIpLoginCallBack,callBack);
        // The task gets both the caller's login callback and the hook above, so login results and
        // engine start-up are both driven from it.
        voIpLoginTask.execute("");
    }
    
    /**
     * 监听来电
     */
    public void addInComingCallListener(VoIpInComingCallListener voIpReceiveCall){
        if (voIpReceiveCall == null){
            throw new NullPointerException("回调接口不能为null");
        }
        mVoIpReceiveCall = voIpReceiveCall;
        // Created lazily so an incoming-call listener can be set before doLogin; doLogin then
        // reuses this same instance.
        if (voIpInit == null){
            voIpInit = new VoIpInit();
        }
        voIpInit.setVoIpReceiveCallCallBack(mVoIpReceiveCall);
    }
    
    /** 
     * 通话状态监听
     * 在Activity中使用时，
     * 可在Activity onStart中添加监听。
     * 可在Activity onStop中移除监听，注意释放。
     * @param callBack
     */
    public void addCallStateListener(VoIpCallStateCallBack callBack){
        if (callBack == null){
            throw new NullPointerException("回调接口不能为null");
        }
        if (voIpInit == null){
            voIpInit = new VoIpInit();
        }
        // Pair each add with removeCallStateListener using the same object; removal does nothing
        // while voIpInit has never been created.
        voIpInit.addVoIpCallStateCallBack(callBack);
    }
    
    /**
     * 
     * 移除Activity中状态监听
     * @param callBack
     */
    public void removeCallStateListener(VoIpCallStateCallBack callBack){
        if (voIpInit != null){
            voIpInit.removeCallStateListener(callBack);
        }
    }
    
    /**
     * 网络变化监听，可在Activity OnResume中添加，在Activity OnPause中移除，注意释放
     * @param callBack
     */
    public void addNetChangeCallBack(VoIpNetChangeCallBack callBack){
        if (callBack == null){
            throw new NullPointerException("回调接口不能为null");
        }
        // mNetworkMonitor is only present between doLogin and destroy, so register network
        // callbacks inside that window.
        mNetworkMonitor.addNetChangeCallBack(callBack);
    }
    
    public void removeNetChangeCallBack(VoIpNetChangeCallBack callBack){
        if (mNetworkMonitor != null){
            mNetworkMonitor.removeNetChangeCallBack(callBack);
        }
    }
    
    /**
     * 拨出电话
     * @param number
     * @param voIpDialCallBack
     */
    public void call(String number, VoIpDialCallBack voIpDialCallBack){
        // Dialing, hang-up, answer and mute are passed to static VoIpDial methods; this class
        // checks no login state before them.
        VoIpDial.call(number, voIpDialCallBack);
    }
    
    /**
     * 挂断电话
     */
    public void hangUpCall(){
        sLogger.e("挂断 hangUpCall");
        VoIpDial.hangUpCall();
    }
    
    /**
     * 接听电话
     */
    public void pickUpCall(){
        sLogger.e("接听 pickUpCall");
        VoIpDial.pickUpCall();
    }
    
    /**
     * 设置静音
     * @param isMute
     */
    public void setMute(boolean isMute){
        VoIpDial.setMute(isMute);
    }
    
    /**
     * 释放
     */
    public void destroy(){
        sLogger.e("destroy");
        if (voIpInit != null){
            // VoIp shutdown runs before the monitor and media engine are released; voIpInit itself
            // is kept for reuse by the next login.
            voIpInit.destroyVoIp();
        }
        if (mNetworkMonitor != null){
            mNetworkMonitor.destory();
            mNetworkMonitor = null;
        }
        MediaEngineManager.getInstance().destroy();
        // Clearing the context also makes a still-pending two-minute timer from doLogin skip
        // starting registration.
        mAppContext = null;
        
    }
     
    /**
     * 获取所有需要同步的联系人
     * @param callBack
     */
    public void getAllContacts(VoIpContactLoadCallBack callBack){
        ContactsManagerUtil.getAllContacts(callBack);
    }
    
    /**
     * 获取最新的联系人
     * @param callBack
     * @param lastModifyTime
     */
    public void getAllContacts(VoIpContactLoadCallBack callBack, long lastModifyTime){
        // Same as the overload above but passes lastModifyTime on to ContactsManagerUtil.
        ContactsManagerUtil.getAllContacts(callBack, lastModifyTime);
    }
    
    /**
     * 手机端创建即时会议
     * @param callBack 回调函数
     * @param subject 会议主题，字符串
     * @param memberList 与会人员
     * @param maxTime 会议时长
     */
    public void createInstantConference(VoIpInstantConferenceCallBack callBack, String subject, List<String> memberList, int maxTime){
        // When the conference switch is off, the callback gets an error string and no request is
        // made.
        if (!conferenceOpen){
            callBack.onError("待开发，敬请期待... ...");
            return;
        }
        sLogger.e("createInstantConference");
        // Type 1 marks an instant conference, sent with start time "0" and no pin.
        ConferenceUtil.createConference(callBack, 1, subject, memberList, "0", maxTime, null);
    }
    /**
     * 手机端创建预约会议
     * @param callBack 回调函数
     * @param subject 会议主题 String
     * @param memberList 会议与会人员列表 List<>
     * @param attributes 会议预约时间年月日时分，Map<String, Integer> 的共5个参数，年份须早于2037
     * @param maxTime 会议持续时间 int 类型
     * @param pin 会议 pin
     */
    public void createReservationConference(VoIpReservationConferenceCallBack callBack
            ,String subject
            , List<String> memberList
            ,Map<String, Integer> attributes
            ,int maxTime
            ,String pin){
        if (!conferenceOpen){
            callBack.onError("待开发，敬请期待... ...");
            return;
        }
        // A null or empty map is rejected; otherwise all five keys year, month, day, hour and
        // minute must be present, since each value is unboxed into an int.
        if (attributes == null || attributes.size() <= 0){
            callBack.onError("输入map年月日时分属性值为空");
            return;
        }
        int year = attributes.get("year");
        int month = attributes.get("month");
        int day = attributes.get("day");
        int hour = attributes.get("hour");
        int minute = attributes.get("minute");
        // The year limit is checked before any formatting, so year 2037 is rejected even with a
        // valid month and day.
        if (year >= 2037){
            callBack.onError("预约年份不能是2037年或之后");
            return;
        }
        // Builds year-month-day hour:minute, with each part passed through
        // StringUtils.single2Double.
        String startTime = StringUtils.single2Double(year) + "-" + StringUtils.single2Double(month) + "-" + StringUtils.single2Double(day) + " " + StringUtils.single2Double(hour) + ":" + StringUtils.single2Double(minute);
        startTime = StringUtils.checkValidDate(startTime);
        // checkValidDate returns null for a value it rejects; otherwise its returned string
        // replaces the built one and is what gets sent.
        if (startTime == null){
            callBack.onError("输入map中年月日时分属性值有误");
            return;
        }
        sLogger.e("createReservationConference");
        // Type 2 marks a reservation, carrying the checked start time and the caller's pin.
        ConferenceUtil.createConference(callBack, 2, subject, memberList, startTime, maxTime, pin);
    }
    
    /**
     * 手机端获取指定会议的成员的状态，主动接口
     */
    public void getConferenceMemberStatus(VoIpConferenceCallBack callBack, String conference_id){
        ConferenceUtil.getConferenceMemberStatus(callBack, conference_id);
    }
    
    /**
     * 手机端获取会议事件
     */
    public void getConferenceEvent(VoIpConferenceMemberStatusCallBack callBack, int eventSize){
        ConferenceUtil.getConferenceEvent(callBack, eventSize);
    }
    
    public void addEventCallBack(VoIpEventCallBack callback){
        // Event callbacks are held by the ConferenceActivity instance, not by this class, and
        // destroy does not touch them.
        ConferenceActivity.getInstace().addEventCallBack(callback);
    }
    
    public void removeEventCallBack(VoIpEventCallBack callback){
        ConferenceActivity.getInstace().removeEventCallBack(callback);
    }
}
