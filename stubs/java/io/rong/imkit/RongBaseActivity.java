// Stand-in for RongCloud IMKit's RongBaseActivity: the base of the kit's screens, with a hook for their action bar.
package io.rong.imkit;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;

public class RongBaseActivity extends FragmentActivity {
    public class ActionBar {
        private View view;

        public ActionBar() {
        }

        /** The action bar's own layout; null until set. */
        public View setActionBar(int layoutResID) {
            view = LayoutInflater.from(RongBaseActivity.this).inflate(layoutResID, null);
            return view;
        }

        public View getView() {
            return view;
        }
    }

    protected void onCreateActionbar(ActionBar actionBar) {
    }
}
