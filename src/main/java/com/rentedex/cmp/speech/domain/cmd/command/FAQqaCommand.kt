/*
 * Turns an FAQ answer string into chat view models. Markers shaped like [text](link:…) or
 * [text](app:…) become clickable spans inside one text bubble, and [text](file:JSON) markers
 * become separate file entries. excute picks the source text: a non-empty faqSay first, otherwise
 * the say of the response's first action and of the chatVo's unit. handleSay scans that text in
 * two regex passes that share one cursor, copies the plain text between matches into a
 * SpannableStringBuilder, then hands the collected models and a spoken tip to the controller.
 * Clicks on the spans go back to the controller's handleClick.
 */
package com.rentedex.cmp.speech.domain.cmd.command

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils

import com.rentedex.cmp.common.utils.GsonUtil
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse
import com.rentedex.cmp.speech.data.model.ChatVo
import com.rentedex.cmp.speech.data.model.SpeechQaFileData
import com.rentedex.cmp.speech.domain.controller.base.BaseController
import com.rentedex.cmp.speech.domain.engine.IFlySpeechEngine
import com.rentedex.cmp.speech.domain.model.ReciveFormController
import com.rentedex.cmp.speech.domain.util.JumpUtils
import com.rentedex.cmp.speech.ui.model.BaseViewModel
import com.rentedex.cmp.speech.ui.view.SpeechClickSpan

import java.util.regex.Pattern

class FAQqaCommand(private val communicateResponse: CommunicateResponse, val controller: BaseController) : CommandNode(communicateResponse, controller) {
    /**
     * Group 1 is the visible text, group 2 the kind (link or app), and group 3 the payload; both
     * ASCII and full-width brackets and colons are accepted.
     */
    private val allPattern = "\\[([^\\]]*?)\\][\\(|（](link|app)[:|：]([^\\)|^）]*)[\\)]?[\\)|）]"
    /**
     * Same shape, but with the fixed kind file and ASCII punctuation only; its payload is parsed
     * as JSON into a SpeechQaFileData.
     */
    private val filePattern = "\\[([^\\]]*?)\\]\\((file):([^\\)]*)[\\)]?\\)"
    private var fileDataList: ArrayList<SpeechQaFileData> = arrayListOf()
    private var modelList: ArrayList<BaseViewModel> = arrayListOf()
    private var faqSay: String? = null

    constructor(communicateResponse: CommunicateResponse, controller: BaseController, faqSay: String?) : this(communicateResponse, controller) {
        this.faqSay = faqSay
    }

    constructor(response: CommunicateResponse, chatVo: ChatVo, myContorller: BaseController) : this(response, myContorller) {
        this.chatVo = chatVo
    }

    /**
     * Always returns null, and the result reaches the UI only through the controller calls in
     * handleSay. When faqSay is empty and both response and chatVo are present, each is handled as
     * its own pass.
     */
    override fun excute(): ReciveFormController? {
        IFlySpeechEngine.setIsFirst(true)
        myContorller.isAutoListen = false
        if (TextUtils.isEmpty(faqSay)) {
            if (response != null) {
                val say = response.actionList[0].say
                handleSay(say)
            }
            if (chatVo != null) {
                val say = chatVo?.unit?.say
                handleSay(say!!)
            }
        } else {
            handleSay(faqSay!!)
        }
        return null
    }

    private fun handleSay(faqSay: String) {
        fileDataList.clear()
        // Div tags become line breaks and each non-overlapping pair of newlines collapses to one,
        // so three newlines in a row leave two.
        val say = faqSay.replace("<div>", "\n").replace("</div>", "\n").replace("\n\n", "\n")
        val builder = SpannableStringBuilder()
        val matcher = Pattern.compile(allPattern).matcher(say)
        var end = 0
        // For "See [Guide](link:abc) now", start is 4, so "See " is copied and end becomes 21.
        // "Guide" is then appended as a span carrying type link and data abc, and " now" is copied
        // after both passes.
        while (matcher.find()) {
            if (matcher.groupCount() == 3) {
                val start = matcher.start()
                val string = say.substring(end, start)
                builder.append(string)
                end = matcher.end()
                val group = matcher.group(1)
                val group1 = matcher.group(2)
                val group2 = matcher.group(3)
                when (group1) {
                    "link", "app" -> {
                        val spannableString = SpannableString(group)
                        val spanListener = object : SpeechClickSpan.SpeechSpanListener {
                            override fun onClick(type: String, data: String) {
                                // A click that arrives too soon after the previous one is dropped
                                // instead of reaching handleClick.
                                if (JumpUtils.getInstance().isFastDoubleClick()) {
                                    //处理双击事件
                                    return
                                }
                                myContorller.handleClick(type, data)
                            }
                        }
                        val speechClickSpan = SpeechClickSpan(group1, group2, spanListener)
                        // The span covers the whole visible text, from 0 to its length.
                        spannableString.setSpan(speechClickSpan, 0, group.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        builder.append(spannableString)
                    }
                    "file" -> {
                        fileDataList.add(GsonUtil.fromJson(group2, SpeechQaFileData::class.java))
                    }
                }
            }
        }
        // This pass reuses end from the first one; a file link that sits before the last
        // link/app match is still collected, but no text is copied for it.
        val matcher2 = Pattern.compile(filePattern).matcher(say)
        while (matcher2.find()) {
            if (matcher2.groupCount() == 3) {
                val start = matcher2.start()
                // Checking against end keeps substring from getting a start past its end. Text is
                // copied and the cursor moved only for file markers that lie after it.
                if (start >= end) {
                    val string = say.substring(end, start)
                    builder.append(string)
                    end = matcher2.end()
                }
                val group2 = matcher2.group(3)
                fileDataList.add(GsonUtil.fromJson(group2, SpeechQaFileData::class.java))
            }
        }
        val length = say.length
        // Copies whatever follows the last marker consumed by either pass; if there are no markers
        // at all, the whole cleaned text is used.
        val subSPW = say.substring(end, length)
        builder.append(subSPW)
        //判断是否是纯文件
        var tipWords = builder.toString()
        // When there are only file markers and no text, tipWords is empty, so a fixed file tip is
        // spoken instead.
        if (fileDataList.size > 0 && builder.length == 0) {
            tipWords += "这是为你找到的相关文件"
        }
        // The text bubble comes first and is skipped when empty. One FAQ_FILE model per parsed
        // file follows, in list order.
        if (builder.length != 0) {
            val vm = BaseViewModel()
            vm.isPerson = false
            vm.isAppending = false
            vm.nodeType = "FAQ_KB"
            vm.spannableStringBuilder = builder
            modelList.add(vm)
        }
        for (i in fileDataList.indices) {
            val viewModel = BaseViewModel()
            viewModel.isAppending = false
            viewModel.isPerson = false
            viewModel.nodeType = "FAQ_FILE"
            viewModel.data = fileDataList[i]
            modelList.add(viewModel)
        }
        myContorller.handleResponseSuccess(modelList, tipWords)
    }
}
