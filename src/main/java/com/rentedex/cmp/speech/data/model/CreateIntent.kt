/*
 * Extends BaseIntent with an app name, a parameter-check URL and its type, and a source-id URL and
 * its type. All other constructor arguments are passed straight to BaseIntent.
 */
package com.rentedex.cmp.speech.data.model

class CreateIntent(appId: String?, appName: String?, checkParamsUrl: String?, checkParamsUrlType: String?, openApi: String?, url: String?, urlType: String?, renderTemplate: String?, extData: Any?, intentName: String?, openType: String?, loadUrl: String?, epilogue: String?,
                   params: ArrayList<DialogueStep>?, sourceIdUrl: String?, sourceIdUrlType: String?, relationParams: HashMap<String, RelationParam>) :
        BaseIntent(appId, openApi, url, urlType, renderTemplate, extData, intentName, openType, loadUrl, epilogue, params, relationParams) {
    var appName: String? = null
    var checkParamsUrl: String? = null
    var checkParamsUrlType: String? = null
    var sourceIdUrl: String? = null
    var sourceIdUrlType: String? = null

    /**
     * These constructor parameters are not properties, so init copies them into the mutable fields
     * above. Those fields are declared before init, so their null initializers run first and
     * init's values are the ones kept.
     */
    init {
        this.appName = appName
        this.checkParamsUrl = checkParamsUrl
        this.checkParamsUrlType = checkParamsUrlType
        this.sourceIdUrl = sourceIdUrl
        this.sourceIdUrlType = sourceIdUrlType
    }
}
