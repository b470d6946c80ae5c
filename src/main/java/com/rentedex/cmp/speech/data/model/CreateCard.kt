/*
 * Holds a card's optional model name and its list of fields.
 */
package com.rentedex.cmp.speech.data.model

data class CreateCard(var modelName: String?, var cardFields: ArrayList<CreateCardField>)
