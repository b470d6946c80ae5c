/*
 * Implements every ContorllerInterface callback with an empty body, and isLeave returns a constant
 * false. It can be used where a controller interface is required but nothing should react, or
 * subclassed so that only the callbacks a caller needs are overridden.
 */
package com.rentedex.cmp.speech.domain.impl;

import com.rentedex.cmp.speech.data.model.CreateCard;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.domain.myinterface.ContorllerInterface;

import org.json.JSONObject;

/**
 * Description:  简单实现
 */
public class ControllerDefaultImpl implements ContorllerInterface {

    /**
     * The four visibility flags are ignored.
     */
    @Override
    public void setCrateActionVisible(boolean isCancel, boolean isSend, boolean isReStart, boolean isChange) {

    }

    @Override
    public void setCrateActionButtonText(String sendText, String cancelText, String reText) {

    }

    @Override
    public void needDo(ReciveFormController formController) {
    }

    @Override
    public void handleSpeechException(String errorCode, JSONObject ex) {
    }

    @Override
    public void showContentByWebView(String url, String title) {
    }

    /**
     * Always false, whatever the state.
     */
    @Override
    public boolean isLeave() {
        return false;
    }

    @Override
    public void showCreateCard(CreateCard createCard) {
    }

    @Override
    public void onlyHideCreateCard() {
    }

    @Override
    public void hideCreateCard() {
    }

    @Override
    public void hideSameName() {
    }

    @Override
    public void hideWebView() {
    }

}
