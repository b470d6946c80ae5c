/*
 * Stand-in for RemoteView of Huawei Scan Kit: the camera view that scans continuously. The camera is a
 * device and is not here: the view shows nothing, and a picture handed to showPicture (what the camera
 * would see) is scanned by ScanUtil; a code found goes to the result callback. The torch only keeps its
 * switch state; with no camera it is never offered (the light callback is not called).
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class RemoteView extends FrameLayout {
    private OnResultCallback resultCallback;
    private boolean light;
    private boolean resumed;

    private RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        resultCallback = callback;
    }

    public void setOnLightVisibleCallback(OnLightVisibleCallBack callback) {
    }

    /** The camera sees this picture; it is scanned only while the view is resumed. */
    public void showPicture(Bitmap picture) {
        if (!resumed || resultCallback == null) {
            return;
        }
        HmsScan[] found = ScanUtil.decodeWithBitmap(getContext(), picture, new HmsScanAnalyzerOptions.Creator().create());
        if (found.length > 0) {
            resultCallback.onResult(found);
        }
    }

    public boolean getLightStatus() {
        return light;
    }

    public void switchLight() {
        light = !light;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        resultCallback = null;
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        /**
         * The box and formats are ignored here; Scan Kit scans only inside the box and for those
         * formats.
         */
        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
