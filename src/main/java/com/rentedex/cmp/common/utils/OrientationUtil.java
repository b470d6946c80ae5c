/*
 * Translates orientation strings such as portrait-primary into Activity requested-orientation
 * codes and keeps the latest request for each Activity in a static map, dropping the entry when
 * that Activity is destroyed. routeScreenOrientation may also register one accelerometer listener,
 * shared through static fields. It does so when the Activity was previously sensor-driven, or when
 * an any request must wait because auto-rotate is off while the screen is landscape. The listener
 * watches for the device being physically turned away from the forced orientation, then restores
 * the earlier code and unregisters itself. The listener, removeSensorListener and the destroy hook
 * all check the shared unregistered flag before unregistering.
 */
package com.rentedex.cmp.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.provider.Settings;

import com.rentedex.cmp.common.extentions.AndroidUtil;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class OrientationUtil {
    public static final String ANY = "any";
    public static final String PORTRAIT = "portrait";
    public static final String PORTRAIT_PRIMARY = "portrait-primary";
    public static final String PORTRAIT_SECONDARY = "portrait-secondary";
    public static final String LANDSCAPE = "landscape";
    public static final String LANDSCAPE_PRIMARY = "landscape-primary";
    public static final String LANDSCAPE_SECONDARY = "landscape-secondary";
    public static final String DEFAULT = "default";
    /**
     * Set by every pushInMap call, refreshed from orientationMap whenever a tracked Activity
     * resumes, and set to portrait when the listener releases a forced landscape.
     */
    public static String lastRequestOrientation;
    /**
     * Latest orientation string per live Activity; the sensor listener treats a missing key as a
     * destroyed Activity and ignores its events.
     */
    private static HashMap<Activity, String> orientationMap = new HashMap<>();
    private static SensorManager manager = null;
    /**
     * Replaced by a fresh flag on each listener registration and set once that listener is
     * unregistered, so later unregister attempts are skipped.
     */
    private static AtomicBoolean unregistered = new AtomicBoolean(false);
    private static SensorEventListener listener = null;
    /**
     * True when an any request found auto-rotate off and the screen in landscape, which postpones
     * the switch to unspecified. Only the any case reassigns it, so other requests keep whatever
     * value the last any request left.
     */
    private static boolean lateSet;

    /**
     * Maps the three plain ActivityInfo codes to strings; any other code, such as
     * SCREEN_ORIENTATION_SENSOR, falls through the switch and records an empty string.
     */
    protected static void pushInMap(Activity activity, int orientation) {
        String targetOrientation = "";
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                targetOrientation = PORTRAIT;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                targetOrientation = LANDSCAPE;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                targetOrientation = ANY;
                break;
            default:
                break;
        }

        pushInMap(activity, targetOrientation);
    }

    /**
     * Each call stores the value and adds another pair of destroy and resume callbacks for the
     * Activity.
     */
    private static void pushInMap(final Activity activity, final String orientation) {
        lastRequestOrientation = orientation;
        orientationMap.put(activity, orientation);
        AndroidUtil.doOnDestroy(activity, () -> {
            String remove = orientationMap.remove(activity);
        });
        // On resume the global last request switches back to this Activity's own stored value, so
        // returning to an earlier screen restores what that screen asked for.
        AndroidUtil.doOnResume(activity, () -> lastRequestOrientation = orientationMap.containsKey(activity) ? orientationMap.get(activity) : lastRequestOrientation);
    }

    /**
     * 设置Activity的screenOrientation
     *
     * @param activity
     * @param orientation Screen.orientation规范中的属性值
     */
    public static void routeScreenOrientation(final Activity activity, final String orientation) {
        // Recorded first, so the listener, which reads the target from the map, already sees the
        // new value.
        pushInMap(activity, orientation);

        LogUtils.d("OrientationUtil", "Requested ScreenOrientation: " + orientation);

        boolean originIsAuto = false;
        int lastOrientationCode = activity.getRequestedOrientation();

        // Only sensor, full-sensor or unspecified origins count as automatic; their code is kept
        // so the listener can restore it later.
        if (lastOrientationCode == ActivityInfo.SCREEN_ORIENTATION_SENSOR || lastOrientationCode == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR || lastOrientationCode == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            originIsAuto = true;
        } else {
            // A fixed origin such as portrait is not restored; a release by the listener returns
            // the Activity to unspecified instead.
            lastOrientationCode = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }

        switch (orientation) {
            case PORTRAIT:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                break;
            case PORTRAIT_PRIMARY:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case PORTRAIT_SECONDARY:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case LANDSCAPE:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                break;
            case LANDSCAPE_PRIMARY:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case LANDSCAPE_SECONDARY:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case ANY:
                // Example: with auto-rotate off (status 0) and the configuration in landscape,
                // lateSet becomes true. The Activity is then not released yet, and the listener
                // applies unspecified once the device reads upright.
                lateSet = getRotationStatus(activity) == 0 && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
                if (!lateSet)
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                else
                    lastOrientationCode = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                break;
        }

        // No listener is registered when the origin was a fixed orientation and the request is not
        // a deferred any, so such requests stay forced.
        if (originIsAuto || lateSet) {
            // Only one listener exists at a time; the previous one is unregistered before the
            // static fields are overwritten.
            removeSensorListener();
            manager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
            unregistered = new AtomicBoolean(false);
            final int finalLastOrientationCode = lastOrientationCode;
            listener = new SensorEventListener() {
                // Previous classified position; it starts at -100 so no transition can match
                // before the first clear reading.
                int last = -100;

                @Override
                public void onSensorChanged(SensorEvent event) {
                    Sensor sensor = event.sensor;
                    int sensorType = sensor.getType();
                    if (Sensor.TYPE_ACCELEROMETER != sensorType) return;
                    //activity已经被销毁
                    if (!orientationMap.containsKey(activity)) {
                        return;
                    }
                    String targetMaybeOrientation = orientationMap.get(activity);
                    int curr;
                    // Classifies gravity on the x and y axes with a 4.5 threshold; the results
                    // match the ActivityInfo codes portrait 1, reverse portrait 9, landscape 0 and
                    // reverse landscape 8. Example: x 0.3 and y 9.6 give 1; x 9.7 and y 0.5 give
                    // 0.
                    if (event.values[0] < 4.5 && event.values[0] >= -4.5 && event.values[1] >= 4.5) {
                        curr = 1;
                    } else if (event.values[0] < 4.5 && event.values[0] >= -4.5 && event.values[1] <= -4.5) {
                        curr = 9;
                    } else if (event.values[0] >= 4.5 && event.values[1] < 4.5 && event.values[1] >= -4.5) {
                        curr = 0;
                    } else if (event.values[0] <= -4.5 && event.values[1] < 4.5 && event.values[1] >= -4.5) {
                        curr = 8;
                    } else {
                        // Tilted or flat readings, such as x 3 and y 3, return early without
                        // touching last, so transitions are judged only between clear positions.
                        return;
                    }

                    // Auto-rotate is re-read on every event, so toggling it while the listener
                    // runs changes whether a release can happen.
                    boolean systemSensorIsOn = getRotationStatus(activity) == 1;

                    // A release is considered only if auto-rotate is on, the origin was sensor or
                    // full-sensor, or a deferred any is pending. With an unspecified origin and
                    // auto-rotate off, nothing happens.
                    if (systemSensorIsOn || (finalLastOrientationCode != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) || (lateSet && targetMaybeOrientation.equals(ANY))) {
                        if ((targetMaybeOrientation.equals(LANDSCAPE) || targetMaybeOrientation.equals(LANDSCAPE_PRIMARY) || targetMaybeOrientation.equals(LANDSCAPE_SECONDARY)) &&
                                (curr == 1 || curr == 9)) {
                            // The previous reading must be landscape, so a device already upright
                            // when landscape was forced must be turned sideways and back before
                            // the earlier code is restored.
                            if (last == 0 || last == 8) {
                                activity.setRequestedOrientation(finalLastOrientationCode);
                                if(!unregistered.get()) {
                                    if(manager != null)
                                    manager.unregisterListener(this);
                                }
                                unregistered.set(true);
                                lastRequestOrientation = PORTRAIT;
                            }
                        } else if ((targetMaybeOrientation.equals(PORTRAIT) || targetMaybeOrientation.equals(PORTRAIT_PRIMARY) || targetMaybeOrientation.equals(PORTRAIT_SECONDARY))
                                && (curr == 0 || curr == 8)) {
                            // Mirror case: after portrait was forced, turning the device from
                            // upright to sideways restores the earlier code.
                            if (last == 1 || last == 9) {
                                activity.setRequestedOrientation(finalLastOrientationCode);
                                if(!unregistered.get()){if(manager != null)
                                    manager.unregisterListener(this);}
                                unregistered.set(true);
                            }
                        } else if (targetMaybeOrientation.equals(ANY)) {
                            if (lateSet) {
                                // A deferred any applies unspecified the first time the device
                                // reads upright, then clears the flag so later events take the
                                // plain any path.
                                if (curr == 1 || curr == 9) {
                                    activity.setRequestedOrientation(finalLastOrientationCode);
                                    lateSet = false;
                                    if(!unregistered.get()){
                                        if(manager != null)
                                            manager.unregisterListener(this);
                                    }
                                    unregistered.set(true);
                                }
                            } else {
                                // A non-deferred any already set unspecified, so the listener only
                                // removes itself.
                                if(!unregistered.get()){
                                    if(manager != null)
                                        manager.unregisterListener(this);
                                }
                                unregistered.set(true);
                            }
                        }
                    }

                    // Only classified positions reach this point, giving the one-step history the
                    // transition checks compare against.
                    if (last != curr)
                        last = curr;

                }

                @Override
                public void onAccuracyChanged(Sensor sensor, int accuracy) {

                }
            };

            if(manager != null)
                manager.registerListener(listener, manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);

            // Destroying the Activity unregisters whichever listener the static field holds, if it
            // is still registered.
            AndroidUtil.doOnDestroy(activity, new AndroidUtil.EventCallback() {
                @Override
                public void onEvent() {
                    if (!unregistered.get() && manager != null) {
                        manager.unregisterListener(listener);
                    }
                    unregistered.set(true);
                }
            });
        }


    }

    /**
     * Unregisters the current listener once; later calls do nothing until routeScreenOrientation
     * registers a new one.
     */
    public static void removeSensorListener(){
        if (manager != null && listener != null && !unregistered.get()) {
            manager.unregisterListener(listener);
            unregistered.set(true);
        }
    }

    /**
     * 读取系统自动旋转开关，读取失败时按开启处理
     */
    private static int getRotationStatus(Context context) {
        // Callers compare the result against 1 for auto-rotate on and 0 for off.
        int status = 1;
        try {
            status = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return status;
    }

}
