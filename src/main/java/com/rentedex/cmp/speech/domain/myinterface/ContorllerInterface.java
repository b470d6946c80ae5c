package com.rentedex.cmp.speech.domain.myinterface;

import com.rentedex.cmp.speech.data.model.CreateCard;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

import org.json.JSONObject;

/**
 * What the command nodes and step commands ask of the screen's controller.
 */
public interface ContorllerInterface {

    void setCrateActionVisible(boolean isCancel, boolean isSend, boolean isReStart, boolean isChange);

    void setCrateActionButtonText(String sendText, String cancelText, String reText);

    void needDo(ReciveFormController formController);

    void handleSpeechException(String errorCode, JSONObject ex);

    void showContentByWebView(String url, String title);

    boolean isLeave();

    void showCreateCard(CreateCard createCard);

    void onlyHideCreateCard();

    void hideCreateCard();

    void hideSameName();

    void hideWebView();
}
