package com.rentedex.cmp.speech.data.model

/**
 * type  01,key类型
 * type 02,is类型
 */
data class RelationParam(var relationKey: String?, var relationValue: String?, var expressionSymbol: String?, var expressionType: String?, var type: String?)
