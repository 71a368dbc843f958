/*
 * Tests the SDK's contact loading against a stub server started for each test. It covers both the
 * full list and the query for contacts changed after a time, plus the codes and messages passed to
 * onFailed. Because the contact URLs are static strings that only setServerAddress rebuilds, each
 * test repoints VoIpConfig in @Before. Tests that swap in a canned server leave it set, and the
 * next @Before replaces it.
 */
package com.mobile.voip.sdk;

import static org.junit.Assert.*;

import com.mobile.voip.sdk.api.VoIpManager;
import com.mobile.voip.sdk.config.VoIpConfig;
import com.mobile.voip.server.StubVoipServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Contacts and ContactsManagerUtil's codes; contacts need no login. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    private final VoIpManager voip = VoIpManager.getInstance();
    private final Sdk.Rec rec = new Sdk.Rec();
    private StubVoipServer server;

    @Before
    public void start() throws Exception {
        // Port 0 starts the stub on a free port, which getAddress reports back.
        server = StubVoipServer.start(0);
        VoIpConfig.setServerAddress(server.getAddress());
    }

    @After
    public void stop() {
        server.stop();
    }

    /** All contacts (code = count), then only those changed after a time. */
    @Test
    public void contacts() {
        voip.getAllContacts(rec);
        assertTrue(rec.await("contacts").startsWith("contacts {\"code\":3,"));
        // The time in milliseconds is appended to CONTACTS_UPDATE_ALLCONTACTS_URL as
        // lastModifyTime.
        voip.getAllContacts(rec, 1705000000000L);
        String newer = rec.await("contacts");
        // The body is passed as the assertion message, so a failure shows what actually came back.
        assertTrue(newer, newer.startsWith("contacts {\"code\":2,") && newer.contains("13800000002"));
    }

    /** ContactsManagerUtil: 0 (nothing newer), -1001 (a time the server refuses), -1000 (server error), another negative code and a body that is no JSON fail. */
    @Test
    public void contactCodes() throws Exception {
        voip.getAllContacts(rec, 1720000000000L);
        assertEquals("contacts 0 无返回值", rec.await("contacts"));
        // Long.MAX_VALUE is a time the stub rejects, giving -1001.
        voip.getAllContacts(rec, Long.MAX_VALUE);
        assertEquals("contacts -1001 参数校验失败", rec.await("contacts"));
        for (String[] c : new String[][] {{"{\"code\":-1000}", "contacts -1000 服务器内部错误"},
                {"{\"code\":-5}", "contacts -5 失败"}, {"busy", "contacts -100 失败"}}) {
            HttpServer canned = Sdk.answering(c[0]);
            // Every contact URL now points at the canned server, so this request gets the canned
            // body whatever its path.
            VoIpConfig.setServerAddress(Sdk.address(canned));
            voip.getAllContacts(rec);
            assertEquals(c[1], rec.await("contacts"));
            canned.stop(0);
        }
    }
}
