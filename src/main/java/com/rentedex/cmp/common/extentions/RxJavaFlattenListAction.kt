package com.rentedex.cmp.common.extentions

import io.reactivex.Observable
import io.reactivex.functions.Function

//flattens a list into an Observable emitting its items
internal object RxJavaFlattenListAction: Function<ArrayList<*>, Observable<*>?> {
    /**
     * Each list becomes an Observable of its items; an empty list gives an Observable that
     * completes at once.
     */
    override fun apply(it: ArrayList<*>): Observable<*> = Observable.fromIterable(it)
}
