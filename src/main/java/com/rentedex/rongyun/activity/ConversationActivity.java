/*
 * Pad-aware host for the ConversationHolder fragment, created through getFragment. The physical
 * back key is passed to the fragment, and screenshot titles come from it. Result codes above 20000
 * are passed on to the caller one lower, and the activity then closes.
 */
package com.rentedex.rongyun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.rentedex.cmp.common.base.LifecycleFragment;
import com.rentedex.cmp.ui.main.CMPBasePadActivity;
import com.rentedex.cmp.ui.main.PadMainActivity;

public class ConversationActivity extends CMPBasePadActivity {
    private ConversationHolder fragmentt;
    @Override
    protected LifecycleFragment getFragment() {
        fragmentt = new ConversationHolder();
        return fragmentt;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key's down event is consumed and only the up event reaches the fragment, so one
        // press is handled once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                return fragmentt.handlePhysicalBack();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected boolean isClearPadDetail() {
        // The pad detail is cleared only when a pad main activity is on the stack and is showing
        // messages.
        PadMainActivity activity = getPadMainFromStack();
        if (activity != null) {
            return activity.isCurMessage();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A code like 20005 is returned as 20004 and this activity closes, so each host in a chain
        // lowers the code by one as it passes it back.
        if(resultCode>20000){
            setResult(resultCode -1,data);
            finish();
            return;
        }
    }
    @Override
    protected String getScreenShotPageTitle(){
        return fragmentt.getScreenShotPageTitle();
    }
}
