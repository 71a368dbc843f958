/*
 * Checks the static StringUtils validators directly, with values just inside and just outside each
 * accepted length or pattern, plus empty and null input.
 */
package com.mobile.voip.sdk;

import static com.mobile.voip.sdk.api.utils.StringUtils.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** StringUtils' input checks. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    /** Passwords: 6 to 32 letters, digits and the listed signs. */
    @Test
    public void passWord() {
        assertTrue(checkPassWord("aZ0456"));
        // This 31-character input contains only the listed signs, with no letters or digits, and
        // it must still pass.
        assertTrue(checkPassWord("`~!@#$%^&*()-=_+[]{}|\\;:',./<>?"));
        // Five characters is one short of the minimum of six.
        assertFalse(checkPassWord("aZ045"));
        assertFalse(checkPassWord("a".repeat(33)));
        // A space and a double quote fall outside the allowed characters, even at a valid length.
        assertFalse(checkPassWord("abc 123"));
        assertFalse(checkPassWord("abc\"123"));
        // Null input returns false rather than throwing.
        assertFalse(checkPassWord(null));
    }

    /** User names: 1 to 50 letters, digits or underscores. */
    @Test
    public void userName() {
        assertTrue(checkUserName("a_Z9"));
        // 50 characters is the upper bound and passes, and 51 fails.
        assertTrue(checkUserName("a".repeat(50)));
        assertFalse(checkUserName(""));
        assertFalse(checkUserName("a".repeat(51)));
        assertFalse(checkUserName("a-b"));
    }

    /** Mobile numbers: 11 digits starting with 1. */
    @Test
    public void mobileNumber() {
        assertTrue(isMobileNO("13800000001"));
        assertFalse(isMobileNO("23800000001"));
        // 10 and 12 digits fail, and so do a letter in place of a digit and the empty string.
        assertFalse(isMobileNO("1380000000"));
        assertFalse(isMobileNO("138000000012"));
        assertFalse(isMobileNO("1380000000a"));
        assertFalse(isMobileNO(""));
    }

    /** checkValidDate: exactly "yyyy-MM-dd HH:mm" wide, a real date and time, returned as given. */
    @Test
    public void validDate() {
        // 2036 is a leap year, so 29 February passes, and the leading space comes back unchanged
        // in the result.
        assertEquals(" 2036-02-29 23:59", checkValidDate(" 2036-02-29 23:59"));
        // A one-digit month, extra seconds, 29 February in 2035, month 13 and hour 24 each give
        // null.
        assertNull(checkValidDate("2036-2-29 23:59"));
        assertNull(checkValidDate("2036-02-29 23:59:00"));
        assertNull(checkValidDate("2035-02-29 23:59"));
        assertNull(checkValidDate("2036-13-01 08:00"));
        assertNull(checkValidDate("2036-01-01 24:00"));
        assertNull(checkValidDate(null));
    }

    /** single2Double pads one character only. */
    @Test
    public void twoDigits() {
        assertEquals("05", single2Double(5));
        assertEquals("00", single2Double(0));
        assertEquals("12", single2Double(12));
        // 12 and -5 already have two characters, so they come back without a leading zero.
        assertEquals("-5", single2Double(-5));
    }
}
