/*
 * A card field: required parameter key, optional name and content.
 */
package com.rentedex.cmp.speech.data.model

data class CreateCardField(var paramKey: String, var fieldName: String?, var fieldContent: String?)
