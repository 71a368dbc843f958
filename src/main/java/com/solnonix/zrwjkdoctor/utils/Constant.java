/*
 * Holds the screen width and height as static ints that stay 0 until some code assigns them.
 */
package com.solnonix.zrwjkdoctor.utils;

public class Constant {

	/** 设备的分辨率 */
	public static int displayWidth;
	public static int displayHeight;

}
