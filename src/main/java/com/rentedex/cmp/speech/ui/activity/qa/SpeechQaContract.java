package com.rentedex.cmp.speech.ui.activity.qa;

import android.app.Activity;

import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.speech.data.model.QaKeyword;
import com.rentedex.cmp.speech.ui.base.BasePresenter;
import com.rentedex.cmp.speech.ui.base.BaseView;

import org.json.JSONObject;

import java.util.List;

/**
 * Contract between the assistant's question-and-answer screen and its presenter.
 */
public interface SpeechQaContract {

    /**
     * What the question-and-answer screen asks of its presenter: loading apps, categories and
     * keywords, sending a question, and stopping or restarting wake-up listening.
     */
    interface Presenter extends BasePresenter {
        void request(String method, String url, String content, ICMPHttpResponseHandler listener);

        void handleOpenQaPagePlugin(String content);

        void getQaApps();

        void getQaCategorys(String qaAppId);

        void getQaInfoByCategoryId(String categoryId);

        void getAllQaKeywordByCurrentUser();

        void getAllQaKeywordByQaAppId(String qaAppId);

        void chatQa(String content);

        void stopWakeUp();

        void startWeakServices();
    }

    /**
     * What the presenter drives on the screen: the keyword list, a web page, a text answer and
     * error reports.
     */
    interface View extends BaseView<Presenter> {
        Activity getActivity();

        void showKeyWord(List<QaKeyword> qaKeyWords);

        void showWebView(String url, String msgUrl);

        void showRightContent(String text);

        void handleException(String errorCode, JSONObject error);
    }
}
