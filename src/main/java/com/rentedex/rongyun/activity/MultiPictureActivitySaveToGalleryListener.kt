/*
 * Requests write and read external storage permissions with request code 120; saving happens in
 * the permission callback listener.
 */
package com.rentedex.rongyun.activity

import android.view.View

import com.zenberix.AndPermission

class MultiPictureActivitySaveToGalleryListener : (View) -> Unit {
    private val activity: MultiPictureActivity
    constructor(activity: MultiPictureActivity) : super() {
        this.activity = activity
    }
    override fun invoke(p1: View) {
        AndPermission.with(activity).requestCode(120)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                        "android.permission.READ_EXTERNAL_STORAGE").callback(
                        MultiPictureActivitySaveToGalleryPermissionListener(activity)
                ).start()
    }
}
