/*
 * Extends BaseIntent with search rendering, see-more and broadcast settings plus a rule table,
 * passing most constructor arguments straight to BaseIntent.
 */
package com.rentedex.cmp.speech.data.model

import java.util.ArrayList
import java.util.HashMap

/**
 * renderType, seeMoreType, seeMoreApi and broadcast are not passed to BaseIntent and are only
 * stored here as mutable properties; paramsRule is a list of string lists, and relationParams must
 * be non-null.
 */
class SearchIntent(
    appId: String?, openApi: String?, url: String?,urlType: String?, renderTemplate: String?, renderType: String?,
    extData: Any?, intentName: String?,
    openType: String?, loadUrl: String?, seeMoreType: String?, seeMoreApi: String?, broadcast: Boolean?,
    epilogue: String?,
    /**
     * 参数列表
     */
    params: ArrayList<DialogueStep>?,
    /**
     * 规则表
     */
    var paramsRule: ArrayList<ArrayList<String>>?,
    relationParams: HashMap<String, RelationParam>
): BaseIntent(appId,openApi, url, urlType,renderTemplate, extData, intentName, openType, loadUrl, epilogue, params, relationParams) {

    /**
     * 渲染类型
     */
    var renderType: String? = renderType

    /**
     * 查看更多类型
     */
    var seeMoreType: String? = seeMoreType

    /**
     * 查看更多api
     */
    var seeMoreApi: String? = seeMoreApi

    /**
     * 是否广播
     */
    var broadcast: Boolean? = broadcast

}
