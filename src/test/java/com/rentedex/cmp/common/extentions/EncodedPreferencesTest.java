package com.rentedex.cmp.common.extentions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncodedPreferencesTest {

    @Test
    public void encodedStringComesBackDecodedAndIsNotStoredPlain() {
        SharedPreferences sp = RuntimeEnvironment.getApplication()
                .getSharedPreferences("loginType", Context.MODE_PRIVATE);
        AndroidKt.putEncodedString(sp.edit(), "userId", "张三-42").apply();

        // Non-ASCII text survives the round trip, while the raw stored value differs from it. A
        // missing key gives "", or the given default.
        assertEquals("张三-42", AndroidKt.getDecodedString(sp, "userId"));
        assertNotEquals("张三-42", sp.getString("userId", null));
        assertEquals("", AndroidKt.getDecodedString(sp, "missing"));
        assertEquals("ip", AndroidKt.getDecodedString(sp, "lastLoginType", "ip"));
    }
}
