/*
 * Stand-in for FaceDetectActivity of Baidu's face liveness module: the camera screen that takes and
 * checks a face. There is no camera here, so it ends at once, cancelled, like a user who backs out.
 */
package com.baidu.aip.fl;

import android.app.Activity;
import android.os.Bundle;

public class FaceDetectActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
