package com.rentedex.cmp.m3_base.skinlibrary.util;

import android.app.Application;
import android.content.res.Resources;

/**
 * Holds the application and the skin resources applied last.
 */
public class SkinResourcess {
    private static SkinResourcess instance;
    private final Application application;
    private Resources skinResources;

    private SkinResourcess(Application application) {
        this.application = application;
    }

    /**
     * Only the first call takes effect; a later call with another Application is ignored.
     */
    public static void init(Application application) {
        if (instance == null) {
            instance = new SkinResourcess(application);
        }
    }

    /**
     * Null until init has run.
     */
    public static SkinResourcess getInstance() {
        return instance;
    }

    /**
     * Replaces the last skin; null is stored as given.
     */
    public void applySkin(Resources resources) {
        this.skinResources = resources;
    }

}
