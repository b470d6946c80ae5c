/*
 * Mutable record of one member's id, name, post and account, with type defaulting to "Member".
 */
package com.rentedex.cmp.speech.data.model

data class ScriptMember(
    var id:String?,
    var name:String?,
    var type: String = "Member",
    var post:String?,
    var account:String?
)
