package com.mobile.voip.sdk.config;

/**
 * Addresses of the VoIP platform and the app key of the current login. The platform's host is a
 * setting: the system property voip.server (an http base address) or setServerAddress, and this
 * machine by default.
 */
public class VoIpConfig {

    /** Set by VoIpManager.doLogin, lowercased; appended to every account name sent out. */
    public static String appkey = "";

    /** SIP registrar host and port. */
    public static String SERVER_1V1_ADDRESS = "127.0.0.1";
    public static int SERVER_PORT = 5060;

    private static String sServerAddress;

    public static String CONTACTS_GET_ALLCONTACTS_URL;
    /** lastModifyTime is appended to this. */
    public static String CONTACTS_UPDATE_ALLCONTACTS_URL;

    static {
        setServerAddress(System.getProperty("voip.server", "http://127.0.0.1:8080"));
    }

    /**
     * Points every HTTP address at the given base, such as "http://127.0.0.1:8080".
     */
    public static void setServerAddress(String address) {
        sServerAddress = address;
        CONTACTS_GET_ALLCONTACTS_URL = address + "/contacts/all";
        CONTACTS_UPDATE_ALLCONTACTS_URL = address + "/contacts/update?lastModifyTime=";
    }

    public static String getConferenceCreateUrl() {
        return sServerAddress + "/conference/create";
    }

    public static String getConferenceMemberStatusUrl() {
        return sServerAddress + "/conference/memberStatus";
    }

    public static String getConferenceEventGetUrl() {
        return sServerAddress + "/conference/events";
    }
}
