/*
 * Holds a nullable total count with a nullable list of SearchData hits.
 */
package com.rentedex.cmp.speech.data.model

import java.util.ArrayList

data class SearchResult(var total: Int?, var data: ArrayList<SearchData>?)
