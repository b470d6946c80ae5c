package com.rentedex.cmp.speech.data.model

/**
 * A selected person as sent with a form: member id and name.
 */
class Member {
    /**
     * Both stay null when the data leaves them out.
     */
    var id: String? = null
    var name: String? = null
}
