package com.rentedex.cmp.common.utils;

import static org.junit.Assert.assertEquals;

import android.util.Log;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogUtilsTest {

    @After
    public void restoreLevel() {
        // writeToFileLevel is static, so it is put back to VERBOSE after each test to keep other
        // tests logging everything.
        LogUtils.writeToFileLevel = Log.VERBOSE;
    }

    @Test
    public void logsOnlyFromTheSetLevelAndBuildsFilteredMessagesNever() {
        LogUtils.writeToFileLevel = Log.WARN;
        List<String> built = new ArrayList<>();
        // Below the WARN level the supplier must never run, so "built" stays empty.
        LogUtils.d("T", () -> {
            built.add("d");
            return "debug";
        });
        LogUtils.i("T", "info");
        LogUtils.w("T", "warn");
        LogUtils.e("T", () -> "error");

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("T")) {
            logged.add(item.type + ":" + item.msg);
        }
        assertEquals(List.of(Log.WARN + ":warn", Log.ERROR + ":error"), logged);
        assertEquals(List.of(), built);
    }

    @Test
    public void formatsJsonTextIndented() {
        // Output is indented by two spaces per level.
        assertEquals("{\n  \"a\": [\n    1\n  ]\n}", LogUtils.getFormattedJson("{\"a\":[1]}"));
        // Text that is not JSON comes back unchanged instead of throwing.
        assertEquals("not json {", LogUtils.getFormattedJson("not json {"));
    }
}
