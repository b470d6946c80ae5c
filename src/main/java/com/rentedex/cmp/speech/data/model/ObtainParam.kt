/*
 * Holds one parameter key and whether that key is required.
 */
package com.rentedex.cmp.speech.data.model

data class ObtainParam(var key: String, var required : Boolean)
