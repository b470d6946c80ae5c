/*
 * Builds a JSON parameter string from the optional card-bag arguments and opens
 * StackWebViewActivity on a fixed createOcr.html page, recording the caller's isOpenDetail flag in
 * isHomeCreateCardbag, which stays readable by other code after the page opens.
 */
package com.rentedex.cmp.utiles

import android.content.Context
import android.content.Intent
import com.rentedex.cmp.m3_base.entity.StackPageInfo
import com.rentedex.cmp.ui.StackWebViewActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.Serializable

object CardbagCommonUtil{
    @JvmStatic
    var isHomeCreateCardbag = false

    /**
     * Only non-null arguments are added, so templateId = "t1" with everything else null gives
     * {"appId":"106","templateId":"t1"}; the flag is set first, so it is updated even if the
     * launch fails.
     */
    @JvmStatic
    fun onCreateCardbag(
        ctx: Context,
        templateId: String? = null,
        formId: String? = null,
        id: String? = null,
        name: String? = null,
        conditionId: String? = null,
        isOpenDetail: Boolean
    ) {
        isHomeCreateCardbag = isOpenDetail
        var jsonObject = JSONObject()
        try {
            jsonObject.put("appId", "106")
            if(templateId != null) jsonObject.put("templateId", templateId)
            if(formId != null) jsonObject.put("formId", formId)
            if(id != null) jsonObject.put("id", id)
            if(name != null) jsonObject.put("name", name)
            if(conditionId != null) jsonObject.put("conditionId", conditionId)

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        val intent = Intent()
        // The same URL goes both into pageInfo and into the separate "url" extra.
        val pageInfo = StackPageInfo("http://ocr.v5.cmp/v1.0.0/html/createOcr.html",  jsonObject.toString(), "", true, true, true)
        intent.putExtra("url", "http://ocr.v5.cmp/v1.0.0/html/createOcr.html")
        intent.putExtra("useNativebanner", true)
        intent.putExtra("pageInfo", pageInfo as Serializable)
        intent.setClass(ctx, StackWebViewActivity::class.java)
        ctx.startActivity(intent)
    }

}
