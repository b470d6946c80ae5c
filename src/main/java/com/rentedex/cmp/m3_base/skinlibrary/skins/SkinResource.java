/*
 * Wraps another Resources object and, when dark mode applies, answers color and drawable lookups
 * from a separately loaded "black.skin" package, matching each resource by its entry name. The
 * skin's Resources and package name are static and shared by all instances; a constructor starts
 * the load only while they are still null, and until the success callback sets them every lookup
 * falls through to the wrapped resources. Colors first check a fixed override map that applies for
 * older server versions, then the dark skin, then the wrapped resources. Each isDarkMode call also
 * writes the dialog ThemeSingleton's darkTheme flag.
 */
package com.rentedex.cmp.m3_base.skinlibrary.skins;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.afollestad.materialdialogs.internal.ThemeSingleton;
import com.rentedex.cmp.common.base.BaseApplication;
import com.rentedex.cmp.common.utils.DisplayUtil;
import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.m3_base.R;
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager;
import com.rentedex.cmp.m3_base.skinlibrary.SkinManager;

import java.util.HashMap;

/**
 * 皮肤 黑色的处理
 */

public class SkinResource extends Resources {

    //原始资源加载器
    private OriginResourceGetter originResourceGetter;
    /**
     * Shared by every instance and null until the skin load reports success; both it and
     * packAgeName must be non-null before any dark lookup is tried.
     */
    private static Resources blackResource;
    private static String packAgeName;


    public interface OriginResourceGetter {
        Resources get();
    }

    /**
     * Maps a resource id to a fixed color returned for older servers; only theme_bgc is filled in,
     * so other ids skip this path.
     */
    private HashMap<Integer, Integer> OldThemeColors = new HashMap<>();

    public SkinResource(OriginResourceGetter resourceGetter) {
        super(resourceGetter.get().getAssets(),
                resourceGetter.get().getDisplayMetrics(),
                resourceGetter.get().getConfiguration());
        // A failed load leaves the field null, so each later construction starts the load again.
        if (blackResource == null) {
            SkinManager.getInstance().load(BaseApplication.getInstance().getApplicationContext(), "black.skin", new SkinManager.ILoaderListener() {
                @Override
                public void onError() {
                    LogUtils.d("huohuohuo", "load error");
                }

                @Override
                public void onResult(Resources resources, String packageName) {
                    LogUtils.d("huohuohuo", "load success, packageName = " + packageName);
                    // The fields are set only here, so a failed load leaves every lookup on the
                    // wrapped resources.
                    blackResource = resources;
                    packAgeName = packageName;
                }
            }, true);
        }

        //旧版本 颜色资源
        OldThemeColors.put(R.color.theme_bgc, Color.parseColor("#3aadfb"));

        this.originResourceGetter = resourceGetter;
    }

    public OriginResourceGetter getOriginResourceGetter() {
        return originResourceGetter;
    }

    @Override
    public int getColor(int id, Theme theme) throws NotFoundException {

        //旧版本 颜色资源
        //当前不是空值,并且版本不是高版本进行统一处理
        if (ServerInfoManager.getServerInfo() != null && !ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_1_SP1) && OldThemeColors.get(id) != null) {
            return OldThemeColors.get(id);
        }


        //兼容8.0 版本
        if (isDarkMode() && blackResource != null && packAgeName != null) {
            try {
                // The match is by name: an id whose entry name is theme_bgc resolves to color
                // theme_bgc in the skin package, and a darkId of 0 means the skin lacks it and the
                // wrapped color is used.
                String colorName = originResourceGetter.get().getResourceEntryName(id);
                int darkId = blackResource.getIdentifier(colorName, "color", packAgeName);
                if (darkId != 0) {
                    return blackResource.getColor(darkId);
                }
            } catch (NotFoundException e) {
            }
        }

        // The wrapped lookup here uses the one-argument getColor, so the theme argument is not
        // passed on.
        return originResourceGetter.get().getColor(id);
    }

    @Override
    public Drawable getDrawable(int id, Theme theme) throws NotFoundException {
        //兼容8.0 版本
        if (isDarkMode() && blackResource != null && packAgeName != null) {
            // Unlike the color path, this name lookup sits outside the try, so a NotFoundException
            // from it reaches the caller.
            String drawableName = originResourceGetter.get().getResourceEntryName(id);
            int darkId = blackResource.getIdentifier(drawableName, "drawable", packAgeName);
            if (darkId != 0) {
                try {
                    return Build.VERSION.SDK_INT < 22 ? blackResource.getDrawable(darkId) : blackResource.getDrawable
                            (darkId,null);
                } catch (NotFoundException e) {
                }
            }
        }
        // The Theme overload of getDrawable exists only from API 21, so older devices use the
        // one-argument form.
        return Build.VERSION.SDK_INT < 21 ? originResourceGetter.get().getDrawable(id)
                : originResourceGetter.get().getDrawable(id, theme);
    }


    /**
     * Returns true only when server info exists, versionCompare for V_8_0 is true and the current
     * theme name is "black"; every branch first writes the same value to ThemeSingleton.
     */
    public static boolean isDarkMode() {
        if (ServerInfoManager.getServerInfo() == null) {
            ThemeSingleton.get().darkTheme = false;
            return false;
        }
        if (ServerInfoManager.getServerInfo() != null && ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_8_0)) {
            boolean blackTheme = "black".equals(DisplayUtil.getCurrentTheme(BaseApplication.getInstance().getApplicationContext()));
            ThemeSingleton.get().darkTheme = blackTheme;
            return blackTheme;
        } else {
            ThemeSingleton.get().darkTheme = false;
            return false;
        }
    }

    @Override
    public Configuration getConfiguration() {
        // Reads the wrapped resources each time, not the configuration passed to super when this
        // object was built.
        return originResourceGetter.get().getConfiguration();
    }
}
