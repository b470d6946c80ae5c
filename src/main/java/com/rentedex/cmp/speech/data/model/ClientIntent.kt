package com.rentedex.cmp.speech.data.model

/**
 * @param intentNames 意图名列表
 * @param bootPages 聊天界面的引导页面
 * */

data class ClientIntent(
    var intentNames: ArrayList<String>?,
    var bootPages: ArrayList<BootPage>?,
    var shortCutIds: ArrayList<String>?
)
