/*
 * Declares the two halves of the speech screen's presenter and view pairing. The Presenter takes
 * user actions such as spoken content, option picks, contact selection, frequent-user submission
 * and typed input, and it controls token setup and wake-up. The View offers animation, layout and
 * edit-mode switches, keyboard hiding and content refresh, and it exposes its activity and
 * controller.
 */
package com.rentedex.cmp.speech.ui.activity.speech;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;
import android.widget.EditText;

import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.myinterface.SpeechListener;
import com.rentedex.cmp.speech.ui.base.BasePresenter;
import com.rentedex.cmp.speech.ui.base.BaseView;
import com.rentedex.cmp.speech.ui.model.BaseViewModel;

import java.util.List;

public interface SpeechContract {
    interface Presenter extends BasePresenter {

        void setNodeType(String type);

        void setSpeechListener();

        void setHasInputNext(boolean isHas);

        void setSelect();

        void handColContentEnd(SpeechListener listener, String type, String s);

        void initAccessToken();

        /**
         * An overload of initAccessToken that takes explicit client credentials, next to the
         * no-argument form.
         */
        void initAccessToken(String clientId, String clientSecret);

        void startWakeUP();

        void handleContent(SpeechListener listener, String s);

        void optionSelect(String index);

        void stopWakeUp();

        void stopActivityWakeUp();

        void startWeakServices();

        void toSelectPerson(SparseArray<CMPOfflineContactMember> array);

        void submitInputData(EditText et, boolean b);

        void submitFrequentUser(SparseArray<CMPOfflineContactMember> array);

        void onNewIntent(Intent intent);
    }

    /**
     * BaseView is typed on this Presenter, which ties each view to the presenter interface
     * declared above.
     */
    interface View extends BaseView<Presenter> {
        void startAnimation();

        void setSearchPeopleVisible(int status1, int status2, int status3);

        void setFrequentLayout(int index);

        List<CMPOfflineContactMember> getSearchEditAdapterList();

        void setNodeType(String type);

        void switchEdit(boolean b);

        void hideKeyBord(android.view.View view);

        Activity getActivity();

        void refreshContent(BaseViewModel content);

        BaseController getContorller();
    }
}
