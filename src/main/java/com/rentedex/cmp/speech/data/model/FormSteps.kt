/*
 * Plain mutable class, not a data class, so it compares by identity; steps starts as an empty map
 * rather than null.
 */
package com.rentedex.cmp.speech.data.model

import com.google.gson.JsonObject

import java.util.HashMap

class FormSteps {
    var extData: JsonObject? = null
    var steps: HashMap<String, Step>? = hashMapOf()
    var unitIntent: String? = null
}
