/*
 * Handles the expense-lookup intent: excute starts an asynchronous request through
 * ControllerUtils.getExpense and returns at once. The response callback parses the JSON into list
 * items and hands a spoken reply plus a view model to myContorller. A successful response produces
 * either a not-found reply or a ScheduleViewModel with one row per item. JSON parse failures go to
 * handleResponseDataError and HTTP errors go to handleResponseError.
 */
package com.rentedex.cmp.speech.domain.cmd.command;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ColPendingAndDone;
import com.rentedex.cmp.speech.domain.controller.ControllerUtils;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchExpenseCommand extends CommandNode {

    public SearchExpenseCommand(CommunicateResponse mRestltBean, BaseController controller) {
        super(mRestltBean, controller);
    }
    /**我的报销*/
    @Override
    public ReciveFormController excute() {
        // The whole result path runs inside this handler, so the value excute returns carries
        // nothing about the lookup.
        ControllerUtils.getExpense(new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                try {
                    // This is set on every successful response before any parsing, so it happens
                    // even when the JSON later fails to parse.
                    IFlySpeechEngine.setIsFirst(true);
                    LogUtils.i("dev getMyDoneCol-", () -> "onResponse: " + response);
                    JSONObject result = new JSONObject(response);
                    // getString and getJSONArray throw JSONException when the key is missing or
                    // has the wrong type, which lands in the catch below as a data error.
                    String total = result.getString("total");
                    JSONArray data1 = result.getJSONArray("data");
                    if (data1 != null) {
                        // fillList receives the raw total string together with the array, and the
                        // list it returns is what gets checked and shown below.
                        List<ColPendingAndDone> data = ColPendingAndDone.fillList("报销", "subject", "报销", result.getJSONArray("data"), total);
                        ReciveFormController mColSearchController = new ReciveFormController(false, "SCHEDULE_EXPENSE", "", true, false);
                        mColSearchController.setData(data);
                        IFlySpeechEngine.setIsFirst(true);
                        // The list is read back from the form controller; a null or empty list
                        // gives the not-found reply and stops before any view model is built.
                        List<ColPendingAndDone> data3 = (List<ColPendingAndDone>) mColSearchController.getData();
                        if (data3 == null || data3.size() == 0) {
                            myContorller.handleResponseSuccess(new ReciveFormController(false, "", "不好意思，我没能找到报销单。", true), "不好意思，我没能找到。");
                            return;
                        }
                        ScheduleViewModel mScheduleViewModel = new ScheduleViewModel();
                        // The spoken count comes from the first item's getTotal, while the total
                        // field gets the response string. If the first item reports 3, the
                        // headline says 3 expense reports were found.
                        String beyondHead = "好的，已为你找到" + data3.get(0).getTotal() + "个报销单";
                        mScheduleViewModel.total = total;
                        mScheduleViewModel.setBeyondhead(beyondHead);
                        mScheduleViewModel.setPerson(mColSearchController.isperson());
                        mScheduleViewModel.setNodeType(mColSearchController.getIntype());
                        mScheduleViewModel.setAppending(mColSearchController.isAppending());
                        mScheduleViewModel.setPlanHead("");
                        // Each item becomes one row, in list order, carrying the initiator name,
                        // subject, start date and link.
                        for (ColPendingAndDone colPendingAndDone : data3) {
                            ScheduleViewModel.ScheduleBeyondContent mScheduleBeyondContent = new ScheduleViewModel.ScheduleBeyondContent();
                            mScheduleBeyondContent.betondcreteName = " 发起人:" + colPendingAndDone.getStartMemberName();
                            mScheduleBeyondContent.beyondTitle = colPendingAndDone.getSubject();
                            mScheduleBeyondContent.beyondTime = colPendingAndDone.getStartDate();
                            mScheduleBeyondContent.setUrl(colPendingAndDone.getUrl());
                            mScheduleViewModel.getBeyondContentList().add(mScheduleBeyondContent);
                            // This is overwritten on every pass, so the last item's more-link is
                            // the one kept.
                            mScheduleViewModel.setMoreUrl(colPendingAndDone.getMoreUrl());
                        }
                        mScheduleViewModel.setFoot("");
                        myContorller.handleResponseSuccess(mScheduleViewModel, beyondHead);
                        // Auto-listening is turned off only after a result list is shown; the
                        // not-found reply leaves it unchanged.
                        myContorller.setAutoListen(false);
                        return;
                    }
                    // When data holds no list, a missing data object gives the not-found reply,
                    // and a present object sends no reply from this branch.
                    JSONObject data2 = result.optJSONObject("data");

                    if (data2 == null) {
                        myContorller.handleResponseSuccess(new ReciveFormController(false, "", "不好意思，我没能找到报销单。", true), "不好意思，我没能找到。");
                    }
                } catch (JSONException e) {
                    myContorller.handleResponseDataError();
                }
            }

            @Override
            public void onError(JSONObject error) {
                // Server or network errors are passed on without parsing.
                myContorller.handleResponseError(error);
            }
        });
        // This is always null; the reply reaches the user later through the callback above.
        return null;
    }
}
