/*
 * Groups SearchCollMemberEntity lists under String keys in m, alongside the counts cs and total.
 */
package com.rentedex.cmp.speech.data.model

import java.util.ArrayList
import java.util.HashMap

data class SearchCollMemberResultEntity(
    var id:String?,
    var n:String?,
    var cs:Int,
    var total:Int,
    var ap:String?,
    var m:HashMap<String, ArrayList<SearchCollMemberEntity>>?
)
