/*
 * Runs the SDK's public calls in the order a host app would make them: login, a call answered from
 * the far end, an instant conference, a conference-event read, and the contact list, then
 * teardown. Each asynchronous step counts down a CountDownLatch that the test waits on before it
 * starts the next step. Outcomes are printed rather than asserted, so the run is read from the
 * console.
 */
package com.mobile.voip.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mobile.voip.sdk.api.VoIpManager;
import com.mobile.voip.sdk.callback.VoIpCallStateCallBack;
import com.mobile.voip.sdk.callback.VoIpContactLoadCallBack;
import com.mobile.voip.sdk.callback.VoIpDialCallBack;
import com.mobile.voip.sdk.callback.VoIpInstantConferenceCallBack;
import com.mobile.voip.sdk.callback.VoIpLoginCallBack;
import com.mobile.voip.sdk.config.VoIpConfig;
import com.mobile.voip.sdk.model.MeetingMember;
import com.mobile.voip.server.StubVoipServer;
import com.suwoit.sip.android.SipJni;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK in use, as a host app joins it: `mvn -q test -Dtest=VoIpExample`. Robolectric is the
 * host; the SIP stand-in plays the far end and the stub server answers the HTTP calls.
 */
@RunWith(RobolectricTestRunner.class)
public class VoIpExample {

    /**
     * Polls for up to 20 seconds, idling Robolectric's main Looper between checks so that
     * callbacks posted to it get to run. On timeout it returns quietly and the run moves on.
     */
    private static void await(CountDownLatch latch) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (latch.getCount() > 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void run() throws Exception {
        // The server address must reach VoIpConfig before doLogin, so that the login request goes
        // to this server.
        StubVoipServer server = StubVoipServer.start(0);
        VoIpConfig.setServerAddress(server.getAddress());
        Context context = RuntimeEnvironment.getApplication();
        VoIpManager voip = VoIpManager.getInstance();

        final CountDownLatch login = new CountDownLatch(1);
        Map<String, String> params = new HashMap<String, String>();
        params.put("account", "alice");
        params.put("password", "secret1");
        // Both login callbacks count down, so a failure ends the wait as well; only the printed
        // line differs.
        voip.doLogin(context, params, "123456ab", new VoIpLoginCallBack() {
            public void onLoginSuccess() { System.out.println("login: success"); login.countDown(); }
            public void onLoginFailed(int code) { System.out.println("login: failed " + code); login.countDown(); }
        });
        await(login);

        final CountDownLatch answered = new CountDownLatch(1);
        voip.addCallStateListener(new VoIpCallStateCallBack() {
            public void onCallReleased() { System.out.println("call: released"); }
            public void onMakeCallFailed(int errorCode) { System.out.println("call: failed " + errorCode); }
            public void onCallProceeding() { System.out.println("call: proceeding"); }
            public void onCallAlerting() { System.out.println("call: alerting"); }
            public void onCallAnswered() { System.out.println("call: answered"); answered.countDown(); }
        });
        voip.call("bob", new VoIpDialCallBack() {
            public void onHandleDialSuccess() { System.out.println("dial: success"); }
            public void onHandleDialError(int errorType) { System.out.println("dial: error " + errorType); }
        });
        // These sleeps space out the dial and the far-end alerting and answer events by timing
        // only; nothing here synchronises them.
        Thread.sleep(300);
        SipJni.farEnd(0, 5);
        Thread.sleep(300);
        SipJni.farEnd(0, 3, "127.0.0.1", "7078");
        // Waits at most 5 seconds for onCallAnswered, and the result is ignored, so the hang-up
        // happens either way.
        answered.await(5, TimeUnit.SECONDS);
        voip.hangUpCall();
        Thread.sleep(300);

        final CountDownLatch conference = new CountDownLatch(1);
        // The conference is named weekly and invites bob and carol; both callbacks count down, so
        // either outcome ends the wait.
        voip.createInstantConference(new VoIpInstantConferenceCallBack() {
            public void onSuccess(int accessCode, int confId, String pin) {
                System.out.println("conference: id " + confId + ", access code " + accessCode + ", pin " + pin);
                conference.countDown();
            }
            public void onError(String errorMessage) { System.out.println("conference: " + errorMessage); conference.countDown(); }
        }, "weekly", Arrays.asList("bob", "carol"), 30);
        await(conference);

        final CountDownLatch events = new CountDownLatch(1);
        // The lambda receives the member list and a remaining count, prints both, and ends the
        // wait.
        voip.getConferenceEvent((members, margin) -> {
            for (MeetingMember m : members) {
                System.out.println("event: conference " + m.meeting_id + ", member " + m.user_name + ", type " + m.status);
            }
            System.out.println("events left: " + margin);
            events.countDown();
        }, 10);
        await(events);

        final CountDownLatch contacts = new CountDownLatch(1);
        voip.getAllContacts(new VoIpContactLoadCallBack() {
            public void onSuccess(String content) { System.out.println("contacts: " + content); contacts.countDown(); }
            public void onFailed(int i, String reason) { System.out.println("contacts: " + i + " " + reason); contacts.countDown(); }
        });
        await(contacts);

        // Tears down the SDK first, then stops the server that was started at the top.
        voip.destroy();
        server.stop();
    }
}
