/*
 * Callback that stores the given disposable in CMPCheckUpdate's shared progressDisposable field.
 */
package com.rentedex.cmp.manager.updateapp

import io.reactivex.disposables.Disposable

object SetProgressDisposable : ((Disposable)->Unit){
    override fun invoke(p1: Disposable) {
        CMPCheckUpdate.progressDisposable = p1
    }

}
