/*
 * Looks up news for the text in data.content and reports the result to the controller
 * asynchronously. excute starts the HTTP request through ControllerUtils.getNews and returns null
 * at once. The callback then parses the JSON body: a count of "0" leads to a not-found tip, and
 * any other count builds one SEARCHNEWS view model listing each article. Malformed JSON and
 * request errors each go to their own controller error handler.
 */
package com.rentedex.cmp.speech.domain.cmd.command

import android.os.Handler

import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.lib_http.handler.CMPStringHttpResponseHandler
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse
import com.rentedex.cmp.speech.data.model.NewsData
import com.rentedex.cmp.speech.domain.controller.ControllerUtils
import com.rentedex.cmp.speech.domain.controller.base.BaseController
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine
import com.rentedex.cmp.speech.domain.model.ReciveFormController
import com.rentedex.cmp.speech.domain.util.XiaoZhiUtil
import com.rentedex.cmp.speech.ui.model.BaseViewModel
import com.rentedex.cmp.speech.ui.model.ScheduleViewModel

import org.json.JSONException
import org.json.JSONObject

class GetNewsCommand(var response: CommunicateResponse?, var data: ReciveFormController, var contorller: BaseController) : CommandNode(response, contorller) {
    override fun excute(): ReciveFormController? {
        val content = data.content
        ControllerUtils.getNews(content, object : CMPStringHttpResponseHandler() {
            override fun onSuccess(result: String?) {
                LogUtils.i("dev getNews----", "onResponse: $result")
                try {
                    // A body that is not a JSON object throws JSONException, which is handled
                    // below as a data error.
                    val json = JSONObject(result)
                    val array = json.optJSONArray("list")
                    // The count is read as text. A missing key yields an empty string, which is
                    // not "0" and so takes the found branch.
                    val total = json.optString("count")
                    val list = NewsData.fillList(content, array, total)
                    if ("0" == total) {
                        IFlySpeechEngine.setIsFirst(true)
                        val tip = "我没能找到《$content》相关新闻"
                        // The newer layout shows the tip as a firstnote bubble. Otherwise the tip
                        // is set on the controller, auto-listen is turned off, and the same
                        // content is sent to NLP again after one second. That delay runs through a
                        // Handler bound to the calling thread's looper.
                        if (XiaoZhiUtil.isNewXiaozi()) {
                            val viewModel = BaseViewModel()
                            viewModel.isPerson=false
                            viewModel.nodeType="firstnote"
                            viewModel.word=tip
                            myContorller.handleResponseSuccess(viewModel, tip)
                        } else {
                            myContorller.setNotFindTip(tip)
                            myContorller.isAutoListen = false
                            Handler().postDelayed({ IFlySpeechEngine.sendNlp(content) }, 1000L)
                        }
                    } else {
                        val viewModel = ScheduleViewModel()
                        val tip = "好的, 已为你找到${total}个相关新闻"
                        viewModel.word = ""
                        viewModel.beyondhead = tip
                        viewModel.total = total
                        viewModel.isPerson = false
                        viewModel.nodeType = "SEARCHNEWS"
                        viewModel.isAppending=false
                        viewModel.planHead = ""

                        // Each news item becomes one row. moreUrl is overwritten on every item, so
                        // the last item's value stays, and an empty list leaves it unchanged.
                        list.forEach{
                            val beyondContent = ScheduleViewModel.ScheduleBeyondContent()
                            beyondContent.betondcreteName = it.showPublishName
                            beyondContent.beyondTime = it.publishTime
                            beyondContent.beyondTitle = it.title
                            beyondContent.url = it.url
                            viewModel.beyondContentList.add(beyondContent)
                            viewModel.moreUrl = it.moreUrl
                        }
                        viewModel.foot = ""
                        myContorller.handleResponseSuccess(viewModel, tip)
                        // Auto-listen is turned off only after the view model has been handed to
                        // the controller.
                        myContorller.isAutoListen = false
                    }
                } catch (e: JSONException) {
                    myContorller.handleResponseDataError()
                }
            }

            override fun onError(error: JSONObject?) {
                myContorller.handleResponseError(error)
            }
        })
        return null
    }

}
