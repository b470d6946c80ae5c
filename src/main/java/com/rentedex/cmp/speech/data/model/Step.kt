package com.rentedex.cmp.speech.data.model

/**
 * One step of a form script (Config): what the assistant asks, the slot key it fills and the next step.
 */
class Step {
    var key: String? = null
    var name: String? = null
    var display: String? = null
    var next: String? = null
    var type: String? = null
    var value: String? = null
    var attr: Attr? = null
    /**
     * null unless the data gives a map.
     */
    var keyValue: HashMap<String, String>? = null
}
