/*
 * Stores the login-poll subscription so a later share can cancel it.
 */
package com.rentedex.cmp.ui.main

import io.reactivex.disposables.Disposable

internal object SaveDisposable : (Disposable) -> Unit {
    override fun invoke(p1: Disposable) {
        ShareReceiveActivity.dispose = p1
    }

}
