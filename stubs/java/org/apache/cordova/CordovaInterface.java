/*
 * Stand-in for Apache Cordova Android (the app's fork of it): what a plugin gets to reach its host screen.
 * The fork hosts web views in fragments too, hence getFragment and startActivity(plugin, intent).
 */
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
    Activity getActivity();

    /** The fragment that hosts the web view, or null when an activity hosts it. */
    BaseFragment getFragment();

    /** Starts an activity; its result goes to command.onActivityResult. */
    void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

    void startActivity(CordovaPlugin command, Intent intent);

    void setActivityResultCallback(CordovaPlugin plugin);

    /** Hands a message to the hosting fragment, or else the hosting activity. */
    Object onMessage(String id, Object data);

    ExecutorService getThreadPool();
}
