/*
 * Maps value-type tags to their string names and reformats a value by its tag. Date, time and
 * datetime values are turned into a long by TimeFormat.getLongTime and written back out with a
 * fixed pattern. Every other tag, known or not, returns the source unchanged.
 */
package com.rentedex.cmp.speech.domain.model

import com.rentedex.cmp.speech.domain.util.TimeFormat
import kotlin.jvm.JvmStatic

object DataType {
    const val TEXT: String = "text"
    const val NUMBER: String = "number"
    const val DATE: String = "date"
    const val TIME: String = "time"
    const val DATETIME: String = "datetime"
    const val TIMESTAMP: String = "timestamp"
    const val MEMBER: String = "member"
    const val POST: String = "post"
    const val LEVEL: String = "level"
    const val DEPARTMENT: String = "department"
    const val ACOUNT: String = "account"
    const val MULTIPLEORG: String = "multipleOrg"

    @JvmStatic
    fun formatByType(type: String, source: String): String {
        var source: String? = source
        when (type) {
            DATE -> {
                source = TimeFormat.timeFormat(TimeFormat.getLongTime(source), "yyyy-MM-dd")
            }

            TIME -> {
                source = TimeFormat.timeFormat(TimeFormat.getLongTime(source), "HH:mm:ss")
            }

            DATETIME -> {
                source = TimeFormat.timeFormat(TimeFormat.getLongTime(source), "yyyy-MM-dd HH:mm:ss")
            }

            // TEXT and TIMESTAMP, like unknown tags, leave source as it came in.
            TEXT, TIMESTAMP -> {}

            else -> {}
        }
        return source!!
    }
}
