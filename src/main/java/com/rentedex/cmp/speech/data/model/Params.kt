package com.rentedex.cmp.speech.data.model

/**
 * One field of a form sent to the server: its name, display title and value.
 */
class Params {
    var name: String? = null
    var display: String? = null
    /**
     * The value is always text, whatever kind of field it fills.
     */
    var value: String? = null
}
