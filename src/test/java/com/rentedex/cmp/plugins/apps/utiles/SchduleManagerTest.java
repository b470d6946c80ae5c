/*
 * Checks that the schedule sync copies office-server events into the device calendar store.
 * serverWithAnEvent starts the loopback office server with one event that ended an hour ago, logs
 * in, grants both calendar permissions and registers CalendarStore under the calendar authority.
 * It also keeps a config whose sync time is "0". Each test then seeds calendars, calls sync() and
 * reads the Events table. Both tests reset the realms and stop the server in finally, so the next
 * test starts without their data.
 */
package com.rentedex.cmp.plugins.apps.utiles;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CalendarContract;

import com.google.gson.JsonObject;
import com.rentedex.cmp.SpeechApp;
import com.rentedex.cmp.lib_http.LoopbackOffice;
import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.object.CalenderConfigInfo;

import io.realm.Realm;

import officeserver.OfficeServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = SpeechApp.class)
public class SchduleManagerTest {

    /** Runs the sync as the main screen starts it and waits until it has reached the calendar store. */
    private static void sync() throws InterruptedException {
        // The count is read before the sync starts, so the wait below ends on the first store call
        // made by this sync, not an earlier one.
        int before = CalendarStore.calls;
        SchduleManager.checkScheduleSync(RuntimeEnvironment.getApplication());
        // The wait is capped at 10 seconds. Running out of time does not fail here; the test's
        // asserts fail instead.
        long end = System.currentTimeMillis() + 10000;
        while (CalendarStore.calls == before && System.currentTimeMillis() < end) {
            // Runs what the sync has posted to the main looper. The sleep gives the app's other
            // threads time to reach the store.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    /** Starts the office server with one event of zhangsan's that ended an hour ago, logs in, and keeps a first config. */
    private static OfficeServer serverWithAnEvent() throws Exception {
        OfficeServer server = LoopbackOffice.start();
        LoopbackOffice.login("zhangsan", "123456");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        Robolectric.setupContentProvider(CalendarStore.class, CalendarContract.AUTHORITY);
        // The event begins two hours before now and lasts one hour (3,600,000 ms), so it ended an
        // hour ago.
        long begin = System.currentTimeMillis() - 2 * 3600_000L;
        JsonObject event = new JsonObject();
        event.addProperty("id", "e1");
        event.addProperty("userId", "u1");
        event.addProperty("subject", "Weekly meeting");
        event.addProperty("beginDate", begin);
        event.addProperty("endDate", begin + 3600_000L);
        // The list is changed only while holding its own lock, so the add does not interleave with
        // code that synchronizes on server.events.
        synchronized (server.events) {
            server.events.events.add(event);
        }
        // The sync time starts as "0", the value the second test expects to find unchanged when
        // nothing could be written.
        SchduleManager.saveCalenderConfig(true, "[\"calendar\"]", "0");
        return server;
    }

    @Test
    public void eventsGoIntoTheCalendarTheUserCanWriteTo() throws Exception {
        OfficeServer server = serverWithAnEvent();
        try {
            // Calendar 1 can only be read. Calendar 3 is the owner's primary calendar, so the
            // single event is expected under calendar_id 3.
            CalendarStore.calendar(1, CalendarContract.Calendars.CAL_ACCESS_READ, false);
            CalendarStore.calendar(3, CalendarContract.Calendars.CAL_ACCESS_OWNER, true);
            sync();
            try (Cursor events = CalendarStore.db.rawQuery("SELECT calendar_id, title FROM Events", null)) {
                assertEquals(1, events.getCount());
                events.moveToFirst();
                assertEquals(3, events.getLong(0));
                assertEquals("Weekly meeting", events.getString(1));
            }
        } finally {
            TestRealms.reset();
            server.stop();
        }
    }

    @Test
    public void eventsNotWrittenAreAskedForAgainAtTheNextSync() throws Exception {
        OfficeServer server = serverWithAnEvent();
        try {
            // Only a read-only calendar exists, so the first sync has nowhere to write the event.
            CalendarStore.calendar(1, CalendarContract.Calendars.CAL_ACCESS_READ, false);
            sync();
            try (Realm realm = Realm.getDefaultInstance()) {
                // The last kept config still has sync time "0", so the next sync asks the server
                // for the same events again.
                assertEquals("0", realm.where(CalenderConfigInfo.class).findAll().last().getSyncTime());
            }
            // A writable calendar now exists, and the second sync is expected to write the event
            // that was missed.
            CalendarStore.calendar(3, CalendarContract.Calendars.CAL_ACCESS_OWNER, true);
            sync();
            try (Cursor events = CalendarStore.db.rawQuery("SELECT title FROM Events WHERE calendar_id = 3", null)) {
                assertEquals(1, events.getCount());
            }
        } finally {
            TestRealms.reset();
            server.stop();
        }
    }
}
