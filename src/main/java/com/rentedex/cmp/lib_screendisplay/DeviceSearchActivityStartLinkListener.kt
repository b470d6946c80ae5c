/*
 * Starts casting to its device through the activity's tryStartLink, but only when the shared
 * hasLeLink flag is true. A false or null flag does nothing.
 */
package com.rentedex.cmp.lib_screendisplay

import android.view.View

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo

import java.util.concurrent.atomic.AtomicReference

class DeviceSearchActivityStartLinkListener(
    private val activity: DeviceSearchActivity,
    private val hasLeLink: AtomicReference<Boolean?>,
    private val linkInfo: LelinkServiceInfo
) : ((View) -> Unit) {
    override fun invoke(view: View) {
        if (hasLeLink.get() == true) {
            activity.tryStartLink(linkInfo)
        }
    }
}
