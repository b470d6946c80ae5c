/*
 * Mutable record of one member: id, n, icon, p and d are non-null strings, cs and acs are Ints,
 * and the rest may be null.
 */
package com.rentedex.cmp.speech.data.model

data class SearchCollMemberEntity (
    var id:String,
    var n:String,
    var icon:String,
    var cs:Int,
    var acs:Int,
    var p:String,
    var d:String,
    var hs:String?,
    var mN:String?,
    var amn:String?,
    var ph:String?,
    var pph:String?,
    var san:String?,
    var tmt:String?,
    var tnm:String?,
    var et:String?
)
