package com.solnonix.zrwjkdoctor.hx;

import android.app.Activity;

/**
 * The chat screen. playMsgId holds the id of the voice message playing now, or null.
 */
public class ChatActivity extends Activity {

	public String playMsgId;
}
