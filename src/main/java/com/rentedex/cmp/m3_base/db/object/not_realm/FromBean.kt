/*
 * Holds a text value plus group and send flags, both false by default.
 */
package com.rentedex.cmp.m3_base.db.`object`.not_realm

data class FromBean(
        val txt : String,
        val isGroup : Boolean = false,
        val isSend : Boolean = false
)
