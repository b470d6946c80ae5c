/*
 * Asks the user to confirm before stopping a cast by showing a DisplayDialog with the cancel hint.
 * Only the positive button calls the activity's stopLink for the stored device, and the negative
 * button does nothing more than close the dialog.
 */
package com.rentedex.cmp.lib_screendisplay

import android.view.View

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

class DeviceSearchActivityConfirmStopLinkListener(
    private val activity: DeviceSearchActivity,
    private val linkInfo: LelinkServiceInfo
) : ((View) -> Unit) {
    override fun invoke(view: View) {
        activity.run {
            com.rentedex.cmp.lib_screendisplay.DisplayDialog(this)
                .setMessage(getString(R.string.wireless_screendisplay_cancel_hint))
                .setPositive(getString(R.string.wireless_screendisplay_sure), { _, _ ->
                    stopLink(linkInfo)
                })
                .setNegative(getString(R.string.wireless_screendisplay_cancel), { _, _ ->
                })
                .show()
        }
    }
}
