package com.almetix.iapppdf.common.cache;

import com.almetix.iapppdf.ui.viewer.IAppPDFActivity;

/**
 * Drops the viewer's cached page images.
 */
public class CacheManager {
    public static void clear() {
        // Does nothing while the activity's thumbnail cache is null.
        if (IAppPDFActivity.cacheThumnails != null) {
            IAppPDFActivity.cacheThumnails.clear();
        }
    }
}
