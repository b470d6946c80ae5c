/*
 * Searches statistical reports for the keyword held in data and turns the asynchronous HTTP reply
 * into either a "not found" path or a list card. excute only starts the request through
 * ControllerUtils.getFormStatistic and returns at once; results arrive later in the anonymous
 * handler, which calls back into myContorller. A non-empty FormData list becomes a
 * ScheduleViewModel with one row per report. An empty reply tells the controller and re-sends the
 * keyword for semantic understanding after a delay. Parse failures and HTTP errors go to the
 * controller's error handlers.
 */
package com.rentedex.cmp.speech.domain.cmd.command;

import android.os.Handler;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.FormData;
import com.rentedex.cmp.speech.domain.controller.ControllerUtils;
import com.rentedex.cmp.speech.domain.controller.base.BaseController;
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine;
import com.rentedex.cmp.speech.domain.model.ReciveFormController;
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc : 多维度统计图表查询
 */
public class GetFormStatisticCommand extends CommandNode {

    //智能引擎回复的数据
    private ReciveFormController data;

    /**
     * data must not be null: its content is the keyword used for the request, for the spoken reply
     * and for the delayed retry.
     */
    public GetFormStatisticCommand(CommunicateResponse response, ReciveFormController data, BaseController controller) {
        super(response, controller);
        this.data = data;
    }

    @Override
    public ReciveFormController excute() {
        // The handler methods run when the request finishes, after excute has already returned.
        ControllerUtils.getFormStatistic(data.getContent(), new CMPStringHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                LogUtils.i("szq getMyDoc-----", () -> "onResponse: " + content);
                try {
                    JSONObject jsonObject = new JSONObject(content);
                    // getJSONArray throws JSONException when "list" is missing or is not an array,
                    // so such a reply reports a data error rather than "not found".
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    List<FormData> list = FormData.fillList(data.getContent(), jsonArray);
                    String wordTip = "";
                    // Null and empty lists both take the not-found branch; for example, a reply of
                    // {"list": []} speaks the not-found tip and re-sends the keyword.
                    if (list == null || list.size() == 0) {//没有找到相关报表
                        IFlySpeechEngine.setIsFirst(true);
                        wordTip = "我没能找到《" + data.getContent() + "》相关报表";
                        myContorller.setNotFindTip(wordTip);
                        //在此处再一次语义理解
                        myContorller.setAutoListen(false);
                        // isFirst and auto listen are set before the keyword is re-sent one second
                        // later; the no-argument Handler posts to the calling thread's Looper, so
                        // that thread must have one.
                        new Handler().postDelayed(() -> IFlySpeechEngine.sendNlp(data.getContent()), 1000);
                    } else {

                        // This object is read back only for its person, node-type and appending
                        // flags, which are copied into the view model below.
                        ReciveFormController sendData = new ReciveFormController(false, "SEARCHSTA",
                                "", true, false);
                        sendData.setData(list);
                        ReciveFormController myData = sendData;
                        ScheduleViewModel scheduleViewModel = new ScheduleViewModel();
                        // The spoken count and total both come from list.size(); three FormData
                        // entries give total "3" and a tip saying three reports were found.
                        wordTip = "好的，已为你找到" + list.size() + "个相关报表";
                        scheduleViewModel.total = list.size() + "";
                        scheduleViewModel.setBeyondhead(wordTip);
                        scheduleViewModel.setPerson(myData.isperson());
                        scheduleViewModel.setNodeType(myData.getIntype());
                        scheduleViewModel.setAppending(myData.isAppending());
                        scheduleViewModel.setPlanHead("");
                        //展示的数据：标题和跳转的URL
                        for (FormData one : list) {
                            ScheduleViewModel.ScheduleBeyondContent beyondContent = new ScheduleViewModel.ScheduleBeyondContent();
                            beyondContent.beyondTitle = one.getTitle();
                            beyondContent.setUrl(one.getUrl());
                            // setMoreUrl runs once per row, so the view model keeps the last
                            // item's more-URL.
                            scheduleViewModel.setMoreUrl(one.getMoreUrl());
                            scheduleViewModel.getBeyondContentList().add(beyondContent);
                        }
                        scheduleViewModel.setFoot("");
                        // Success is handed to the controller first, then auto listening is turned
                        // off.
                        myContorller.handleResponseSuccess(scheduleViewModel, wordTip);
                        myContorller.setAutoListen(false);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    //解析数据出错了
                    myContorller.handleResponseDataError();
                }
            }

            @Override
            public void onError(JSONObject error) {
                myContorller.handleResponseError(error);
            }

        });
        // The result is delivered through the controller callbacks, so the return value is always
        // null.
        return null;
    }
}
