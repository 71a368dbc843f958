package com.mobile.voip.sdk.api.utils;

/**
 * Process-wide static strings of the logged-in account; the login, registration and conference
 * calls all read these.
 */
public class AccountSave {
	public static String server_address = "";
	public static String account = "";
	public static String passWord = "";
}
