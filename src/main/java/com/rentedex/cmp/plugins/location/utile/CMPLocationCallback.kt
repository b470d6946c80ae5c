/*
 * Receives the outcome of a location lookup: a filled CMPLocationResult on success, or an error
 * message.
 */
package com.rentedex.cmp.plugins.location.utile

/**
 * @Describe: 定位回调
 */
interface CMPLocationCallback {
    fun onSuccess(result: CMPLocationResult)

    fun onError(msg: String)
}
