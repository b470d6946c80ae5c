/*
 * Groups the key settings, remind rule, switch, check URL and commands; only messageRemindRule is
 * non-nullable.
 */
package com.rentedex.cmp.speech.data.model

import java.util.ArrayList

data class BaiduAiConfig(
    val baiduAppKey: BaiduAppKey?,
    val ticket: String?,
    val messageRemindRule: SmartMessageConfig,
    val switchButton: String?,
    val robotCheckUrl: String?,
    val commands: ArrayList<Command>?
)
