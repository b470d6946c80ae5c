/*
 * Holds mutable, nullable slot and option lists plus actionId, type and say strings.
 */
package com.rentedex.cmp.speech.data.model

data class UnitVo(

    var slots:ArrayList<SlotVo>?,
    var options:ArrayList<OptionVo>?,
    var actionId:String?,
    var type:String?,
    var say:String?

)
