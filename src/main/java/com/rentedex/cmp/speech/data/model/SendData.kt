/*
 * Bundles a Gson JsonObject of extra data with a list of Params.
 */
package com.rentedex.cmp.speech.data.model

import com.google.gson.JsonObject

/**
 * 请求发送的数据封装
 */
class SendData{
    var extData: JsonObject? = null
    var sendParms:List<Params>? = null

}
