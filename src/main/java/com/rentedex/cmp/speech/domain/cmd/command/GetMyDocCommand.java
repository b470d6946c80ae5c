/*
 * Searches documents for the keyword in data and presents the asynchronous HTTP reply through the
 * controller. excute starts ControllerUtils.getMyDoc and returns null; the handler parses the
 * "data" array and the "total" string into DocResource items. A total of "0" or a null list
 * triggers the not-found tip and a delayed re-send of the keyword. Otherwise each document becomes
 * a row with name, creator, formatted creation time and URL in a ScheduleViewModel. JSON and HTTP
 * failures go to the controller's error handlers.
 */
package com.rentedex.cmp.speech.domain.cmd.command;

import android.os.Handler;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.DocResource;
import com.rentedex.cmp.speech.data.util.CommonUtils;
import com.rentedex.cmp.speech.domain.controller.ControllerUtils;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.engine.SmartEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 搜索文档
 */
public class GetMyDocCommand extends CommandNode {
    //智能引擎回复的数据
    private ReciveFormController data;

    /**
     * data must not be null; its content is the search keyword.
     */
    public GetMyDocCommand(CommunicateResponse response, ReciveFormController data, BaseController controller) {
        super(response, controller);
        this.data = data;
    }

    @Override
    public ReciveFormController excute() {
        // The keyword is captured once so the callback and the delayed retry use the same text.
        String key = data.getContent();
        ControllerUtils.getMyDoc(key, new CMPStringHttpResponseHandler() {
            @Override
            public void onError(JSONObject error) {
                myContorller.handleResponseError(error);
            }

            @Override
            public void onSuccess(String content) {
                try {
                    LogUtils.i("szq getMyDoc-----", () -> "onResponse: " + content);
                    JSONObject jsonObject = new JSONObject(content);
                    // "data" is read before "total"; if either is missing, a JSONException is
                    // thrown and handled as a data error.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    String total = jsonObject.getString("total");
                    List<DocResource> list = DocResource.fillList(key, jsonArray, total);
                    // The list is wrapped in a ReciveFormController before the check; its flags
                    // and content feed the view model in the success branch.
                    ReciveFormController myData = new ReciveFormController(false, "schedule",
                            "", true, false);
                    myData.setData(list);
                    // Inside this handler the local name data refers to the parsed list and hides
                    // the command's data field.
                    List<DocResource> data = (List<DocResource>) myData.getData();
                    String wordTip = "";
                    // The test uses the server total, not the list size: total "0" means not
                    // found, while a non-zero total with an empty list still shows a card with no
                    // rows.
                    if ("0".equals(total) || data == null) {//没有找到相关文档
                        IFlySpeechEngine.setIsFirst(true);
                        wordTip = "我没能找到《" + key + "》相关文档";
                        myContorller.setNotFindTip(wordTip);
                        //在此处再一次语义理解
                        myContorller.setAutoListen(false);
                        // Re-sends the keyword for semantic understanding one second later on the
                        // calling thread's Looper.
                        new Handler().postDelayed(() -> IFlySpeechEngine.sendNlp(key), 1000);
                    } else {
                        ScheduleViewModel scheduleViewModel = new ScheduleViewModel();
                        // The total is used as given, e.g. "5" produces a tip saying five
                        // documents were found and total "5".
                        wordTip = "好的，已为你找到" + total + "个相关文档";
                        // The word comes from the wrapper built above, not from the search
                        // keyword.
                        scheduleViewModel.setWord(myData.getContent());
                        scheduleViewModel.setBeyondhead(wordTip);
                        scheduleViewModel.total = total;
                        scheduleViewModel.setPerson(myData.isperson());
                        scheduleViewModel.setNodeType(myData.getIntype());
                        scheduleViewModel.setAppending(myData.isAppending());
                        scheduleViewModel.setPlanHead("");
                        for (DocResource one : data) {
                            ScheduleViewModel.ScheduleBeyondContent beyondContent = new ScheduleViewModel.ScheduleBeyondContent();
                            beyondContent.betondcreteName = " 创建人:" + one.getFr_create_username();
                            beyondContent.beyondTitle = one.getFr_name();
                            // Creation time is formatted by CommonUtils.getDayTime according to
                            // the engine's 24-hour flag.
                            beyondContent.beyondTime = CommonUtils.getDayTime(one.getFr_create_time(), SmartEngine.sIs24Hour).getDisPlayStr();
                            beyondContent.setUrl(one.getUrl());
                            scheduleViewModel.getBeyondContentList().add(beyondContent);
                            // Set once per row, so the last document's more-URL is kept.
                            scheduleViewModel.setMoreUrl(one.getMoreUrl());
                        }
                        scheduleViewModel.setFoot("");
                        myContorller.handleResponseSuccess(scheduleViewModel, wordTip);
                        myContorller.setAutoListen(false);
                    }
                } catch (JSONException e) {
                    //解析数据出错了
                    myContorller.handleResponseDataError();
                }
            }
        });
        // Results are delivered through the controller; the return value is always null.
        return null;
    }

}
