package com.rentedex.cmp.downloadManagement

import android.app.Activity
import android.content.Intent
import com.rentedex.cmp.common.utils.FileProviderUtil
import com.rentedex.cmp.downloadManagement.activity.CaltemexOfdActivity
import com.suwell.ofdreader.callback.OnSaveFinishedListener
import java.io.File

/**
 * Opens OFD files: with the Suwell OFD reader (an installed viewer for "application/ofd", through the
 * system chooser), or with the DJ (Caltemex) OFD screen of this app.
 */
object ZwOFDOfficeUtils {

    @JvmStatic
    fun open(context: Activity, path: String, canPrint: Boolean, listener: OnSaveFinishedListener?) {
        // This overload always opens the file without editing.
        open(context, path, false, canPrint, listener)
    }

    @JvmStatic
    fun open(context: Activity, path: String, canEdit: Boolean, canPrint: Boolean, listener: OnSaveFinishedListener?) {
        // listener: the Suwell reader reports its saves there; an outside viewer reports none.
        val intent = Intent(Intent.ACTION_VIEW)
        // canEdit goes both to FileProviderUtil and, below, to the viewer as an extra.
        FileProviderUtil.setIntentDataAndType(context, intent, "application/ofd", File(path), canEdit)
        intent.putExtra("canEdit", canEdit)
        intent.putExtra("canPrint", canPrint)
        // A chooser is always shown, so the user picks the viewer each time.
        context.startActivity(Intent.createChooser(intent, null))
    }

    @JvmStatic
    fun openCaltemex(context: Activity, path: String, canEdit: Boolean, authCode: String?, callback: CaltemexOfdActivity.EditSaveCallback?) {
        CaltemexOfdActivity.startCalteMexActivity(context, path, canEdit, authCode, callback)
    }
}
