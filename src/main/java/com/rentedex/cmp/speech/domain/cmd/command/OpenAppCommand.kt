/*
 * Handles a voice request to open an app: excute picks the reply text, switches auto-listening
 * off, speaks through the controller and then opens the target. For three app ids it first fetches
 * the tab bar settings from InvokeUtil in a callback. If the id is on the bar, MainActivity is
 * started on that tab; otherwise the code falls back to a permission check on appKey. Tab switches
 * and the contacts screen are posted with a 1.5 second delay after the reply is spoken. Every path
 * returns null, so the only effects are the controller calls.
 */
package com.rentedex.cmp.speech.domain.cmd.command

import android.content.Context
import android.content.Intent
import android.os.Handler
import com.rentedex.cmp.cmpex.CMPErrorCode
import com.rentedex.cmp.m3_base.db.manager.serverinfo.ServerInfoManager
import com.rentedex.cmp.m3_base.entity.CMPResultCallback
import com.rentedex.cmp.m3_base.entity.TabSetting
import com.rentedex.cmp.speech.baiduunit.model.CommunicateResponse
import com.rentedex.cmp.speech.data.model.ChatVo
import com.rentedex.cmp.speech.domain.controller.XzOldController
import com.rentedex.cmp.speech.domain.controller.base.BaseController
import com.rentedex.cmp.speech.domain.model.ReciveFormController
import com.rentedex.cmp.speech.domain.util.InvokeUtil

/**
 * appId chooses the branch in excute, while appKey is the only value the permission checks use.
 */
class OpenAppCommand(var res: CommunicateResponse?, val myController: BaseController, val appId: String, val appKey: String) : CommandNode(res, myController) {
    /**
     * Read once when the command is built, so a context the controller gets later is not seen
     * here.
     */
    private var mContext:Context?= myController.getContext()

    /**
     * Either may be null: UNIT answers come as the response, newer servers' as chatVo, whose text
     * wins when both are set.
     */
    constructor(res: CommunicateResponse?, chatVo: ChatVo?, myController: BaseController, appId: String, appKey: String) : this(res, myController, appId, appKey) {
        this.chatVo = chatVo
    }

    override fun excute(): ReciveFormController? {
        // Auto-listening is switched off first on every path, including the not-found and error
        // ones.
        myController.setAutoListen(false)
        var openVoiceData: String = ""
        res?.let {
            // Only the first action's say text is used.
            openVoiceData = res!!.actionList[0].say
        }
        chatVo?.run { openVoiceData = chatVo?.unit?.say!! }
        // These apps may sit on the main tab bar; if so, switch to their tab instead of launching them
        if ("62".equals(appId) || "56".equals(appId) || "58".equals(appId)) {
            val barIds = ArrayList<String>()
            // The lookup runs in a callback, and everything below happens there. barIds is filled
            // from the bar buttons in their order.
            InvokeUtil.getTabBarSetting("", object : CMPResultCallback<TabSetting>() {
                override fun onSuccess(tabSetting: TabSetting) {
                    val barButtons = tabSetting.getBarButtons()
                    if (barButtons != null && barButtons.size > 0) {
                        for (barInfo in barButtons) {
                            barIds.add(barInfo.getAppId())
                        }
                        if (barIds.contains(appId)) {
                            val finalOpenVoiceData = openVoiceData
                            myContorller.refreshAndSpeech(openVoiceData, finalOpenVoiceData)
                            // The launch is posted 1500 ms later on the Looper of the thread
                            // running this callback, after refreshAndSpeech has been called.
                            Handler().postDelayed(object : Runnable {
                                override fun run() {
                                    val intent = Intent()
                                    val c = Class.forName("com.rentedex.cmp.ui.main.MainActivity")
                                    intent.setClass(mContext, c)
                                    // The tab index is the app's position among the bar buttons.
                                    // For example, bar ids [56, 62, 58] with appId 58 give
                                    // select_index 2.
                                    intent.putExtra("select_index", barIds.indexOf(appId))
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    if (mContext != null)
                                        mContext!!.startActivity(intent)
                                    myController.finishActivity()
                                }
                            }, 1500)
                        } else {
                            // Id 62 off the bar opens a contacts view rather than going through
                            // startActivityToApp.
                            if ("62" == appId) {
                                // Permission is checked by appKey, not appId. Without it a fixed
                                // apology replaces the reply.
                                if (InvokeUtil.hasPermissionsByAppKey(appKey)) {
                                    val finalOpenVoiceData = openVoiceData
                                    myContorller.refreshAndSpeech(openVoiceData, finalOpenVoiceData)
                                    Handler().postDelayed(object : Runnable {
                                        @Throws(ClassNotFoundException::class)
                                        override fun run() {
                                            // When versionCompare is true for V_7_0_SP3, a page
                                            // opens in the controller's webview and the activity
                                            // is not finished here. Otherwise ContactActivity is
                                            // started and the activity is finished.
                                            if (ServerInfoManager.versionCompare(ServerInfoManager.VERSION.V_7_0_SP3)) {
                                                myController.startActivityToWebview("http://search.m3.cmp/v1.0.0/layout/address-index.html?cmp_orientation=auto&ParamHrefMark=true")
                                            } else {
                                                val intent = Intent()
                                                val c = Class.forName("com.rentedex.cmp.ui.offlinecontacts.activity.ContactActivity")
                                                intent.setClass(mContext, c)
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                                if (mContext != null)
                                                    mContext!!.startActivity(intent)
                                                myController.finishActivity()
                                            }
                                        }
                                    }, 1500)
                                } else {
                                    myController.refreshAndSpeech("很抱歉，我没能找到该应用", "很抱歉，我没能找到该应用")
                                }
                            } else {
                                if (InvokeUtil.hasPermissionsByAppKey(appKey)) {
                                    myController.refreshAndSpeech(openVoiceData, openVoiceData)
                                    // Only an XzOldController can launch the app. With any other
                                    // controller the reply is spoken but nothing opens.
                                    if (myController is XzOldController) {
                                        (myController as XzOldController).startActivityToApp(appId, openVoiceData)
                                    }
                                } else {
                                    myController.refreshAndSpeech("很抱歉，我没能找到该应用", "很抱歉，我没能找到该应用")
                                }
                            }
                        }
                    }
                }

                // An error gives no reply and no launch, and auto-listening stays off.
                override fun onError(error: CMPErrorCode) {}
            })
        } else {
            // Ids other than the three skip the tab lookup and take the same
            // permission-then-launch path at once.
            if (InvokeUtil.hasPermissionsByAppKey(appKey)) {
                val finalOpenVoiceData = openVoiceData
                myContorller.refreshAndSpeech(openVoiceData, finalOpenVoiceData)
                if (myController is XzOldController) {
                    (myController as XzOldController).startActivityToApp(appId, openVoiceData)
                }
            } else {
                myController.refreshAndSpeech("很抱歉，我没能找到该应用", "很抱歉，我没能找到该应用")
            }
        }
        // The result comes only through the controller calls above.
        return null
    }
}
