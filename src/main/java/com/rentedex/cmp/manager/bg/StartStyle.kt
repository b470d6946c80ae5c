/*
 * Mutable holder for two start screen style strings, bg and padEmpty, tagged by its constant key.
 */
package com.rentedex.cmp.manager.bg

class StartStyle {
    companion object {
        const val KEY = "startStyle"
    }

    var bg: String = ""

    var padEmpty: String = ""
}
