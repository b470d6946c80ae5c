/*
 * Pairs one slot key with its list of string values.
 */
package com.rentedex.cmp.speech.data.model

import java.util.ArrayList

data class SlotVo(var slotKey: String?, var slotValues: ArrayList<String>?)
