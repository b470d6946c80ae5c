/*
 * Holds the app's theme choice in a global, changeable type and maps it to one of two hex colors,
 * given either as a parsed int or as the raw string.
 */
package com.rentedex.cmp.common.utils

import android.graphics.Color

object ThemeColor {

    private const val THEME_SINCE_START = "#3aadfb"
    private const val THEME_SINCE_71SP1 = "#297ffb"

    const val THEME_TYPE_SINCE_START = 0
    const val THEME_TYPE_SINCE_71SP1 = 1

    /**
     * Set through init or directly; values other than the two THEME_TYPE constants fall to the
     * else branches below.
     */
    @JvmStatic
    var type = THEME_TYPE_SINCE_71SP1

    @JvmStatic
    fun getThemeColor(): Int {
        // An unknown type yields Color.WHITE here.
        return when (type) {
            THEME_TYPE_SINCE_START -> {
                Color.parseColor(THEME_SINCE_START)
            }
            THEME_TYPE_SINCE_71SP1 -> {
                Color.parseColor(THEME_SINCE_71SP1)
            }
            else -> {
                Color.WHITE
            }
        }
    }

    @JvmStatic
    fun getThemeColorStr(): String {
        // An unknown type yields an empty string here, unlike the white that getThemeColor
        // returns.
        return when (type) {
            THEME_TYPE_SINCE_START -> {
                THEME_SINCE_START
            }
            THEME_TYPE_SINCE_71SP1 -> {
                THEME_SINCE_71SP1
            }
            else -> {
                ""
            }
        }
    }

    @JvmStatic
    fun getUpToDateThemeColor(): Int {
        // Parses the string from getUpToDateThemeColorStr, which follows the same type mapping as
        // getThemeColorStr.
        return Color.parseColor(getUpToDateThemeColorStr())
    }

    @JvmStatic
    fun getUpToDateThemeColorStr(): String {
        // The run block only calls getThemeColorStr, so the result is the same as that call.
        return type.run {
            getThemeColorStr()
        }
    }

    @JvmStatic
    fun init(type: Int) {
        this.type = type
    }

}
