/*
 * Mutable holder for login screen style values, tagged by a constant key; each field starts empty
 * until it is assigned.
 */
package com.rentedex.cmp.manager.bg

class LoginStyle {
    companion object {
        const val KEY = "loginStyle"
    }

    var loginBg: String = ""

    var tabSelectColor: String = ""

    var inputTextColor: String = ""

    var statusType: String = ""

    var tabNormalColor: String = ""

    var maskColor: String = ""

    /**
     * This is the only numeric field, and it starts at zero.
     */
    var maskAlpha: Int = 0

    var titleColor: String = ""

    var scanColor: String = ""

    var toServerSiteColor: String = ""
}
