package com.rentedex.cmp.common.extentions

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.support.v4.app.Fragment
import android.view.View
import io.reactivex.disposables.Disposable
import java.util.Locale

/**
 * Java-facing bridge: each method wraps a callback interface into a lambda and forwards to the
 * Kotlin extension or top-level function of the same name.
 */
@Deprecated("建议直接调用对应的Kt方法，避免不必要的回调中转")
object AndroidUtil {
    /**
     * 延迟一段时间后在主线程执行
     * @param millisecond Long 延迟的时间
     * @param owner LifecycleOwner? 可绑定的生命周期
     * @param callback EventCallback
     */
    @JvmOverloads
    @JvmStatic
    fun delayThenRunOnUiThread(
        millisecond: Long,
        owner: LifecycleOwner? = null,
        callback: EventCallback,
    ) {
        // The trailing lambda selects the top-level Kotlin overload, not this member; dropping it
        // would make this method call itself forever.
        delayThenRunOnUiThread(millisecond, owner) { callback.onEvent() }
    }

    /**
     * 延迟一段时间后在主线程执行（并返回控制的Disposable）
     * @param millisecond Long 延迟的时间
     * @param owner LifecycleOwner? 可绑定的生命周期
     * @param callback EventCallback
     */
    @JvmOverloads
    @JvmStatic
    fun delayThenRunOnUiThreadWithRet(
        millisecond: Long,
        owner: LifecycleOwner? = null,
        callback: EventCallback,
    ) = delayThenRunOnUiThread(millisecond, owner) { callback.onEvent() }

    /**
     * 一段时间内再次点击事件不响应，防抖动
     * @param v View
     */
    @JvmStatic
    fun throttleFirstClick(v: View, listener: View.OnClickListener) {
        // Reuses the Kotlin extension's throttling; the original View is handed to the Java
        // listener.
        v.throttleFirstClick { listener.onClick(it) }
    }

    /**
     * 监听Activity resume
     * @param activity Activity
     * @param callback EventCallback
     */
    @JvmStatic
    fun doOnResume(
        activity: Activity,
        callback: EventCallback,
    ) {
        activity.doOnResumed { callback.onEvent() }
    }

    /**
     * 监听Activity pause
     * @param activity Activity
     * @param callback EventCallback
     */
    @JvmStatic
    fun doOnPause(
        activity: Activity,
        callback: EventCallback,
    ) {
        activity.doOnPaused { callback.onEvent() }
    }

    /**
     * 监听Activity destroyed
     * @param activity Activity
     * @param callback EventCallback
     */
    @JvmStatic
    fun doOnDestroy(
        activity: Activity,
        callback: EventCallback,
    ) {
        activity.doOnDestroyed { callback.onEvent() }
    }

    /**
     * Toast
     * @param msg String
     */
    @JvmStatic
    fun toastShort(msg: String) = toast(msg)

    /**
     * 对象转json
     * @param obj Any
     */
    @JvmStatic
    fun toJson(obj: Any) = obj.toJson()

    /**
     * Json数组字符串转换成列表
     * @param json String
     * @param clz Class<T>
     */
    @JvmStatic
    fun <T> toObjArray(json: String, clz: Class<T>): ArrayList<T>? = json.toObjArray(clz)

    /**
     * Json数组字符串转换成列表，转换不了时为空列表
     * @param json String
     * @param clz Class<T>
     */
    @JvmStatic
    fun <T> mapToObjArray(json: String, clz: Class<T>): ArrayList<T> = json.toObjArray(clz) ?: arrayListOf()

    /**
     * 获取时间戳
     * @param date String
     * @param format String
     */
    @JvmStatic
    fun getTime(date: String, format: String) = date.getTime(format)


    /**
     * 在UI线程执行
     */
    @JvmStatic
    fun runOnUiThread(fragment: Fragment, runnable: Runnable) {
        // Forwards to the Fragment extension so Java callers can pass a plain Runnable.
        fragment.runOnUiThread(runnable)
    }

    /**
     * 按格式格式化时间
     */
    @JvmOverloads
    @JvmStatic
    fun formatDate(
        date: Long,
        format: String,
        locale: Locale = Locale.getDefault(),
    ): String = date.formatDate(format, locale)


    /**
     * 比较字符串是否相同
     * @param withBlank 字符串是否包含空格（默认true）
     */
    @JvmOverloads
    @JvmStatic
    fun isStringEqual(str1: String?, str2: String?, withBlank: Boolean = true): Boolean {
        return if (withBlank) {
            // Exact comparison; strings differing only in blanks are unequal here.
            str1 == str2
        } else {
            // With withBlank false, blanks are stripped before comparing. Two nulls compare equal,
            // and null never equals a non-null string.
            str1?.replaceBlank() == str2?.replaceBlank()
        }
    }

    /**
     * 使用RxJava执行轮询动作，直到返回true结束
     *
     * 如果需要更新UI须使用[intervalUntilSuccessOnMain]
     *
     * @param millisecond Long 轮询间隔
     * @param immediately Boolean 是否立即开始第一次
     * @param owner LifecycleOwner? 可绑定的生命周期，跟随取消轮询
     */
    @JvmOverloads
    @JvmStatic
    fun intervalUntilSuccess(
        millisecond: Long,
        immediately: Boolean = false,
        owner: LifecycleOwner? = null,
        callback: JudgeCallback,
    ) {
        // The callback's Boolean result ends polling when true; while it returns false, polling
        // continues at the given interval.
        intervalUntilSuccess(millisecond, immediately, owner) { callback.onJudge() }
    }

    /**
     * 使用RxJava执行轮询动作，直到返回true结束。
     *
     * 如果需要更新UI须使用[intervalUntilSuccessOnMain]
     *
     * @param millisecond Long 轮询间隔
     * @param immediately Boolean 是否立即开始第一次
     * @param owner LifecycleOwner? 可绑定的生命周期，跟随取消轮询
     */
    @JvmOverloads
    @JvmStatic
    fun intervalUntilSuccess(
        millisecond: Long,
        immediately: Boolean = false,
        owner: LifecycleOwner? = null,
        callback: CountJudgeCallback,
    ) {
        // Passes the poll count through to the callback; the overload is chosen by callback type,
        // so JudgeCallback and CountJudgeCallback each need their own method.
        intervalUntilSuccess(millisecond, immediately, owner) { callback.onJudge(it) }
    }

    /**
     * 使用RxJava执行轮询动作，直到返回true结束。
     *
     * 在MainThread下执行，方便直接更新UI
     *
     * @param millisecond Long 轮询间隔
     * @param immediately Boolean 是否立即开始第一次
     * @param owner LifecycleOwner? 可绑定的生命周期，跟随取消轮询
     */
    @JvmOverloads
    @JvmStatic
    fun intervalUntilSuccessOnMain(
        millisecond: Long,
        immediately: Boolean = false,
        owner: LifecycleOwner? = null,
        callback: JudgeCallback,
    ) {
        intervalUntilSuccessOnMain(millisecond, immediately, owner) { callback.onJudge() }
    }

    /**
     * 使用RxJava执行轮询动作，直到返回true结束。
     *
     * 在MainThread下执行，方便直接更新UI
     *
     * @param millisecond Long 轮询间隔
     * @param immediately Boolean 是否立即开始第一次
     * @param owner LifecycleOwner? 可绑定的生命周期，跟随取消轮询
     */
    @JvmOverloads
    @JvmStatic
    fun intervalUntilSuccessOnMain(
        millisecond: Long,
        immediately: Boolean = false,
        owner: LifecycleOwner? = null,
        callback: CountDisposableJudgeCallback,
    ) {
        // The bound onSubscribe reference hands the Disposable to the caller, so a Java caller can
        // stop polling early; the judge lambda receives the poll count.
        intervalUntilSuccessOnMain(
            millisecond,
            immediately,
            owner,
            callback::onSubscribe
        ) { callback.onJudge(it) }
    }

    /**
     * Java-friendly callback types, usable as plain interfaces instead of Kotlin function types.
     */
    interface EventCallback {
        fun onEvent()
    }

    interface JudgeCallback {
        fun onJudge(): Boolean
    }

    interface CountJudgeCallback {
        fun onJudge(count: Int): Boolean
    }

    /**
     * onSubscribe receives the polling Disposable; onJudge works as in CountJudgeCallback.
     */
    interface CountDisposableJudgeCallback {
        fun onSubscribe(disposable: Disposable)
        fun onJudge(count: Int): Boolean
    }
}
