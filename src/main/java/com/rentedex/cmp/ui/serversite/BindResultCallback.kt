/*
 * Receives the device-bind result; only an error produces output, shown as a toast of its message.
 */
package com.rentedex.cmp.ui.serversite

import com.rentedex.cmp.cmpex.CMPErrorCode
import com.rentedex.cmp.common.extentions.toast
import com.rentedex.cmp.m3_base.entity.CMPResultCallback

class BindResultCallback : CMPResultCallback<Boolean>(){
    override fun onSuccess(result: Boolean) {

    }

    override fun onError(error: CMPErrorCode) {
        toast(error.message)
    }
}
