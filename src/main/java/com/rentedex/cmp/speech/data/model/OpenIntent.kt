/*
 * Carries an epilogue, open type, open URL and JSON params, each nullable.
 */
package com.rentedex.cmp.speech.data.model

import org.json.JSONObject

data class OpenIntent(var epilogue: String?, var openType: String?, var openUrl: String?, var params: JSONObject?)
