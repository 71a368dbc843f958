package com.mobile.voip.sdk.model;

/**
 * One member of a conference and its status.
 */
public class MeetingMember {
    public String meeting_id;
    public String user_name;
    public String status;
}
