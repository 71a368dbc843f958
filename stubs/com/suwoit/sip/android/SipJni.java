package com.suwoit.sip.android;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the native SIP stack (a device and a telephone network can't be had here). It
 * keeps each channel's registration and call state in memory and moves it the way the SDK reads
 * it: 0 idle, 1 proceeding, 2 incoming, 3 answered, 4 failed, 5 alerting. farEnd lets a run play
 * the other side of a call.
 */
public class SipJni {

    private static class Channel {
        String account;
        int state;
        String caller = "";
        int reason;
        String voiceIp = "";
        String voicePort = "0";
    }

    private static boolean sInit = false;
    private static final Map<Integer, Channel> sChannels = new HashMap<Integer, Channel>();

    private static Channel channel(int ch) {
        Channel c = sChannels.get(ch);
        if (c == null) {
            c = new Channel();
            sChannels.put(ch, c);
        }
        return c;
    }

    public static synchronized int init(int type) {
        sInit = true;
        return 0;
    }

    /** Ends every registration and call. */
    public static synchronized void quit() {
        sInit = false;
        sChannels.clear();
    }

    /**
     * 0 when registered, 6 when the account is already registered on the channel, -1 without
     * init, 11 for an empty account or password.
     */
    public static synchronized int SipChannelRegister(int ch, String hostPort, int transport,
            String account, String pass, String displayName, int expires) {
        if (!sInit) {
            return -1;
        }
        if (account == null || account.isEmpty() || pass == null || pass.isEmpty()) {
            return 11;
        }
        Channel c = channel(ch);
        if (account.equals(c.account)) {
            return 6;
        }
        c.account = account;
        c.state = 0;
        return 0;
    }

    public static synchronized int getchstate(int ch) {
        return channel(ch).state;
    }

    /** Starts a call when the channel is registered and not in a call: 0, else -1. */
    public static synchronized int callout(int ch, String callee) {
        Channel c = channel(ch);
        if (c.account == null || (c.state != 0 && c.state != 4)) {
            return -1;
        }
        c.state = 1;
        c.reason = 0;
        return 0;
    }

    public static synchronized void pickup(int ch) {
        Channel c = channel(ch);
        if (c.state == 2) {
            c.state = 3;
        }
    }

    public static synchronized void hangup(int ch) {
        Channel c = channel(ch);
        c.state = 0;
        c.caller = "";
        c.voiceIp = "";
        c.voicePort = "0";
    }

    public static synchronized String GetCallerNumber(int ch) {
        return channel(ch).caller;
    }

    public static synchronized int CallReasonGet(int ch) {
        return channel(ch).reason;
    }

    public static synchronized String GetRemoteVoicePort(int ch) {
        return channel(ch).voicePort;
    }

    public static synchronized String GetRemoteVoiceIP(int ch) {
        return channel(ch).voiceIp;
    }

    /**
     * The far end of a registered channel acts: 2 rings in (caller number, then optionally its
     * voice IP and port), 5 alerts, 3 answers the call out (voice IP, port), 4 refuses it
     * (reason). Returns false when the channel's state does not allow the move.
     */
    public static synchronized boolean farEnd(int ch, int state, String... info) {
        Channel c = channel(ch);
        boolean calling = c.state == 1 || c.state == 5;
        switch (state) {
            case 2:
                if (c.account == null || c.state != 0) {
                    return false;
                }
                c.caller = info[0];
                if (info.length > 2) {
                    c.voiceIp = info[1];
                    c.voicePort = info[2];
                }
                break;
            case 5:
                if (c.state != 1) {
                    return false;
                }
                break;
            case 3:
                if (!calling) {
                    return false;
                }
                c.voiceIp = info[0];
                c.voicePort = info[1];
                break;
            case 4:
                if (!calling) {
                    return false;
                }
                c.reason = Integer.parseInt(info[0]);
                break;
            default:
                return false;
        }
        c.state = state;
        return true;
    }
}
