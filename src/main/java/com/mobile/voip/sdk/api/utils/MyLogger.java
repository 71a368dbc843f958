package com.mobile.voip.sdk.api.utils;

import android.util.Log;

/**
 * Writes the SDK's log lines to android.util.Log under the tag it was made with.
 */
public class MyLogger {

    private final String mTag;

    private MyLogger(String tag) {
        mTag = tag;
    }

    public static MyLogger getLogger(String tag) {
        return new MyLogger(tag);
    }

    public void e(String msg) {
        Log.e(mTag, msg);
    }

    public void d(String msg) {
        Log.d(mTag, msg);
    }

    public void w(String msg) {
        Log.w(mTag, msg);
    }
}
