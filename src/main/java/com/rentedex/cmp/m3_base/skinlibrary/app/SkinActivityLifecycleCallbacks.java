package com.rentedex.cmp.m3_base.skinlibrary.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.rentedex.cmp.m3_base.skinlibrary.SkinManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Observer;

/**
 * Lets each living activity hear of skin refreshes, and redraws it when one comes.
 */
public class SkinActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * Keeps each activity's own observer so exactly that instance can be removed on destroy. The
     * lambda holds the activity, so while it stays registered the activity stays reachable.
     */
    private final Map<Activity, Observer> observers = new HashMap<>();

    @Override
    public void onActivityCreated(final Activity activity, Bundle savedInstanceState) {
        // A refresh only redraws the window's decor view; nothing is inflated again.
        Observer observer = (o, arg) -> activity.getWindow().getDecorView().invalidate();
        observers.put(activity, observer);
        SkinManager.getInstance().addObserver(observer);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // An activity created before these callbacks were registered has no entry; remove then
        // gives null and nothing is deleted.
        Observer observer = observers.remove(activity);
        if (observer != null) {
            SkinManager.getInstance().deleteObserver(observer);
        }
    }
}
