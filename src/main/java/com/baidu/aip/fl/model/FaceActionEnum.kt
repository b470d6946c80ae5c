package com.baidu.aip.fl.model

/**
 * What a face screen is started for; the ordinal is the request code of its result.
 */
enum class FaceActionEnum {
    /**
     * Each request code is the ordinal, CREATE 0 to CHECK 3, so reordering these changes the
     * codes.
     */
    CREATE, UPDATE, OBTAIN, CHECK
}
