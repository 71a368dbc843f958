package com.mobile.voip.sdk;

import static org.junit.Assert.*;

import com.mobile.voip.sdk.api.VoIpManager;
import com.suwoit.sip.android.SipJni;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dialling, call states, incoming calls, hang up and mute, and VoIpInit's rules; the far end is played through SipJni.farEnd. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {
    private final VoIpManager voip = VoIpManager.getInstance();
    private final Sdk.Rec rec = new Sdk.Rec();

    @Before
    public void listen() {
        assertEquals("login 50", Sdk.login("alice", "secret1"));
        voip.addCallStateListener(rec);
    }

    @After
    public void end() throws Exception {
        Sdk.end();
    }

    /** A call goes out; an empty or bad number gives 1; the stack refusing (already calling) gives 2. */
    @Test
    public void dial() {
        Sdk.Rec dial = new Sdk.Rec();
        voip.call("bob_1", dial);
        voip.call("", dial);
        voip.call("bo-b", dial);
        voip.call("carol", dial);
        assertEquals(List.of("dial ok", "dial 1", "dial 1", "dial 2"), dial.log);
        rec.await("proceeding");
    }

    /** Proceeding, alerting, answered with the engine already on the far end's address, released; a refusal with its reason. */
    @Test
    public void callStateListeners() {
        voip.call("bob", new Sdk.Rec());
        rec.await("proceeding");
        SipJni.farEnd(0, 5);
        rec.await("alerting");
        SipJni.farEnd(0, 3, "127.0.0.1", "7078");
        rec.await("answered");
        assertEquals("127.0.0.1", Sdk.engine().getRemoteIp());
        assertEquals(7078, Sdk.engine().getAudioTxPort());
        voip.hangUpCall();
        rec.await("released");
        voip.call("carol", new Sdk.Rec());
        rec.await("proceeding");
        SipJni.farEnd(0, 4, "486");
        rec.await("released");
        assertEquals(List.of("proceeding", "alerting", "answered, engine running", "released",
                "proceeding", "failed 486", "released"), rec.log);
    }

    /** VoIpInit: a listener that removes itself in its callback keeps no later one from hearing it. */
    @Test
    public void aListenerRemovingItselfSkipsNoOther() {
        Sdk.Rec second = new Sdk.Rec();
        voip.addCallStateListener(new Sdk.Rec() {
            public void onCallProceeding() { voip.removeCallStateListener(this); }
        });
        voip.addCallStateListener(second);
        voip.call("bob", new Sdk.Rec());
        second.await("proceeding");
    }

    /** The caller comes without a trailing app key (one elsewhere stays); picking up answers. */
    @Test
    public void incomingCall() {
        voip.addInComingCallListener(rec);
        SipJni.farEnd(0, 2, "bob123456ab", "127.0.0.1", "7080");
        rec.await("incoming");
        voip.pickUpCall();
        rec.await("answered");
        assertEquals(7080, Sdk.engine().getAudioTxPort());
        voip.hangUpCall();
        rec.await("released");
        SipJni.farEnd(0, 2, "123456abcarol");
        rec.await("incoming");
        assertEquals(List.of("incoming bob", "answered, engine running", "released", "incoming 123456abcarol"), rec.log);
    }

    /** Mute reaches the media engine; hanging up ends the call in the stack and stops the engine. */
    @Test
    public void hangUpAndMute() {
        voip.call("bob", new Sdk.Rec());
        rec.await("proceeding");
        SipJni.farEnd(0, 3, "127.0.0.1", "7078");
        rec.await("answered");
        voip.setMute(true);
        assertTrue(Sdk.engine().isMuted());
        voip.setMute(false);
        assertFalse(Sdk.engine().isMuted());
        voip.hangUpCall();
        assertEquals(0, SipJni.getchstate(0));
        assertFalse(Sdk.engine().isRunning());
    }

    /** VoIpInit: 4 right after an incoming call (2), or 4 without a reason, is hung up with no onMakeCallFailed. */
    @Test
    public void failureAfterIncomingOrWithoutReason() {
        voip.addInComingCallListener(rec);
        SipJni.farEnd(0, 2, "bob123456ab");
        rec.await("incoming");
        synchronized (SipJni.class) { // the poller waits on this lock, so it reads 2 then 4
            voip.hangUpCall();
            voip.call("carol", new Sdk.Rec());
            SipJni.farEnd(0, 4, "486");
        }
        rec.await("released");
        voip.call("dave", new Sdk.Rec());
        rec.await("proceeding");
        SipJni.farEnd(0, 4, "0");
        rec.await("released");
        assertEquals(List.of("incoming bob", "released", "proceeding", "released"), rec.log);
    }
}
