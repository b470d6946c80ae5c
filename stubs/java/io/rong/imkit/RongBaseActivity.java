// Stand-in for RongCloud IMKit's RongBaseActivity: the base of the kit's screens, a title container above the content
// that setContentView fills, with a hook for the screen's action bar.
package io.rong.imkit;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class RongBaseActivity extends FragmentActivity {
    protected ViewGroup titleContainer;
    private ViewGroup contentContainer;
    private Context originalContext;

    public class ActionBar {
        public ActionBar() {
        }

        /** Puts this layout in the title container and returns the container. */
        public View setActionBar(int layoutResID) {
            titleContainer.removeAllViews();
            return LayoutInflater.from(RongBaseActivity.this).inflate(layoutResID, titleContainer);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        originalContext = newBase;
        super.attachBaseContext(newBase);
    }

    /** The context the activity was created with (the kit wraps it for its language). */
    public Context getOriginalContext() {
        return originalContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        titleContainer = new FrameLayout(this);
        contentContainer = new FrameLayout(this);
        root.addView(titleContainer);
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResID) {
        contentContainer.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentContainer);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    protected void onCreateActionbar(ActionBar actionBar) {
    }
}
