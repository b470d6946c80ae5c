/*
 * Groups base intent, query conditions and search result; reading an unassigned lateinit field
 * throws.
 */
package com.rentedex.cmp.speech.data.model

/**
 * 初始化查询出来的数据
 *
 * @property params 查询条件
 */
class RenderListData {
    lateinit var baseIntent: BaseIntent
    lateinit var params : Any
    lateinit var searchResult: SearchResult
}
