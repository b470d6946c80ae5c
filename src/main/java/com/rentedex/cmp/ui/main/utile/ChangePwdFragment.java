/*
 * Web page fragment for changing the password. When the launching intent carries a true
 * "passwordChangeForce" extra, onViewCreated hides the title bar's back control. onStart, which
 * runs after the flag is read, then turns off swipe and clears the limited callback if the host is
 * a WebViewActivity.
 */
package com.rentedex.cmp.ui.main.utile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentedex.cmp.ui.WebViewActivity;
import com.rentedex.cmp.ui.main.ftagment.FragmentWeb;

public class ChangePwdFragment extends FragmentWeb {

    private boolean passwordChangeForce = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        passwordChangeForce = getIntent() != null && getIntent().getBooleanExtra("passwordChangeForce", false);
        if (passwordChangeForce) {
            getTitledLL().getBackLL().setVisibility(View.GONE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if(passwordChangeForce && getActivity() instanceof WebViewActivity){
            ((WebViewActivity) getActivity()).setSwipeAble(false);
            ((WebViewActivity) getActivity()).setLimitedCallBack(null);
        }
    }
}
