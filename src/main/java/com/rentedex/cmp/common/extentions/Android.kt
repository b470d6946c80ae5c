@file:JvmName("AndroidKt")

package com.rentedex.cmp.common.extentions

import android.app.Activity
import android.app.Dialog
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.rentedex.cmp.common.base.BaseActivity
import com.rentedex.cmp.common.base.BaseApplication
import com.rentedex.cmp.common.utils.LogUtils
import com.rentedex.cmp.common.utils.safe.AndroidDesUtil
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Created on first use; it queues work on the main thread from any other thread.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Clicks that follow the last handled one within this time are dropped. */
private const val THROTTLE_MILLISECOND = 500L

/**
 * On the main thread the action runs at once, so the caller's order of steps is kept; from any
 * other thread it is queued and runs later.
 */
private fun onMain(action: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
}

/**
 * 应用的 Context
 */
val appCtx: Context
    @JvmName("appCtx") get() = BaseApplication.instance

fun getAppCtx(): Context = BaseApplication.instance

/**
 * 最上层未销毁的 Activity
 */
fun getTopActivity(): Activity? = BaseApplication.instance.getTopActivity()

fun getTopLifecycleOwner(): LifecycleOwner? = BaseApplication.instance.getTopLifecycleOwner()

/**
 * 在UI线程执行（Fragment 已脱离 Activity 时不执行）
 */
fun Fragment.runOnUiThread(runnable: Runnable) {
    activity?.runOnUiThread(runnable)
}

/**
 * 从父布局中移除
 */
fun View?.safetyRemoveFromParent() {
    (this?.parent as? ViewGroup)?.removeView(this)
}

/**
 * A dialog with no Activity as owner or context counts as alive; only a finishing or destroyed
 * Activity stops the show or the dismiss.
 */
private fun Dialog.ownerAlive(): Boolean {
    val owner = ownerActivity ?: (context as? Activity)
    return owner == null || !(owner.isFinishing || owner.isDestroyed)
}

/**
 * 显示 Dialog，所属 Activity 已结束时不显示
 */
fun Dialog?.safetyShow() {
    // A dialog that is already showing is left as it is, so a second call does not show it twice.
    if (this == null || isShowing || !ownerAlive()) return
    try {
        show()
    } catch (e: Exception) {
        LogUtils.e("safetyShow", e)
    }
}

@JvmName("safetyShowDialog")
fun safetyShow(dialog: Dialog?) = dialog.safetyShow()

/**
 * 关闭 Dialog，未显示或所属 Activity 已结束时不关闭
 */
fun Dialog?.safetyDismiss() {
    if (this == null || !isShowing || !ownerAlive()) return
    try {
        dismiss()
    } catch (e: Exception) {
        LogUtils.e("safetyDismiss", e)
    }
}

@JvmName("safetyDismissDialog")
fun safetyDismiss(dialog: Dialog?) = dialog.safetyDismiss()

/**
 * 加密后存入
 */
fun SharedPreferences.Editor.putEncodedString(key: String, value: String?): SharedPreferences.Editor =
    putString(key, value?.let { AndroidDesUtil.encode(it) })

/**
 * 读出并解密；没有存过时为 defValue
 */
@JvmOverloads
fun SharedPreferences.getDecodedString(key: String, defValue: String = ""): String {
    // A missing key and a stored null both give defValue; only a stored value is decoded.
    val stored = getString(key, null) ?: return defValue
    return AndroidDesUtil.decode(stored)
}

/**
 * Uri 对应的本地文件路径；content 的 Uri 取其 _data 列，取不到时为 Uri 本身
 */
@JvmName("uriFileTruePath")
fun Uri?.getFileTruePath(): String {
    if (this == null) return ""
    return when (scheme) {
        // A Uri with no scheme is taken as a plain path.
        null, "file" -> path ?: ""
        "content" -> try {
            // A failed query, a missing _data column or an empty cursor all give null, and so the
            // Uri's own text.
            appCtx.contentResolver.query(this, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                val index = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (index >= 0 && it.moveToFirst()) it.getString(index) else null
            }
        } catch (e: Exception) {
            null
        } ?: toString()
        else -> toString()
    }
}

fun getFileTruePath(uri: Uri?): String = uri.getFileTruePath()

/**
 * 去掉 file:// 前缀
 */
@JvmName("stringRemoveFileScheme")
fun String?.removeFileScheme(): String {
    if (this == null) return ""
    return if (startsWith("file://")) substring("file://".length) else this
}

fun removeFileScheme(path: String?): String = path.removeFileScheme()

/**
 * 文件名中不能用的字符换成 "_"
 */
@JvmName("replaceSpecialCharactersOf")
fun String?.replaceSpecialCharacters(): String = this?.replace(Regex("[\\\\/:*?\"<>|\\r\\n\\t]"), "_") ?: ""

fun replaceSpecialCharacters(name: String?): String = name.replaceSpecialCharacters()

/**
 * 去掉空白字符
 */
fun String.replaceBlank(): String = replace(Regex("\\s"), "")

@JvmName("toastText")
fun CharSequence?.toast(duration: Int = Toast.LENGTH_SHORT) {
    // A null text shows no toast.
    val text = this ?: return
    onMain { Toast.makeText(appCtx, text, duration).show() }
}

@JvmName("toastRes")
fun @receiver:StringRes Int.toast(duration: Int = Toast.LENGTH_SHORT) = appCtx.getString(this).toast(duration)

@JvmOverloads
fun toast(msg: CharSequence?, duration: Int = Toast.LENGTH_SHORT) = msg.toast(duration)

@JvmOverloads
fun toast(@StringRes resId: Int, duration: Int = Toast.LENGTH_SHORT) = resId.toast(duration)

/**
 * 一段时间内再次点击事件不响应，防抖动
 * @param millisecond 两次响应之间至少间隔的时间
 */
@JvmName("viewThrottleFirstClickMillis")
fun View.throttleFirstClick(millisecond: Long, action: (View) -> Unit) {
    // Each call sets a new listener with its own time. 0 means no click has been handled yet, so
    // the first click always runs.
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        // Dropped clicks do not move last. With 500 ms, clicks at 1000, 1300 and 1600 run the
        // first and the third.
        if (last == 0L || now - last >= millisecond) {
            last = now
            action(it)
        }
    }
}

@JvmName("viewThrottleFirstClick")
fun View.throttleFirstClick(action: (View) -> Unit) = throttleFirstClick(THROTTLE_MILLISECOND, action)

@JvmOverloads
fun throttleFirstClick(view: View, millisecond: Long = THROTTLE_MILLISECOND, action: (View) -> Unit) =
    view.throttleFirstClick(millisecond, action)

/**
 * Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 10 dp gives 27.5 +
 * 0.5, which is 28 px.
 */
fun dpToPx(dp: Float): Int = (dp * appCtx.resources.displayMetrics.density + 0.5f).toInt()

fun dpToPx(dp: Int): Int = dpToPx(dp.toFloat())

@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(toFloat())

@JvmName("floatDpToPx")
fun Float.dpToPx(): Int = dpToPx(this)

fun View.setPadding(padding: Int) = setPadding(padding, padding, padding, padding)

/**
 * 按格式格式化时间
 */
@JvmName("longFormatDate")
fun Long.formatDate(format: String, locale: Locale = Locale.getDefault()): String =
    SimpleDateFormat(format, locale).format(this)

@JvmOverloads
fun formatDate(date: Long, format: String, locale: Locale = Locale.getDefault()): String = date.formatDate(format, locale)

/**
 * 按格式解析出时间戳，解析不了时为 0
 */
@JvmName("stringGetTime")
fun String.getTime(format: String, locale: Locale = Locale.getDefault()): Long = try {
    SimpleDateFormat(format, locale).parse(this)?.time ?: 0L
} catch (e: Exception) {
    0L
}

@JvmOverloads
fun getTime(date: String, format: String, locale: Locale = Locale.getDefault()): Long = date.getTime(format, locale)

/**
 * 网页的颜色值："#RGB"、"#RRGGBB"、"#RRGGBBAA"、"rgb(r,g,b)"、"rgba(r,g,b,a)"
 */
fun parseColor(color: String): Int {
    val text = color.trim()
    // Matched on the lower-cased text, so "RGB(...)" works too; the values inside are split on
    // commas and trimmed.
    val rgb = Regex("rgba?\\(([^)]*)\\)").matchEntire(text.lowercase(Locale.ROOT))
    if (rgb != null) {
        val parts = rgb.groupValues[1].split(",").map { it.trim() }
        // Alpha is given as a fraction from 0 to 1 and scaled to 0..255 with rounding: 0.5 becomes
        // 128.
        val alpha = if (parts.size > 3) (parts[3].toFloat() * 255 + 0.5f).toInt() else 255
        return Color.argb(alpha, parts[0].toInt(), parts[1].toInt(), parts[2].toInt())
    }
    val hex = text.removePrefix("#")
    return when (hex.length) {
        // "#abc" becomes "#aabbcc".
        3 -> Color.parseColor("#" + hex.map { "$it$it" }.joinToString(""))
        // The web order RRGGBBAA becomes Android's AARRGGBB: "#11223380" becomes "#80112233".
        8 -> Color.parseColor("#" + hex.substring(6) + hex.substring(0, 6))
        else -> Color.parseColor("#$hex")
    }
}

/**
 * Listeners are kept per Activity and per event name; the same action added twice is kept twice.
 */
private fun Activity.addLifeCycleListener(event: String, action: (Any?) -> Unit) {
    BaseApplication.instance.lifeCycleListenerMap
        .getOrPut(this) { ConcurrentHashMap() }
        .getOrPut(event) { CopyOnWriteArrayList() }
        .add(action)
}

fun Activity?.doOnDestroyed(action: (Any?) -> Unit) {
    this?.addLifeCycleListener("onDestroyed", action)
}

fun Activity?.doOnResumed(action: (Any?) -> Unit) {
    this?.addLifeCycleListener("onResumed", action)
}

fun Activity?.doOnPaused(action: (Any?) -> Unit) {
    this?.addLifeCycleListener("onPaused", action)
}

fun Activity?.doOnStart(action: (Any?) -> Unit) {
    this?.addLifeCycleListener("onStarted", action)
}

fun Activity?.doOnStop(action: (Any?) -> Unit) {
    this?.addLifeCycleListener("onStopped", action)
}

fun BaseActivity?.doOnActivityResult(action: (Int, Int, Intent?) -> Unit) {
    this?.onActivityResultList?.add(action)
}

/**
 * 移除 doOnXxx 加入的监听
 */
fun removeLifeCycleListener(activity: Activity?, action: (Any?) -> Unit) {
    // Removes the action from every event list of that Activity; a null Activity, or one with no
    // listeners, does nothing.
    BaseApplication.instance.lifeCycleListenerMap[activity ?: return]?.values?.forEach { it.remove(action) }
}

/**
 * 浅拷贝出一个新列表
 */
fun <T> Collection<T>.copy(): ArrayList<T> = ArrayList(this)

/**
 * JSON 序列化
 */
fun toJson(obj: Any): String = obj.toJson()
