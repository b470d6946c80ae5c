/*
 * Pairs an option with its expected intent and slot normalized word, all nullable.
 */
package com.rentedex.cmp.speech.data.model

data class OptionVo(var option: String?, var expectIntent: String?, var slotNormalizedWord: String?)
