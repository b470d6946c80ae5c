/*
 * Holds one search hit: creator, icon, begin and end times, title and goto parameters.
 */
package com.rentedex.cmp.speech.data.model

/**
 * Times stay unparsed strings; gotoParams is untyped.
 */
data class SearchData(var creator: String?,
                      var icon: String?,
                      var endTime: String?,
                      var beginTime: String?,
                      var title: String?,
                      var gotoParams: Any?)//跳转参数
