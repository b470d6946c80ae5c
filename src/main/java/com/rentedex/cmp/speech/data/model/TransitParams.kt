package com.rentedex.cmp.speech.data.model

import com.google.gson.JsonObject

// 跳转请求
data class TransitParams(
    val appId: String,
    val params:JsonObject ,
    val openApi: String
)
