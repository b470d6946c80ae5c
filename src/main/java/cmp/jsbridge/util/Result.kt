/*
 * Base bridge reply that holds a string code and serializes itself through toJson by default.
 */
package cmp.jsbridge.util

import com.rentedex.cmp.common.extentions.toJson

abstract class Result(val code: String) {
    open fun toJsonString(): String {
        return toJson()
    }
}
