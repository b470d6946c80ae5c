/*
 * Holds fourteen mutable properties, of which only type, nativeable and required are non-null;
 * relatePreIntent is a nullable Boolean, unlike the two other flags.
 */
package com.rentedex.cmp.speech.data.model

import java.util.HashMap

data class DialogueStep(
    var key: String?,
    var type: String,
    var obtainConfig: ObtainConfig?,
    var slot: String?,
    var slotEnum: HashMap<String, String>?,
    var displayName: String?,
    var guideWord: String?,
    var limit: String?,
    var relatePreIntent: Boolean?,
    var nativeable: Boolean,
    var required: Boolean,
    var defaultValue: String?,
    var pairKey: String?,
    var currentLoc: String?
)
