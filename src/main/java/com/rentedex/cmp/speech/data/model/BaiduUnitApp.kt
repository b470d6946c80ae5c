/*
 * Holds the nullable scene, ID, keys, version, URL, end time and error for a unit app.
 */
package com.rentedex.cmp.speech.data.model

/**
 * As a data class, equality and copy() cover all nine fields.
 */
data class BaiduUnitApp(val unitSceneID: String?,
                        val unitAppID: String?,
                        val unitAPIKey: String?,
                        val unitSecretKey: String?,
                        val unitVersion: String?,
                        val unitUrl: String?,
                        val endTime: Long?,
                        val baiduAppError: BaiduAppError?,
                        val xiaozVersion: String?)
