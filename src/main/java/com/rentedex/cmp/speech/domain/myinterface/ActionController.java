package com.rentedex.cmp.speech.domain.myinterface;

import com.rentedex.cmp.lib_http.handler.ICMPHttpResponseHandler;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;

/**
 * The server actions a script step leads to: create, check, search, look up by source, fetch the
 * options of a step, view.
 */
public interface ActionController {

    void request(ReciveFormController formController, ICMPHttpResponseHandler handler);

    void create(ReciveFormController reciveFormController);

    void check(ReciveFormController reciveFormController);

    void search(ReciveFormController reciveFormController);

    void searchByNesting(ReciveFormController reciveFormController);

    void searchByPenetrate(ReciveFormController reciveFormController);

    void getBySourceId(ReciveFormController reciveFormController);

    void obtainOption(ReciveFormController reciveFormController);

    void view(ReciveFormController reciveFormController);

    void startChat(java.util.HashMap<String, Object> paramsMap);
}
