package com.rentedex.cmp.speech.data.model

/**
 * A step's attribute: the value type (text, date, member, ...) and an optional limit (-1: none).
 */
class Attr {
    var type: String? = null
    /**
     * Stays -1 when the data gives no limit, since the default constructor sets it.
     */
    var limit: Int = -1
}
