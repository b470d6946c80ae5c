package com.rentedex.cmp.speech.domain.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.rentedex.cmp.m3_base.TestRealms;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.entity.ServerInfo;
import com.rentedex.cmp.speech.ui.activity.speech.SpeechActivity;
import com.rentedex.cmp.speech.ui.activity.speechnew.SpeechNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class XiaoZhiUtilTest {

    /**
     * Clears the stored data, then stores one server of this version. The assistant's choices read
     * the version from ServerInfoManager.
     */
    private static void serverVersion(String version) {
        TestRealms.reset();
        ServerInfo info = TestRealms.server("s1", "127.0.0.1");
        info.setServerVersion(version);
        ServerInfoManager.setServerInfo(info);
    }

    private static String minutesFromNow(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, minutes);
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(calendar.getTime());
    }

    @Test
    public void theServerVersionChoosesTheAssistantAndItsScreen() {
        // 3.1.0 gives the older assistant; 3.5.0 gives the newer one with single-valued slots;
        // 4.2.0 gives multi-valued slots. These checks only pin the choice at these three
        // versions.
        serverVersion("3.1.0");
        assertFalse(XiaoZhiUtil.isNewXiaozi());
        assertEquals(SpeechActivity.class.getName(),
                XiaoZhiUtil.getIntentToSpeech(RuntimeEnvironment.getApplication()).getComponent().getClassName());
        serverVersion("3.5.0");
        assertTrue(XiaoZhiUtil.isNewXiaozi());
        assertFalse(XiaoZhiUtil.isMulitSlotValue());
        assertEquals(SpeechNewActivity.class.getName(),
                XiaoZhiUtil.getIntentToSpeech(RuntimeEnvironment.getApplication()).getComponent().getClassName());
        serverVersion("4.2.0");
        assertTrue(XiaoZhiUtil.isMulitSlotValue());
    }

    @Test
    public void theServiceTimeWindowMayCrossMidnight() {
        assertTrue(XiaoZhiUtil.isBetweenTime(minutesFromNow(-5), minutesFromNow(5)));
        assertFalse(XiaoZhiUtil.isBetweenTime(minutesFromNow(5), minutesFromNow(10)));
        // a window from later today until earlier tomorrow holds now only when it has wrapped
        assertTrue(XiaoZhiUtil.isBetweenTime("00:00", "23:59"));
        // At 10:00 the window runs from 09:59 to 09:58. Its start is after its end, so it wraps
        // midnight and covers all but a minute.
        assertTrue(XiaoZhiUtil.isBetweenTime(minutesFromNow(-1), minutesFromNow(-2)));
    }

    @Test
    public void pageAddressesOpenWithAutomaticOrientationOnce() {
        // The parameter joins with "?" or "&", depending on whether a query is already present. It
        // is never added twice.
        assertEquals("http://a.v5.cmp/x.html?cmp_orientation=auto", XiaoZhiUtil.setScreenAuto("http://a.v5.cmp/x.html"));
        assertEquals("http://a.v5.cmp/x.html?id=1&cmp_orientation=auto", XiaoZhiUtil.setScreenAuto("http://a.v5.cmp/x.html?id=1"));
        assertEquals("http://a.v5.cmp/x.html?cmp_orientation=auto", XiaoZhiUtil.setScreenAuto("http://a.v5.cmp/x.html?cmp_orientation=auto"));
        assertNull(XiaoZhiUtil.setScreenAuto(null));
    }

    @Test
    public void aPersonSlotGivesOneNameOrAllOfThem() {
        serverVersion("4.2.0");
        // On 4.2.0 a slot holds either a list or a "、"-joined string. false gives the first name;
        // true gives all of them joined by "、".
        Map<String, Object> slots = new HashMap<>();
        slots.put("user_person", Arrays.asList("张三", "李四"));
        assertEquals("张三", XiaoZhiUtil.getNameContent(slots, "user_person", false));
        assertEquals("张三、李四", XiaoZhiUtil.getNameContent(slots, "user_person", true));
        slots.put("user_person", "王五、赵六");
        assertEquals("王五", XiaoZhiUtil.getNameContent(slots, "user_person", false));
        assertEquals("王五、赵六", XiaoZhiUtil.getNameContent(slots, "user_person", true));
        // A missing slot gives null.
        assertNull(XiaoZhiUtil.getNameContent(Collections.emptyMap(), "user_person", false));
        // an older server gives one value a slot, taken as said
        serverVersion("3.1.0");
        assertEquals("王五、赵六", XiaoZhiUtil.getNameContent(slots, "user_person", false));
    }
}
