package com.rentedex.cmp.common.utils;

import static org.junit.Assert.assertEquals;

import com.rentedex.cmp.common.base.BaseApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DisplayUtilTest {

    @After
    public void forgetTheme() {
        // currentTheme is a static cache; if it stayed set, one test's theme would carry into the
        // next.
        DisplayUtil.currentTheme = null;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void convertsDpByTheScreenDensity() {
        // xhdpi is density 2, so 10 dp is 20 px, 1.5 dp is 3 px, and 20 px is 10 dp.
        assertEquals(20, DisplayUtil.dip2px(10));
        assertEquals(3, DisplayUtil.dip2px(1.5f));
        assertEquals(10, DisplayUtil.px2dip(BaseApplication.getInstance(), 20));
    }

    @Test
    @Config(qualifiers = "night")
    public void themeFollowsNightModeUntilThePagesChooseOne() {
        assertEquals("black", DisplayUtil.getCurrentTheme(BaseApplication.getInstance()));

        new SharedPreferencesUtils(BaseApplication.getInstance()).putStringValue("theme", "white");
        // Clears the cache so the stored choice is read instead of the night-mode value cached
        // above.
        DisplayUtil.currentTheme = null;
        assertEquals("white", DisplayUtil.getCurrentTheme(BaseApplication.getInstance()));
    }
}
