package com.rentedex.cmp.common.utils.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndroidDesUtilTest {

    @Test
    public void encodesComparablyAndDecodesBack() {
        String code = AndroidDesUtil.encode("user@例子");

        assertNotEquals("user@例子", code);
        // Encoding is deterministic: the same input gives the same code, so encoded values can be
        // compared directly.
        assertEquals(code, AndroidDesUtil.encode("user@例子"));
        assertEquals("user@例子", AndroidDesUtil.decode(code));
    }

    @Test
    public void textThatIsNoCodeComesBackAsItIs() {
        // Input that is not a code is returned as it is, and so is the empty string.
        assertEquals("13800000000", AndroidDesUtil.decode("13800000000"));
        assertEquals("", AndroidDesUtil.decode(""));
    }

    @Test
    public void md5IsLowerCaseHex() {
        // This is the standard MD5 of "abc", written in lowercase hex.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AndroidDesUtil.md5String("abc"));
    }
}
