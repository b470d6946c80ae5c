// Stand-in for MobTools (com.mob.tools, the helper library of ShareSDK; not served): a page that runs inside a
// shell activity, as the share panel uses it.
package com.mob.tools;

import android.app.Activity;
import android.os.Bundle;

/** The activity a FakeActivity page runs in. */
public class MobUIShell extends Activity {

    private FakeActivity page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String key = getIntent() == null ? null : getIntent().getStringExtra(FakeActivity.EXTRA_PAGE);
        page = key == null ? null : FakeActivity.take(key);
        if (page == null) {
            finish();
            return;
        }
        page.setActivity(this);
        page.onCreate();
    }

    @Override
    public void onBackPressed() {
        if (page != null) {
            page.finish();
        } else {
            super.onBackPressed();
        }
    }
}
