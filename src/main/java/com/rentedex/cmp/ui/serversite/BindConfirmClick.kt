/*
 * Handles the device-bind prompt. Button 0 requests a device bind using the account login name and
 * the added server's info, with the result going to BindResultCallback. Any other button cancels
 * the dialog.
 */
package com.rentedex.cmp.ui.serversite

import android.app.Dialog
import com.rentedex.cmp.m3_base.utils.CMPDialogUtil
import com.rentedex.cmp.manager.user.LoginUtile

class BindConfirmClick(private val handler: AddAssociatedAccountFragmentVerifyLoginCallback) : CMPDialogUtil.DilagOnClickButton(){
    override fun buttonOnClick(dialog: Dialog, which: Int) {
        if(which == 0){
            LoginUtile.requestDeviceBind(handler.fragment.activity, false, handler.associatedAccount.loginName, handler.fragment.addedServer?.serverInfo, BindResultCallback())
        }else{
            dialog.cancel()
        }
    }

    override fun dismiss() {

    }

}
