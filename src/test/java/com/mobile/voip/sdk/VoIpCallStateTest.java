/*
 * Drives VoIpCallState's poller against SipJni after registering directly through RegisterUtil,
 * with no login. Far-end events come from SipJni.farEnd, and the recording callback logs each
 * report, which the test awaits before it sends the next event. The full log is then checked in
 * order.
 */
package com.mobile.voip.sdk;

import static org.junit.Assert.assertEquals;

import com.mobile.voip.sdk.api.VoIpManager;
import com.mobile.voip.sdk.api.utils.RegisterUtil;
import com.mobile.voip.sdk.api.utils.VoIpCallState;
import com.suwoit.sip.android.SipJni;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VoIpCallState, without a login: VoIpInit's poller would hang up state 4 before this one reads it. */
@RunWith(RobolectricTestRunner.class)
public class VoIpCallStateTest {
    /**
     * end() cancels this poller's timer after each test so it does not keep polling.
     */
    private final VoIpCallState poller = new VoIpCallState();

    @After
    public void end() throws Exception {
        poller.cancleTimer();
        Sdk.end();
    }

    /** Alerting, answered, and a refusal: with a reason the call stays up, without one it is hung up. */
    @Test
    public void singleCallbackPoller() {
        VoIpManager voip = VoIpManager.getInstance();
        // register must return 0 before any call is placed.
        assertEquals(0, RegisterUtil.register(RuntimeEnvironment.getApplication(), "alice", "secret1", "127.0.0.1"));
        Sdk.Rec rec = new Sdk.Rec();
        poller.setVoIpCallStateCallBack(rec);
        poller.init();
        voip.call("bob", rec);
        // Each far-end event is awaited before the next one is sent, so the poller reports them
        // one at a time.
        SipJni.farEnd(0, 5);
        rec.await("alerting");
        SipJni.farEnd(0, 3, "127.0.0.1", "7078");
        rec.await("answered");
        voip.hangUpCall();
        // Both refusals are logged as failed with the reason appended, but only reason "0" leaves
        // channel 0 in state 0; reason "486" leaves it in state 4, and the test then hangs up
        // itself.
        for (String reason : new String[] {"486", "0"}) {
            voip.call("carol", rec);
            SipJni.farEnd(0, 5);
            rec.await("alerting");
            SipJni.farEnd(0, 4, reason);
            rec.await("failed");
            assertEquals(reason.equals("0") ? 0 : 4, SipJni.getchstate(0));
            voip.hangUpCall();
        }
        // Three dials give nine log entries in this exact order.
        assertEquals(List.of("dial ok", "alerting", "answered", "dial ok", "alerting", "failed 486",
                "dial ok", "alerting", "failed 0"), rec.log);
    }
}
