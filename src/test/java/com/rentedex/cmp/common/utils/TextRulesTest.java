package com.rentedex.cmp.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void headersJsonBecomesAMap() {
        // Non-string values arrive as text, so 2 reads as "2". Text that is not a JSON object
        // gives an empty map, not null.
        Map<String, String> map = StringUtils.convertStringToMap("{\"Content-Type\":\"text/plain\",\"n\":2}");
        assertEquals("text/plain", map.get("Content-Type"));
        assertEquals("2", map.get("n"));
        assertTrue(StringUtils.convertStringToMap("a=b").isEmpty());
    }

    @Test
    public void urlParameterGoesBeforeTheFragment() {
        // The parameter joins the existing query with "&" and is inserted before the "#/home"
        // fragment, not after it.
        assertEquals("http://h/p?a=1&webviewId=w1#/home", UrlUtils.splicingUrl("http://h/p?a=1#/home", "webviewId", "w1"));
        // Values are percent-encoded by default ("a b" becomes "a%20b"). Passing false appends
        // them raw.
        assertEquals("http://h/p?theme=a%20b", UrlUtils.splicingUrl("http://h/p", "theme", "a b"));
        assertEquals("http://h/p?x=a b", UrlUtils.splicingUrl("http://h/p", "x", "a b", false));
    }

    @Test
    public void serverAddressesAreTold() {
        assertTrue(ServerCheckUtil.isIp("192.168.1.10"));
        // Each IPv4 part must lie in 0..255, and host names are rejected.
        assertFalse(ServerCheckUtil.isIp("256.1.1.1"));
        assertFalse(ServerCheckUtil.isIp("oa.example.com"));
        // The bracketed form is accepted, and "::" may appear only once.
        assertTrue(ServerCheckUtil.isIpV6("[fe80::1]"));
        assertTrue(ServerCheckUtil.isIpV6("2001:db8:0:0:0:0:2:1"));
        assertFalse(ServerCheckUtil.isIpV6("1::2::3"));
        assertTrue(StringUtils.isPhoneLegal("13812345678"));
        // Both numbers have 11 digits, but one starting with "12" is refused.
        assertFalse(StringUtils.isPhoneLegal("12812345678"));
    }

    @Test
    public void chatDatesAreShortenedByDistance() {
        Calendar now = Calendar.getInstance();
        now.set(2024, Calendar.MAY, 20, 15, 0, 0);
        Calendar same = (Calendar) now.clone();
        same.set(Calendar.HOUR_OF_DAY, 9);
        same.set(Calendar.MINUTE, 5);
        Calendar older = (Calendar) now.clone();
        older.set(2023, Calendar.DECEMBER, 31, 8, 0);

        // A time on the same day shows only hours and minutes. A time in another year shows the
        // full date and time.
        assertEquals("09:05", DateUtil.getDateFotSample(now.getTime(), same.getTime()));
        assertEquals("2023-12-31 08:00", DateUtil.getDateFotSample(now.getTime(), older.getTime()));
        // 3,723,000 ms is 1 h 2 min 3 s, and the hour is not zero-padded. 59,999 ms truncates to
        // 59 s and, under an hour, shows only mm:ss.
        assertEquals("1:02:03", TimeUtil.millisecondToString(3723000));
        assertEquals("00:59", TimeUtil.millisecondToString(59999));
    }

    @Test
    public void urlKeyEncryptionRoundTrips() {
        String hex = EncryptUtils.encryptStr2HexStr("http://h/a.zip", EncryptUtils.getUrlkey());
        // Output is lowercase hex. Decrypting text that is not hex returns it unchanged.
        assertTrue(hex.matches("[0-9a-f]+"));
        assertEquals("http://h/a.zip", EncryptUtils.decryptHexStr2Str(hex, EncryptUtils.getUrlkey()));
        assertEquals("http://plain", EncryptUtils.decryptHexStr2Str("http://plain", EncryptUtils.getAeskey()));
    }
}
