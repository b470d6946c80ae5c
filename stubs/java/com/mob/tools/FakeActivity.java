// Stand-in for MobTools (com.mob.tools, the helper library of ShareSDK; not served): a page that runs inside a
// shell activity, as the share panel uses it.
package com.mob.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** A page shown by starting its shell activity, which hands itself to the page and forwards onCreate. */
public class FakeActivity {

    static final String EXTRA_PAGE = "mob_fake_activity";
    private static final Map<String, FakeActivity> PENDING = new HashMap<>();

    protected Activity activity;
    private Class<? extends Activity> shell = MobUIShell.class;

    public void setShell(Class<? extends Activity> shell) {
        this.shell = shell;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Context getContext() {
        return activity;
    }

    public void onCreate() {
    }

    /** Whether the page keeps itself open; false lets it close. */
    public boolean onFinish() {
        return false;
    }

    public void finish() {
        if (activity != null && !onFinish()) {
            activity.finish();
        }
    }

    public void show(Context context, Intent intent) {
        Intent start = intent == null ? new Intent() : intent;
        start.setClass(context, shell);
        String key = String.valueOf(System.identityHashCode(this));
        synchronized (PENDING) {
            PENDING.put(key, this);
        }
        start.putExtra(EXTRA_PAGE, key);
        if (!(context instanceof Activity)) {
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(start);
    }

    static FakeActivity take(String key) {
        synchronized (PENDING) {
            return PENDING.remove(key);
        }
    }
}
