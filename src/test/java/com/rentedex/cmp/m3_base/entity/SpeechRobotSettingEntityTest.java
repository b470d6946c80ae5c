/*
 * Checks that SpeechRobotSettingEntity.isOnOff reads true only when the switch is on and the
 * current time lies within the start and end hours. The hours are built relative to now, so the
 * result does not depend on the time of day the test runs.
 */
package com.rentedex.cmp.m3_base.entity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SpeechRobotSettingEntityTest {

    /**
     * Formats the current time, shifted by the given minutes, as "HH:mm"; at 09:00,
     * minutesFromNow(5) gives "09:05".
     */
    private static String minutesFromNow(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
    }

    @Test
    public void theAssistantIsOnOnlyWhenSwitchedOnAndWithinItsHours() {
        // the default hours cover the whole day
        SpeechRobotSettingEntity setting = new SpeechRobotSettingEntity();
        setting.setOnOff(false);
        assertFalse(setting.isOnOff());
        setting.setOnOff(true);
        assertTrue(setting.isOnOff());
        setting.setStartTime(minutesFromNow(5));
        setting.setEndTime(minutesFromNow(10));
        // The window opens five minutes from now, so the current time lies outside it and the
        // switched-on setting reads as off.
        assertFalse(setting.isOnOff());
    }
}
