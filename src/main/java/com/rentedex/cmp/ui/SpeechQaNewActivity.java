/*
 * Full-screen host for SpeechQaFragment. onCreate adds the fragment to the detail_qa_fragment
 * container and hands it this activity's intent. When the fragment reports that its root was
 * removed, the activity closes itself.
 */
package com.rentedex.cmp.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.rentedex.cmp.R;
import com.rentedex.cmp.m3_base.activity.CMPBaseActivity;
import com.rentedex.cmp.ui.fragment.SpeechQaFragment;

public class SpeechQaNewActivity extends CMPBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_qa_new);
        SpeechQaFragment qaFragment = new SpeechQaFragment();
        qaFragment.setIntent(getIntent());
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.detail_qa_fragment, qaFragment);
        ft.commit();
        // The notifier may run off the main thread, so finish is posted to the UI thread. The
        // request code, result code and data are ignored.
        qaFragment.setOnRootRemoveNotifier((requestCode, resultCode, data) -> SpeechQaNewActivity.this.runOnUiThread(() ->
                SpeechQaNewActivity.this.finish()));
    }

    @Override
    protected String getScreenShotPageTitle() {
        return null;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
