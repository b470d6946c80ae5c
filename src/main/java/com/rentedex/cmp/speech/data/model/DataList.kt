package com.rentedex.cmp.speech.data.model

/**
 *Description:通用列表
 */
data class DataList(val type: String, val items: ArrayList<Items>)
