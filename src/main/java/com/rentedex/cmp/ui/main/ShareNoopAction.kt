/*
 * A callback whose invocation does nothing.
 */
package com.rentedex.cmp.ui.main

internal object ShareNoopAction : () -> Unit {
    override fun invoke() {
    }

}
