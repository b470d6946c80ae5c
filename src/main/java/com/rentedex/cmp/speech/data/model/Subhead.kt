/*
 * Pairs a nullable title with a nullable, mutable list of words.
 */
package com.rentedex.cmp.speech.data.model

data class Subhead(



    var title: String?,
    var words:ArrayList<String>?


)
