/*
 * Animates the login button label while loading. Each tick writes the loading text plus one to
 * three dots, padded with spaces to a fixed width of three and ended by a tab. The subscription is
 * kept on the activity so it can be disposed there.
 */
package com.rentedex.cmp.ui;

import android.widget.TextView;

import com.rentedex.cmp.R;
import com.rentedex.cmp.common.extentions.AndroidUtil;

import io.reactivex.disposables.Disposable;

class LoadingTextCallback implements AndroidUtil.CountDisposableJudgeCallback{
    final private LoadActivity loadActivity;

    LoadingTextCallback(LoadActivity loadActivity) {
        this.loadActivity = loadActivity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        loadActivity.disposable = d;
    }

    @Override
    public boolean onJudge(int count) {
        // The dot count cycles through 1, 2, 3. For example, count 4 gives 4 % 3 + 1 = 2, so the
        // label gets two dots and one space.
        int countSub = count % 3 + 1;
        StringBuilder sb = new StringBuilder();
        sb.append(loadActivity.getTString(R.string.loading1));
        for (int i = 0; i < countSub; i++) {
            sb.append(".");
        }
        for (int i = 0; i < 3 - countSub; i++) {
            sb.append(" ");
        }
        sb.append("\t");
        // The label is written only while login is disabled, so the animation does not overwrite
        // the button text once login is enabled again.
        if (!loadActivity.loginEnable) {
            ((TextView) loadActivity.contentLayout.findViewById(R.id.btn_login)).setText(sb.toString());
        }
        return false;
    }
}
