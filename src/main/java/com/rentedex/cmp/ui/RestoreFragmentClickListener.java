/*
 * Button handler for the non-cancelable alert that LoadLoginListener shows on error 2002.
 * Whichever button is pressed, it restores the login layout's fragment.
 */
package com.rentedex.cmp.ui;

import android.app.Dialog;

import com.rentedex.cmp.m3_base.utils.CMPDialogUtil;

class RestoreFragmentClickListener extends CMPDialogUtil.DilagOnClickButton {
    final private LoadLoginListener listener;

    RestoreFragmentClickListener(LoadLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void buttonOnClick(Dialog dialog, int i) {
        listener.loadActivity.contentLayout.restoreFragment();
    }
}
