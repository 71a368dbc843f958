/*
 * Static checks for user input: password, user name, mobile number and a minute-precision
 * date-time string, plus zero padding of small numbers.
 */
package com.mobile.voip.sdk.api.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class StringUtils {

	/**
	 * 验证密码规则，长度6到32位，只能包含字母、数字和允许的符号
	 */
	public static boolean checkPassWord(String passWord){
		// Example: "abc12!" passes, "abc12" fails on length, and "abc 12" fails because a space is
		// neither letter, digit nor listed sign; letters outside ASCII also fail.
		boolean isSuccess = !TextUtils.isEmpty(passWord)
				&& passWord.length() >= 6
				&& passWord.length() <= 32;

		try {
			if (isSuccess) {
				for (char c : passWord.toCharArray()) {
					if (!(c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z'
							|| c >= '0' && c <= '9' || isValidSign(c))) {
						isSuccess = false;
						break;
					}
				}
			}
		} catch (Exception e) {
		}
		return isSuccess;
	}

    private static boolean isValidSign(char c) {
        // Each char is looked up as a one-character string in the list of allowed signs.
        return "(`~!@#$%^&*()-=_+[]{}|\\;:',./<>?)".contains(Character.toString(c));
    }
	
	/**
	 * 转换成两位数
	 */
	public static String single2Double(int time) {
	    String t = String.valueOf(time);
	    // Only one-character results are padded: 5 gives "05", 12 stays "12", and -5 stays "-5".
	    if (t.length() == 1) t = "0" + t;
	    return t;
	}
	
	/**
	 * 验证时间格式是否合法
	 */
	public static String checkValidDate(String inDate) {
	    if (inDate == null) return null;
        //set the format to use as a constructor argument
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The trimmed input must have exactly the 16 characters of the pattern, and with lenient
        // parsing off, out-of-range fields such as month 13 fail; on success the untrimmed input
        // is returned, otherwise null.
        if (inDate.trim().length() != dateFormat.toPattern().length()) return null;
        dateFormat.setLenient(false);
        try {
            //parse the inDate parameter
            dateFormat.parse(inDate.trim());
        }
        catch (ParseException pe) {
            return null;
        }
        return inDate;
    }
	
	/**
	 * 验证用户姓名
	 */
	public static boolean checkUserName(String userName) {
	    // matches() needs the whole string to fit, so this allows 1 to 50 ASCII letters, digits or
	    // underscores; a null name throws NullPointerException.
	    return userName.matches("[0-9A-Za-z_]{1,50}$");
    }
	
	/**
	 * 验证手机号
	 */
	public static boolean isMobileNO(String mobiles) {
		// Eleven digits with a leading 1; null and empty strings return false before any matching.
		String telRegex = "[1]\\d{10}";
		
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		} else {
			return mobiles.matches(telRegex);
			
		}
	}
}
