/*
 * Holds the mutable state shared by every item model: plain or styled text, node type, untyped
 * payload and flags.
 */
package com.rentedex.cmp.speech.ui.model

import android.text.SpannableStringBuilder

/**
 * Item基类
 */
open class BaseViewModel {

    var isPerson = false
    var spannableStringBuilder: SpannableStringBuilder? = null
    var nodeType: String? = null
    var word: String? = null
    var data: Any? = null
    var isAppending: Boolean = false   // 是否是追加
    var isCanClick = true
}
