/*
 * Describes one intent: app and API IDs, URLs, template, passthrough extra data, dialogue steps
 * and relation parameters.
 */
package com.rentedex.cmp.speech.data.model

import java.util.ArrayList
import java.util.HashMap

/**
 * The class is open and its fields are mutable. Only relationParams is non-null, so callers must
 * pass a map, though it may be empty.
 */
open class BaseIntent(
        /** App标识 */
        var appId: String?,

        /** 意图意图API标识 */
        var openApi: String?,

        /** 对应URL */
        var url: String?,

        var urlType: String?,

        /** 渲染模板 */
        var renderTemplate: String?,

        /** 服务端透传的ext_data 保存各种意图 */
        var extData: Any?,

        /** 意图名称 */
        var intentName: String?,

        /** 意图打开类型 */
        var openType: String?,

        /** 如果URLType是前端，这个字段是前端使用URL加载HTML的URL **/
        var loadUrl: String?,

        var epilogue: String?,

        var params: ArrayList<DialogueStep>?,
        /**一个响应中多个语义的关系 */
        var relationParams: HashMap<String, RelationParam>
)
