/*
 * Item model carrying a url, which must be assigned before it is read.
 */
package com.rentedex.cmp.speech.ui.model

class WebViewMdel : BaseViewModel() {
    lateinit var url : String
}
