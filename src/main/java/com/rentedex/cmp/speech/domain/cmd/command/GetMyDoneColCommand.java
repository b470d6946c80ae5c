/*
 * Lists collaboration items in a pending, done or sent state, searched either by the initiator's
 * name or by subject. excute first reads the flow-state slot from the recognizer response and then
 * from chatVo, so a chatVo value overrides a response value. It maps that text to a list type and
 * request code, chooses name or subject parameters from the payload in data, and starts
 * ControllerUtils.getMyDoneCol. The isSearchByPeople field, set before the request, tells the
 * asynchronous callback whether to reset the engine. The callback then parses "total" and "data"
 * into ColPendingAndDone rows or takes the not-found path.
 */
package com.rentedex.cmp.speech.domain.cmd.command;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.lib_offlinecontact.entity.CMPOfflineContactMember;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.ChatVo;
import com.rentedex.cmp.speech.data.model.ColPendingAndDone;
import com.rentedex.cmp.speech.data.model.SlotVo;
import com.rentedex.cmp.speech.domain.controller.ControllerUtils;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 获取协同列表（待办、已办、已发）
 */
public class GetMyDoneColCommand extends CommandNode {
    /**
     * data's content is the subject keyword; its payload may be a contact member, which switches
     * the search to initiator name.
     */
    private ReciveFormController data;

    public GetMyDoneColCommand(CommunicateResponse response, ReciveFormController data, BaseController controller) {
        super(response, controller);
        this.data = data;
    }

    /**
     * Used when the request comes from a ChatVo instead of a recognizer response.
     */
    public GetMyDoneColCommand(ChatVo response, ReciveFormController data, BaseController controller) {
        super(response, controller);
        this.data = data;
    }

    /**
     * Written by excute before the request and read later in onSuccess; a second excute on the
     * same instance before the reply arrives changes what the first callback sees.
     */
    private boolean isSearchByPeople = false;


    @Override
    public ReciveFormController excute() {
        //流程状态 user_flow_state
        //查询维度人名/主题 user_lookuptype
        String flowState = "";
        // For each merged slot of type user_flow_state, its original word is taken; if several
        // match, the last one wins.
        if (response != null) {
            for (CommunicateResponse.botMergeSlots one : response.schema.botMergedSlots) {
                switch (one.type) {
                    case "user_flow_state":
                        flowState = one.original_word;
                        break;
                    case "user_lookuptype":
                        String lookuptype = one.original_word;
                        break;
                }
            }
        }
        if (chatVo != null) {
            // Each slot needs at least one value, since get(0) is read for every matching key.
            for (SlotVo one : chatVo.getUnit().getSlots()) {
                switch (one.getSlotKey()) {
                    case "user_flow_state":
                        flowState = one.getSlotValues().get(0);
                        break;
                    case "user_lookuptype":
                        String lookuptype = one.getSlotValues().get(0);
                        break;
                }
            }
        }
        String flowType = "";
        String code = "";
        // Matching is by substring and pending is tested first: text containing "待办" gives
        // listPending with code "3", text containing "已办" gives listDone with code "4", and
        // anything else, including an empty state, gives listSent with code "2".
        if (flowState.contains("待办")) {
            flowType = "listPending";
            code = "3";
        } else if (flowState.contains("已办")) {
            flowType = "listDone";
            code = "4";
        } else {
            flowType = "listSent";
            //查询已发协同
            code = "2";
        }
        // An effectively final copy is needed to capture the list type in the anonymous handler.
        String finalFlowType = flowType;
        String subject = data.getContent();
        HashMap<String, String> params = new HashMap<>();

        // A contact-member payload sends its name as startMemberName; any other payload, including
        // null, sends the content as subject.
        if (data.getData() != null && data.getData() instanceof CMPOfflineContactMember) {//人员查询
            params.put("startMemberName", ((CMPOfflineContactMember) data.getData()).getName());
            isSearchByPeople = true;
        } else {//主题查询
            params.put("subject", data.getContent());
            isSearchByPeople = false;
        }
        ControllerUtils.getMyDoneCol(params, code, new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                try {
                    // For a name search the engine is reset, isFirst is set and the unit node type
                    // is cleared before parsing, so this happens even when parsing later fails.
                    if (isSearchByPeople) {//按人名查询时重置引擎状态
                        myContorller.getSmartEngine().reset();
                        IFlySpeechEngine.setIsFirst(true);
                        myContorller.setUnitNodeType("");
                    }
                    LogUtils.i("szq getMyDoneCol-", () -> "onResponse: " + content);
                    JSONObject jsonObject = new JSONObject(content);
                    // "total" is read before "data"; a reply missing either key is handled as a
                    // data error.
                    String total = jsonObject.getString("total");
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray != null) {
                        // fillList receives the subject, the field name "subject", the list type
                        // and the server total along with the raw array.
                        List<ColPendingAndDone> list = ColPendingAndDone.fillList(subject, "subject",
                                finalFlowType, jsonArray, total);

                        ReciveFormController sendData = new ReciveFormController(false, "schedule",
                                "", true, false);
                        sendData.setData(list);
                        ReciveFormController myData = sendData;
                        List<ColPendingAndDone> colsList = (List<ColPendingAndDone>) myData.getData();
                        String wordTip = "";
                        // Here null or empty rows mean not found; unlike the other search
                        // commands, the keyword is re-sent at once, with no delay.
                        if (colsList == null || colsList.size() == 0) {
                            IFlySpeechEngine.setIsFirst(true);
                            wordTip = "我没能找到《" + subject + "》相关协同";
                            myContorller.setNotFindTip(wordTip);
                            //在此处再一次语义理解
                            myContorller.setAutoListen(false);
                            IFlySpeechEngine.sendNlp(subject);
                        } else {
                            // The spoken count comes from the first row's getTotal, while the view
                            // model's total keeps the response's "total" string.
                            String realTotal = colsList.get(0).getTotal();
                            ScheduleViewModel scheduleViewModel = new ScheduleViewModel();
                            wordTip = "好的，已为你找到" + realTotal + "个相关协同";
                            scheduleViewModel.total = total;
                            scheduleViewModel.setBeyondhead(wordTip);
                            scheduleViewModel.setPerson(myData.isperson());
                            scheduleViewModel.setNodeType(myData.getIntype());
                            scheduleViewModel.setAppending(myData.isAppending());
                            scheduleViewModel.setPlanHead("");
                            for (ColPendingAndDone one : colsList) {
                                ScheduleViewModel.ScheduleBeyondContent beyondContent = new ScheduleViewModel.ScheduleBeyondContent();
                                beyondContent.betondcreteName = " 发起人:" + one.getStartMemberName();
                                beyondContent.beyondTitle = one.getSubject();
                                // The start date is shown as returned, without the day-time
                                // formatting used for documents and announcements.
                                beyondContent.beyondTime = one.getStartDate();
                                beyondContent.setUrl(one.getUrl());
                                scheduleViewModel.getBeyondContentList().add(beyondContent);
                                // Set once per row, so the last item's more-URL is kept.
                                scheduleViewModel.setMoreUrl(one.getMoreUrl());
                            }
                            scheduleViewModel.setFoot("");
                            myContorller.handleResponseSuccess(scheduleViewModel, wordTip);
                            myContorller.setAutoListen(false);
                        }
                    }
                } catch (JSONException e) {
                    //解析数据出错了
                    myContorller.handleResponseDataError();
                }
            }

            @Override
            public void onError(JSONObject error) {
                myContorller.handleResponseError(error);
            }

        });
        // Results go through the controller callbacks; the method always returns null.
        return null;
    }
}
