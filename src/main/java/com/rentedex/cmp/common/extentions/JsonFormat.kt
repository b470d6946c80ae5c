/*
 * Turns objects into JSON and back with one shared Gson instance; every reader catches any
 * Exception and returns null rather than throwing.
 */
package com.rentedex.cmp.common.extentions

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

private val gson = Gson()

/**
 * JSON 序列化
 */
@Throws(JsonSyntaxException::class)
fun Any.toJson(): String = gson.toJson(this)

/**
 * JSON 反序列化
 */
fun <T> String.toObj(clazz: Class<T>): T? = try {
    gson.fromJson(this, clazz)
} catch (e: Exception) {
    null
}

/**
 * JSON 反序列化
 */
fun <T> String.toObj(type: Type): T? = try {
    gson.fromJson(this, type)
} catch (e: Exception) {
    null
}

/**
 * JSON 反序列化（类型由调用处推断）
 */
inline fun <reified T> String.toObj(): T? = toObj<T>(object : TypeToken<T>() {}.type)

/**
 * 把Json Array字符串转换成List列表（元素类型由调用处推断）
 */
inline fun <reified T> String.toObjArray(): ArrayList<T>? = toObjArray(T::class.java)

/**
 * 把Json Array字符串转换成List列表
 */
fun <T> String.toObjArray(clz: Class<T>): ArrayList<T>? {
    return try {
        // Parsing to a tree first means a top level that is not an array, such as "{}", throws
        // here and ends in null.
        val jsonArray = JsonParser().parse(this).asJsonArray
        // Each element is converted with clz alone, so any generic type arguments of the element
        // class are not kept.
        jsonArray.map { gson.fromJson(it, clz) }.toCollection(arrayListOf())
    } catch (e: Exception) {
        null
    }
}
