package com.mobile.voip.sdk.api.utils;

/**
 * Process-wide static strings; the conference calls shown read
 * com.mobile.voip.sdk.model.AccountSave instead.
 */
public class AccountSave {
	public static String server_address = "";
	public static String account = "";
	public static String passWord = "";
}
