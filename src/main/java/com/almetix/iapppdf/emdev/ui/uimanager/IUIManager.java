package com.almetix.iapppdf.emdev.ui.uimanager;

import android.app.Activity;

/**
 * Shows or hides the activity's title bar around the viewer's life.
 */
public interface IUIManager {

    IUIManager instance = new IUIManager() {
        // Weak keys let a destroyed activity be collected even if onPause never ran for it.
        private final java.util.Map<Activity, Boolean> titleVisible = new java.util.WeakHashMap<Activity, Boolean>();

        @Override
        public void onResume(Activity activity) {
            // Visibility is read only at resume. Later changes to the action bar are not seen
            // until the next resume.
            titleVisible.put(activity, activity.getActionBar() != null && activity.getActionBar().isShowing());
        }

        @Override
        public void onPause(Activity activity) {
            titleVisible.remove(activity);
        }

        @Override
        public boolean isTitleVisible(Activity activity) {
            Boolean v = titleVisible.get(activity);
            return v != null && v;
        }
    };

    void onResume(Activity activity);

    void onPause(Activity activity);

    boolean isTitleVisible(Activity activity);
}
