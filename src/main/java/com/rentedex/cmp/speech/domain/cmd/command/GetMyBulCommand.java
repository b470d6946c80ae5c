/*
 * Searches announcements for the keyword in data and reports the asynchronous HTTP reply to the
 * controller. excute captures the keyword, starts ControllerUtils.getMyBul and returns null; the
 * anonymous handler then parses "count" and "list" into BulData items. A count of "0" or a null
 * list triggers the not-found tip and a delayed re-send of the keyword. Any other result is shown
 * as a ScheduleViewModel whose rows carry title, publishing unit, formatted publish time and URL.
 * JSON errors and HTTP errors go to the controller's error handlers.
 */
package com.rentedex.cmp.speech.domain.cmd.command;

import android.os.Handler;

import com.rentedex.cmp.common.utils.LogUtils;
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler;
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse;
import com.rentedex.cmp.speech.data.model.BulData;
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
 * @desc :获取我的公告
 */
public class GetMyBulCommand extends CommandNode {

    //智能引擎回复的数据
    private ReciveFormController data;

    /**
     * data must not be null; its content becomes the search keyword.
     */
    public GetMyBulCommand(CommunicateResponse response, ReciveFormController data, BaseController controller) {
        super(response, controller);
        this.data = data;
    }

    @Override
    public ReciveFormController excute() {
        // Captured once, so the request, the callback text and the delayed retry all use the same
        // keyword.
        String key = data.getContent();
        ControllerUtils.getMyBul(data.getContent(), new CMPStringHttpResponseHandler() {
            @Override
            public void onError(JSONObject error) {
                myContorller.handleResponseError(error);
            }

            @Override
            public void onSuccess(String content) {
                try {
                    LogUtils.i("szq getMyDoc-----", () -> "onResponse: " + content);
                    JSONObject jsonObject = new JSONObject(content);
                    // "count" is read before "list", so a reply missing either key throws
                    // JSONException and is reported as a data error.
                    String count = jsonObject.getString("count");
                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                    // BulData.fillList receives the keyword and the server count along with the
                    // raw array.
                    List<BulData> list = BulData.fillList(key, jsonArray, count);
                    String wordTip = "";
                    // The decision uses the server's count string, not the list size: count "0"
                    // means not found even if list has entries, and a non-zero count with an empty
                    // list still takes the success branch.
                    if ("0".equals(count) || list == null) {//没有找到相关公告
                        IFlySpeechEngine.setIsFirst(true);
                        wordTip = "我没能找到《" + key + "》相关公告";
                        myContorller.setNotFindTip(wordTip);
                        //在此处再一次语义理解
                        myContorller.setAutoListen(false);
                        // Re-sends the keyword for semantic understanding one second later on the
                        // calling thread's Looper, after isFirst and auto listening have been set.
                        new Handler().postDelayed(() -> IFlySpeechEngine.sendNlp(key), 1000);
                    } else {
                        ReciveFormController sendData = new ReciveFormController(false, "schedule",
                                "", true, false);
                        sendData.setData(list);
                        ReciveFormController myData = sendData;
                        ScheduleViewModel scheduleViewModel = new ScheduleViewModel();
                        // The count is used verbatim; a reply with count "12" gives total "12" and
                        // a tip saying twelve announcements were found.
                        wordTip = "好的，已为你找到" + count + "个相关公告";
                        scheduleViewModel.total = count;
                        scheduleViewModel.setBeyondhead(wordTip);
                        scheduleViewModel.setPerson(myData.isperson());
                        scheduleViewModel.setNodeType(myData.getIntype());
                        scheduleViewModel.setAppending(myData.isAppending());
                        scheduleViewModel.setPlanHead("");
                        for (BulData one : list) {
                            ScheduleViewModel.ScheduleBeyondContent beyondContent = new ScheduleViewModel.ScheduleBeyondContent();
                            beyondContent.betondcreteName = " 发布单位:" + one.getPublishDeptName();
                            beyondContent.beyondTitle = one.getTitle();
                            // The publish date is formatted by CommonUtils.getDayTime using the
                            // engine's 24-hour flag, so the shown time follows that setting.
                            beyondContent.beyondTime = CommonUtils.getDayTime(one.getPublishDate(), SmartEngine.sIs24Hour).getDisPlayStr();
                            beyondContent.setUrl(one.getUrl());
                            scheduleViewModel.getBeyondContentList().add(beyondContent);
                            // Called once per row, so the last announcement's more-URL is the one
                            // kept.
                            scheduleViewModel.setMoreUrl(one.getMoreUrl());
                        }
                        scheduleViewModel.setFoot("");
                        // Success is handed to the controller before auto listening is switched
                        // off.
                        myContorller.handleResponseSuccess(scheduleViewModel, wordTip);
                        myContorller.setAutoListen(false);
                    }
                } catch (JSONException e) {
                    //解析数据出错了
                    myContorller.handleResponseDataError();
                }
            }
        });
        // Results go through the controller callbacks; the method always returns null.
        return null;
    }
}
