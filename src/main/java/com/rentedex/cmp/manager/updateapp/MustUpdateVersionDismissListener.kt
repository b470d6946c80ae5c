/*
 * Resets CMPCheckUpdate.isUpdateShow to false whenever the dialog it is attached to is dismissed.
 */
package com.rentedex.cmp.manager.updateapp

import android.content.DialogInterface

object MustUpdateVersionDismissListener : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        CMPCheckUpdate.isUpdateShow.set(false)
    }
}
