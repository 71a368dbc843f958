/*
 * Holds one lazily created media engine, configured once with a Context and then started and
 * stopped around calls. initWebRtc must run before startEngine; otherwise startEngine logs and
 * returns. startEngine reads the remote voice port and IP for the engine's audio channel from the
 * SIP native layer just before it starts. destroy releases the engine and context registry and
 * clears the singleton, so the next getInstance builds a fresh, uninitialized manager.
 */
package com.mobile.voip.sdk.api.utils;

import android.content.Context;

import com.suwoit.sip.android.SipJni;

import org.webrtc.webrtcdemo.MediaEngine;
import org.webrtc.webrtcdemo.NativeWebRtcContextRegistry;

public class MediaEngineManager {

    private static final MyLogger logger = MyLogger.getLogger("MediaEngineManager");
    private static MediaEngineManager mInstance = null;
    
    private NativeWebRtcContextRegistry mContextRegistry = null;
    private MediaEngine mMediaEngine = null;
    
    private MediaEngineManager() {
        
    }
    
    public static MediaEngineManager getInstance() {
        // The class lock makes concurrent first calls share one instance.
        synchronized (MediaEngineManager.class) {
            if (mInstance == null) {
                mInstance = new MediaEngineManager();
            }
        }
        
        return mInstance;
    }
    
    /**
     * Calling this again replaces the current engine and registry without disposing them.
     */
    public void initWebRtc(Context context) {
        if (context == null) {
            return;
        }
        mContextRegistry = new NativeWebRtcContextRegistry();
        mContextRegistry.register(context);

        mMediaEngine = new MediaEngine();
        mMediaEngine.setContext(context);
        
        mMediaEngine.setTrace(true);
        mMediaEngine.setAudio(true);
        mMediaEngine.setAudioCodec(8);
        mMediaEngine.setAudioRxPort(6000);
        mMediaEngine.setDebuging(false);
        mMediaEngine.setReceiveVideo(true);
        mMediaEngine.setSendVideo(true);
        mMediaEngine.setVideoCodec(0);
        mMediaEngine.setViewSelection(0);
        mMediaEngine.setAgc(true);
        mMediaEngine.setEc(true);
        mMediaEngine.setNs(true);
        mMediaEngine.orientAndHeadset();
    }
    
    public void destroy() {
        if (mMediaEngine != null) {
            mMediaEngine.dispose();
            mMediaEngine = null;
        }
        
        if (mContextRegistry != null) {
            mContextRegistry.unRegister();
            mContextRegistry = null;
        }
        
        // References obtained earlier still point to this object, whose calls now do nothing or
        // just log.
        mInstance = null;
    }
    
    public void startEngine() {
        if (mMediaEngine == null) {
            logger.e("startEngine, mMediaEngine is null");
            return;
        }
        
        // Stopping first lets a repeated start pick up a new remote port and IP.
        stopEngine();
        
        String voicePort = SipJni.GetRemoteVoicePort(mMediaEngine.getAudioChannel());
        // Integer.parseInt throws NumberFormatException if the native layer returns a non-numeric
        // port.
        mMediaEngine.setAudioTxPort(Integer.parseInt(voicePort));
        String voiceIp = SipJni.GetRemoteVoiceIP(mMediaEngine.getAudioChannel());
        mMediaEngine.setRemoteIp(voiceIp);
        logger.e("voicePort:" + voicePort + "   voiceIp:" + voiceIp);
        
        mMediaEngine.start();
    }

    public void setMute(boolean isMute) {
        if (mMediaEngine != null) {
            // Does nothing before initWebRtc or after destroy.
            mMediaEngine.SetMute(mMediaEngine.getAudioChannel(), isMute);
        }
    }
    
    public void stopEngine() {
        if (mMediaEngine != null) {
            if (mMediaEngine.isRunning()) {
                mMediaEngine.stop();
            }
        }
    }
    
}
