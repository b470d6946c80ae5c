/*
 * Mutable record for one contact member whose twelve String fields are all nullable, so callers
 * must handle null in each.
 */
package com.rentedex.cmp.speech.data.model

data class SearchContactMemberEntity (
    var I:String?,
    var N:String?,
    var AId:String?,
    var DId:String?,
    var DN:String?,
    var PId:String?,
    var PN:String?,
    var T:String?,
    var tNm:String?,
    var oNm:String?,
    var img:String?,
    var sn:String?
)
