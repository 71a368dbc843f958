package com.mobile.voip.sdk;

import static android.net.ConnectivityManager.CONNECTIVITY_ACTION;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.mobile.voip.sdk.api.VoIpManager;
import com.mobile.voip.sdk.api.utils.NetworkMonitor;
import com.mobile.voip.sdk.api.utils.VoIpInit;
import com.suwoit.sip.android.SipJni;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

/** Login, network changes and destroy, each with a login of its own. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final VoIpManager voip = VoIpManager.getInstance();
    private final Sdk.Rec rec = new Sdk.Rec();

    @After
    public void end() throws Exception {
        Sdk.end();
    }

    private boolean monitorRegistered() {
        return shadowOf(app).getReceiversForIntent(new Intent(CONNECTIVITY_ACTION)).stream()
                .anyMatch(r -> r instanceof NetworkMonitor);
    }

    private void broadcast() {
        app.sendBroadcast(new Intent(CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Login registers the account and starts the media engine, the monitor and call polling. */
    @Test
    public void loginStartsEngineMonitorAndPolling() {
        assertEquals("login 50", Sdk.login("alice", "secret1"));
        assertFalse(Sdk.engine().isRunning());
        assertTrue(monitorRegistered());
        voip.addCallStateListener(rec);
        voip.call("bob", rec);
        rec.await("proceeding");
    }

    /** VoIpInit: a login over a login stops the earlier call poller, so only one polls. */
    @Test
    public void aSecondLoginLeavesOnePoller() throws Exception {
        Sdk.login("alice", "secret1");
        Sdk.login("alice", "secret1");
        Thread.sleep(300);
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> Arrays.stream(t.getStackTrace())
                .anyMatch(f -> f.getClassName().startsWith(VoIpInit.class.getName() + "$"))).count());
    }

    /** Login: a bad app key throws, a bad user name or password gives 52, no network gives 54. */
    @Test
    public void loginRefusals() {
        assertThrows(RuntimeException.class,
                () -> voip.doLogin(app, Map.of("account", "alice", "password", "secret1"), "12345abc", rec));
        assertEquals("login 52", Sdk.login("al ice", "secret1"));
        assertEquals("login 52", Sdk.login("alice", "short"));
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals("login 54", Sdk.login("alice", "secret1"));
    }

    /** Network changes and NetworkMonitor: a loss hangs up the active call; recovery is told only after a loss. */
    @Test
    public void networkLossHangsUpThenRecovers() {
        Sdk.login("alice", "secret1");
        voip.addNetChangeCallBack(rec);
        ShadowConnectivityManager cm = shadowOf(app.getSystemService(ConnectivityManager.class));
        NetworkInfo network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        broadcast();
        voip.call("bob", new Sdk.Rec());
        cm.setActiveNetworkInfo(null);
        broadcast();
        assertEquals(0, SipJni.getchstate(0));
        cm.setActiveNetworkInfo(network);
        broadcast();
        broadcast();
        voip.removeNetChangeCallBack(rec);
        cm.setActiveNetworkInfo(null);
        broadcast();
        assertEquals(List.of("net false", "net true"), rec.log);
    }

    /** Destroy quits the SIP stack, releases the media engine and unregisters the monitor. */
    @Test
    public void destroyReleasesStackEngineAndMonitor() {
        Sdk.login("alice", "secret1");
        voip.destroy();
        assertNull(Sdk.engine());
        assertFalse(monitorRegistered());
        voip.call("bob", rec);
        assertEquals(List.of("dial 2"), rec.log);
    }
}
