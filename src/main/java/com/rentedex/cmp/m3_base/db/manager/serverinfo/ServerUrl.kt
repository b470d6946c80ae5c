package com.rentedex.cmp.m3_base.db.manager.serverinfo

/**
 * Description: ServerUrl相关
 */

fun String.removeRentedex(): String {
    return if (this.startsWith("/rentedex")) {
        // Only the first "/rentedex" is removed, the leading one. For example "/rentedex/rest" becomes
        // "/rest".
        this.replaceFirst("/rentedex", "");
    } else {
        this
    }
}
