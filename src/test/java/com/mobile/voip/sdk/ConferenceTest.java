package com.mobile.voip.sdk;

import static org.junit.Assert.*;

import com.mobile.voip.sdk.api.VoIpManager;
import com.mobile.voip.sdk.api.activity.ConferenceActivity;
import com.mobile.voip.sdk.config.VoIpConfig;
import com.mobile.voip.server.StubVoipServer;
import com.sun.net.httpserver.HttpServer;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Conferences, their members, events and event callbacks, and ConferenceUtil's rules, against a fresh stub server per test. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceTest {
    private static boolean loggedIn;
    private final VoIpManager voip = VoIpManager.getInstance();
    private final Sdk.Rec rec = new Sdk.Rec();
    private StubVoipServer server;

    /** Conferences need only the account and app key a login leaves, so one login serves the class. */
    @Before
    public void start() throws Exception {
        if (!loggedIn) {
            assertEquals("login 50", Sdk.login("alice", "secret1"));
            Sdk.end();
            loggedIn = true;
        }
        server = StubVoipServer.start(0);
        VoIpConfig.setServerAddress(server.getAddress());
    }

    @After
    public void stop() {
        server.stop();
    }

    @AfterClass
    public static void loggedOut() {
        loggedIn = false;
    }

    private static Map<String, Integer> date(int year, int month, int day, int hour, int minute) {
        return Map.of("year", year, "month", month, "day", day, "hour", hour, "minute", minute);
    }

    /** An instant conference of the longest duration comes back with access code, id and pin. */
    @Test
    public void instantConference() {
        voip.createInstantConference(rec, "weekly", List.of("bob", "carol"), 300);
        assertEquals("instant 801000 1000 007000", rec.await("instant"));
    }

    /** A reservation on a leap day, with one-digit fields, a 20-letter subject, 1 minute and a pin. */
    @Test
    public void reservationConference() {
        voip.createReservationConference(rec, "abcdefghijklmnopqrst", List.of("bob"), date(2036, 2, 29, 9, 5), 1, "123456");
        assertEquals("reserved 1000", rec.await("reserved"));
    }

    /** Member status and the member string: each member once, in order, without oneself, with the app key. */
    @Test
    public void memberStatus() {
        voip.createInstantConference(rec, "weekly", List.of("carol", "alice", "bob", "carol"), 30);
        voip.getConferenceMemberStatus(rec, rec.await("instant").split(" ")[2]);
        assertEquals("status {\"code\":0,\"confId\":1000,\"members\":[{\"phone\":\"carol123456ab\",\"status\":\"1\"},"
                + "{\"phone\":\"bob123456ab\",\"status\":\"1\"}]}", rec.await("status"));
        voip.getConferenceMemberStatus(rec, "");
        assertEquals("status null", rec.await("status"));
    }

    /** Conference events and ConferenceEventTask: only events of the current instant conference are kept; the margin; an event without a phone loses no other. */
    @Test
    public void conferenceEvents() throws Exception {
        voip.createInstantConference(rec, "first", List.of("bob"), 30);
        rec.await("instant");
        voip.createInstantConference(rec, "second", List.of("carol", "dave"), 30);
        rec.await("instant");
        voip.getConferenceEvent(rec, 2);
        assertEquals("events 1001:carol:1 margin 1", rec.await("events"));
        HttpServer canned = Sdk.answering("{\"code\":0,\"confId\":7,\"margin\":\"3\",\"events\":[{\"type\":1,\"content\":{\"confId\":\"7\"}},"
                + "{\"type\":2,\"content\":{\"confId\":\"7\",\"phone\":\"bob123456ab\"}}]}");
        VoIpConfig.setServerAddress(Sdk.address(canned));
        voip.createInstantConference(rec, "weekly", List.of("bob"), 30);
        rec.await("instant");
        voip.getConferenceEvent(rec, 2);
        assertEquals("events 7:bob:2 margin 3", rec.await("events"));
        canned.stop(0);
    }

    /** An event callback is kept once, hears each dispatched event, and nothing once removed. */
    @Test
    public void eventCallbacks() {
        voip.addEventCallBack(rec);
        voip.addEventCallBack(rec);
        ConferenceActivity.getInstace().onEventCallback(7);
        voip.removeEventCallBack(rec);
        ConferenceActivity.getInstace().onEventCallback(8);
        assertEquals(List.of("event 7"), rec.log);
    }

    /** ConferenceUtil: a duration outside 1..300 or a bad member throws; bad members, pin or subject reach onError. */
    @Test
    public void conferenceChecks() {
        assertThrows(IllegalArgumentException.class, () -> voip.createInstantConference(rec, "weekly", List.of("bob"), 0));
        assertThrows(IllegalArgumentException.class, () -> voip.createInstantConference(rec, "weekly", List.of("bob"), 301));
        assertThrows(IllegalArgumentException.class, () -> voip.createInstantConference(rec, "weekly", List.of("bob", "b-b"), 30));
        voip.createInstantConference(rec, "weekly", List.of(), 30);
        voip.createInstantConference(rec, "weekly", List.of("alice", "alice"), 30);
        voip.createReservationConference(rec, "weekly", List.of("bob"), date(2036, 1, 1, 8, 0), 30, "12345");
        voip.createInstantConference(rec, "", List.of("bob"), 30);
        voip.createInstantConference(rec, "abcdefghijklmnopqrstu", List.of("bob"), 30);
        assertEquals(List.of("error 会议参会人为空，创建失败", "error 会议参会人仅有自己，创建失败", "error 会议密码为6位数字",
                "error 请填写会议主题，长度不超过20个字", "error 会议主题长度不超过20个字"), rec.log);
    }

    /** createReservationConference: an empty map, year 2037 and an impossible date reach onError. */
    @Test
    public void reservationDates() {
        voip.createReservationConference(rec, "weekly", List.of("bob"), Map.of(), 30, null);
        voip.createReservationConference(rec, "weekly", List.of("bob"), date(2037, 1, 1, 8, 0), 30, null);
        voip.createReservationConference(rec, "weekly", List.of("bob"), date(2035, 2, 29, 8, 0), 30, null);
        assertEquals(List.of("error 输入map年月日时分属性值为空", "error 预约年份不能是2037年或之后", "error 输入map中年月日时分属性值有误"), rec.log);
    }

    /** The server's codes: 8 (reserved start in the past) from the stub; 5 and 6, which the checks keep the stub from sending, canned. */
    @Test
    public void serverCodes() throws Exception {
        voip.createReservationConference(rec, "weekly", List.of("bob"), date(2020, 1, 1, 8, 0), 30, null);
        assertEquals("error 会议创建失败，预约的开始时间早于当前网络时间", rec.await("error"));
        for (String[] code : new String[][] {{"5", "没有创建者"}, {"6", "会议主题出错"}}) {
            HttpServer canned = Sdk.answering("{\"code\":" + code[0] + "}");
            VoIpConfig.setServerAddress(Sdk.address(canned));
            voip.createInstantConference(rec, "weekly", List.of("bob"), 30);
            assertEquals("error 会议创建失败，" + code[1], rec.await("error"));
            voip.createReservationConference(rec, "weekly", List.of("bob"), date(2036, 1, 1, 8, 0), 30, null);
            assertEquals("error 会议创建失败，" + code[1], rec.await("error"));
            canned.stop(0);
        }
    }
}
