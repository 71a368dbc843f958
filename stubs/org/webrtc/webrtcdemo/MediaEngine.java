package org.webrtc.webrtcdemo;

import android.content.Context;

/**
 * Stand-in for the native audio and video engine (it can't be had here). It keeps its settings,
 * the far end's address, whether it runs and whether its audio channel is muted, so that a run
 * can read them; no media flows.
 */
public class MediaEngine {

    private static final int AUDIO_CHANNEL = 0;

    private Context context;
    private boolean trace;
    private boolean audio;
    private int audioCodec;
    private int audioRxPort;
    private int audioTxPort;
    private String remoteIp;
    private boolean debuging;
    private boolean receiveVideo;
    private boolean sendVideo;
    private int videoCodec;
    private int viewSelection;
    private boolean agc;
    private boolean ec;
    private boolean ns;
    private boolean running;
    private boolean muted;

    public void setContext(Context context) { this.context = context; }
    public void setTrace(boolean trace) { this.trace = trace; }
    public void setAudio(boolean audio) { this.audio = audio; }
    public void setAudioCodec(int codec) { this.audioCodec = codec; }
    public void setAudioRxPort(int port) { this.audioRxPort = port; }
    public void setAudioTxPort(int port) { this.audioTxPort = port; }
    public void setRemoteIp(String ip) { this.remoteIp = ip; }
    public void setDebuging(boolean debuging) { this.debuging = debuging; }
    public void setReceiveVideo(boolean receiveVideo) { this.receiveVideo = receiveVideo; }
    public void setSendVideo(boolean sendVideo) { this.sendVideo = sendVideo; }
    public void setVideoCodec(int codec) { this.videoCodec = codec; }
    public void setViewSelection(int viewSelection) { this.viewSelection = viewSelection; }
    public void setAgc(boolean agc) { this.agc = agc; }
    public void setEc(boolean ec) { this.ec = ec; }
    public void setNs(boolean ns) { this.ns = ns; }

    /** The device's orientation and headset: nothing to read here. */
    public void orientAndHeadset() {
    }

    public int getAudioChannel() {
        return AUDIO_CHANNEL;
    }

    public int getAudioTxPort() {
        return audioTxPort;
    }

    public String getRemoteIp() {
        return remoteIp;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public void SetMute(int channel, boolean mute) {
        if (channel == AUDIO_CHANNEL) {
            muted = mute;
        }
    }

    public boolean isMuted() {
        return muted;
    }

    public void dispose() {
        stop();
        context = null;
    }
}
