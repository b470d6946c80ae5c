/*
 * Message data that carries DataList entries; only the subtitle and creation date may be null.
 */
package com.rentedex.cmp.speech.data.model

import java.util.ArrayList

data class ArrangeMessage(
    val type: String,
    val title: String,
    val subTitle: String?,
    val createDate: String?,
    val remarks: String,
    val dataList: ArrayList<DataList>
)
