/*
 * Gives the Robolectric tests one shared way to log in, end a session, read the media engine and
 * start a canned HTTP server. Rec implements every SDK callback interface and appends one text
 * line per call to a log. await scans forward from the last line it matched while idling the main
 * looper, so callbacks posted to the main thread get delivered and successive awaits consume lines
 * in order. login and end bracket a session.
 */
package com.mobile.voip.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mobile.voip.sdk.api.VoIpManager;
import com.mobile.voip.sdk.api.utils.MediaEngineManager;
import com.mobile.voip.sdk.callback.*;
import com.mobile.voip.sdk.model.MeetingMember;
import com.suwoit.sip.android.SipJni;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.webrtc.webrtcdemo.MediaEngine;

/** Test helper: one recorder for every SDK callback, login, waiting, the media engine, a canned server. */
final class Sdk {
    /** doLogin trims and lowercases it to 123456ab. */
    static final String KEY = " 123456AB ";

    /** Logs in through VoIpManager and returns the line the login callback recorded. */
    static String login(String account, String password) {
        // A fresh Rec means no earlier login line can satisfy the wait; the result reads like
        // "login 50" or "login 52".
        Rec r = new Rec();
        VoIpManager.getInstance().doLogin(RuntimeEnvironment.getApplication(),
                Map.of("account", account, "password", password), KEY, r);
        return r.await("login");
    }

    /** Ends the session; the poller is not joined, so it gets time for its last poll. */
    static void end() throws InterruptedException {
        VoIpManager.getInstance().destroy();
        SipJni.quit();
        Thread.sleep(500);
    }

    /** The media engine stand-in inside MediaEngineManager (a private field). */
    static MediaEngine engine() {
        try {
            // getDeclaredField reaches private fields of this class only, so renaming mMediaEngine
            // surfaces as the AssertionError below.
            Field f = MediaEngineManager.class.getDeclaredField("mMediaEngine");
            f.setAccessible(true);
            // This is null after destroy has released the engine, which LoginTest asserts.
            return (MediaEngine) f.get(MediaEngineManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A loopback server answering every request with json, for codes the stub server never sends. */
    static HttpServer answering(String json) throws java.io.IOException {
        // Port 0 lets the system pick a free port, which address reads back; a backlog of 0 means
        // the system default.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            // The request body is read and ignored, so every path and method gets the same reply.
            ex.getRequestBody().readAllBytes();
            byte[] b = json.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count rather than the character count, so JSON with
            // Chinese text is not cut short.
            ex.sendResponseHeaders(200, b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        s.start();
        return s;
    }

    static String address(HttpServer s) {
        return "http://127.0.0.1:" + s.getAddress().getPort();
    }

    /** Records each callback as one line. */
    static class Rec implements VoIpLoginCallBack, VoIpDialCallBack, VoIpCallStateCallBack,
            VoIpInComingCallListener, VoIpNetChangeCallBack, VoIpContactLoadCallBack,
            VoIpInstantConferenceCallBack, VoIpReservationConferenceCallBack, VoIpConferenceCallBack,
            VoIpConferenceMemberStatusCallBack, VoIpEventCallBack {
        /**
         * Callbacks can be appended from other threads while await reads on the test thread, and
         * the copy-on-write list needs no locking for that.
         */
        final List<String> log = new CopyOnWriteArrayList<>();
        /**
         * This is the index just past the last line await returned. It is never reset, so each
         * line matches at most one await.
         */
        private int seen;

        public void onLoginSuccess() { log.add("login 50"); }
        public void onLoginFailed(int code) { log.add("login " + code); }
        public void onHandleDialSuccess() { log.add("dial ok"); }
        public void onHandleDialError(int type) { log.add("dial " + type); }
        public void onCallReleased() { log.add("released"); }
        public void onMakeCallFailed(int code) { log.add("failed " + code); }
        public void onCallProceeding() { log.add("proceeding"); }
        public void onCallAlerting() { log.add("alerting"); }
        /**
         * The engine state is captured when the callback fires, so a test can tell that the engine
         * was already running when the answer was reported.
         */
        public void onCallAnswered() { MediaEngine e = engine(); log.add(e != null && e.isRunning() ? "answered, engine running" : "answered"); }
        public void onInComingCall(String account) { log.add("incoming " + account); }
        public void onNetChange(boolean connected) { log.add("net " + connected); }
        public void onSuccess(String content) { log.add("contacts " + content); }
        public void onFailed(int code, String reason) { log.add("contacts " + code + " " + reason); }
        public void onSuccess(int accessCode, int confId, String pin) { log.add("instant " + accessCode + " " + confId + " " + pin); }
        public void onSuccess(int confId) { log.add("reserved " + confId); }
        public void onError(String message) { log.add("error " + message); }
        public void onResult(String result) { log.add("status " + result); }
        public void onEventCallBack(int event) { log.add("event " + event); }
        public void onResult(List<MeetingMember> members, int margin) {
            StringBuilder sb = new StringBuilder("events");
            for (MeetingMember m : members) sb.append(' ').append(m.meeting_id).append(':').append(m.user_name).append(':').append(m.status);
            log.add(sb.append(" margin ").append(margin).toString());
        }

        /** Idles the main looper until a line starting with prefix follows the last one awaited; returns it. */
        String await(String prefix) {
            // The wait is capped at 20 seconds, and on timeout the error lists the whole log.
            long deadline = System.currentTimeMillis() + 20000;
            while (System.currentTimeMillis() < deadline) {
                // Non-matching lines before the match are skipped for good. For example, with log
                // [proceeding, alerting], await("alerting") sets seen to 2, and a later
                // await("proceeding") no longer sees index 0.
                for (int i = seen; i < log.size(); i++) if (log.get(i).startsWith(prefix)) { seen = i + 1; return log.get(i); }
                // Idling runs tasks posted to the main looper, where main-thread callbacks are
                // delivered, and the 10 ms sleep then lets background threads advance.
                shadowOf(Looper.getMainLooper()).idle();
                try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
            }
            throw new AssertionError("no '" + prefix + "' in " + log);
        }
    }
}
