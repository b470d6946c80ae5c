/*
 * Video variant of the shared media player screen, with the MyJzvdStd view, a video placeholder
 * image and the video/mp4 type. While the screen is in the foreground, accelerometer readings feed
 * Jzvd's auto-fullscreen listener.
 */
package com.rentedex.cmp.ui;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;
import cn.jzvd.custom.CustomJzvd.MyJzvdStd;

import com.rentedex.cmp.R;

public class CMPVideoPlayerActivity extends CMPBaseMediaPlayerActivity {

    private SensorManager sensorManager;
    private Jzvd.JZAutoFullscreenListener sensorEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // One listener instance is made here. onResume registers it and onPause unregisters the
        // same object, so each registration is undone before the screen leaves the foreground.
        sensorEventListener = new Jzvd.JZAutoFullscreenListener();
    }

    @Override
    protected JzvdStd getPlayer() {
        return new MyJzvdStd(this);
    }

    @Override
    protected String getScreenShotPageTitle() {
        return getResources().getString(R.string.video_play);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Sensor accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorManager.registerListener(sensorEventListener, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(sensorEventListener);
    }

    @Override
    protected int getDefaultImageResourceId() {
        return R.drawable.jz_video_default;
    }

    @Override
    protected String getMineType() {
        return "video/mp4";
    }
}
