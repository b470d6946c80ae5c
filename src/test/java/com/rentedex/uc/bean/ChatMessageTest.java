package com.rentedex.uc.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChatMessageTest {

    @Test
    public void serverTimestampGivesTimeAndADateLabelOnlyAfterAMinute() throws Exception {
        // The expected time is the same wall time parsed in the default zone with no milliseconds.
        // The "Z" string must give this value, with .120 dropped.
        long expected = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                .parse("2014-04-15 06:34:51").getTime();

        ChatMessage first = new ChatMessage();
        first.setTimestamp("2014-04-15T06:34:51.120Z");
        assertEquals(expected, first.getLongTime());
        // Without a last chat time the message gets a date label.
        assertNotNull(first.getDateString()); // first message of an opened chat is labelled

        ChatMessage close = new ChatMessage();
        close.setTimestamp("2014-04-15T06:34:51Z");
        // A gap of 30 s gets no label; 5 min gets one.
        close.setLastChattime(expected - 30000L);
        assertNull(close.getDateString());
        close.setLastChattime(expected - 5 * 60000L);
        assertNotNull(close.getDateString());

        ChatMessage broken = new ChatMessage();
        // A date with no time cannot be read and gives 0.
        broken.setTimestamp("2014-04-15");
        assertEquals(0, broken.getLongTime());
    }
}
