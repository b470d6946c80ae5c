@file:JvmName("RxJavaKt")

package com.rentedex.cmp.common.extentions

import android.arch.lifecycle.GenericLifecycleObserver
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleOwner
import com.rentedex.cmp.common.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 在 io 线程订阅、主线程观察
 */
fun <T> Observable<T>.io_main(): Observable<T> =
    subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * 生命周期结束（ON_DESTROY）时停止
 */
fun <T> Observable<T>.autoDispose(owner: LifecycleOwner?): Observable<T> {
    // With no owner the stream is returned unchanged and runs until it ends or is disposed.
    if (owner == null) return this
    return Observable.create<Unit> { emitter ->
        val observer = GenericLifecycleObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) emitter.onNext(Unit)
        }
        // The state check and addObserver run on the main thread. An owner that is already
        // destroyed stops the stream at once instead of waiting for an event that will never come.
        AndroidSchedulers.mainThread().scheduleDirect {
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) emitter.onNext(Unit)
            else owner.lifecycle.addObserver(observer)
        }
        // On dispose or on the end of the stream the observer is removed, also on the main thread,
        // so the owner no longer holds it.
        emitter.setCancellable {
            AndroidSchedulers.mainThread().scheduleDirect { owner.lifecycle.removeObserver(observer) }
        }
    }.let { takeUntil(it) }
}

/**
 * Results are dropped and errors are only logged, so an error never reaches RxJava's global error
 * handler.
 */
private fun Observable<*>.onlyLog(): Disposable = subscribe({}, { LogUtils.e("RxJava", it) })

/**
 * 在UI线程执行
 */
fun <T> runOnUiThread(action: () -> T): Disposable =
    Observable.fromCallable { action() ?: Unit }.subscribeOn(AndroidSchedulers.mainThread()).onlyLog()

/**
 * 在后台线程执行
 */
fun doInBackground(action: () -> Unit): Disposable =
    Observable.fromCallable { action() }.subscribeOn(Schedulers.io()).onlyLog()

/**
 * 在后台线程算出结果的 Observable
 */
fun <T : Any> observableDoInBackground(action: () -> T): Observable<T> =
    Observable.fromCallable(action).subscribeOn(Schedulers.io())

/**
 * 在UI线程处理上一步的结果
 */
fun <T : Any, R : Any> Observable<T>.observableRunOnUiThread(action: (T) -> R): Observable<R> =
    observeOn(AndroidSchedulers.mainThread()).map { action(it) }

/**
 * 在UI线程接收结果或错误，owner 销毁后不再接收
 */
fun <T> Observable<T>.subscribeOnUiThread(
    owner: LifecycleOwner?,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit = { LogUtils.e("RxJava", it) }
): Disposable = observeOn(AndroidSchedulers.mainThread()).autoDispose(owner).subscribe({ onNext(it) }, { onError(it) })

/**
 * 开始执行
 */
fun <T> Observable<T>.commit(): Disposable = onlyLog()

/**
 * 延迟一段时间后在后台线程执行
 */
@JvmOverloads
fun delay(millisecond: Long, owner: LifecycleOwner? = null, action: () -> Unit): Disposable =
    Observable.timer(millisecond, TimeUnit.MILLISECONDS).autoDispose(owner).map { action() }.onlyLog()

@JvmName("longDelay")
fun Long.delay(owner: LifecycleOwner? = null, action: () -> Unit): Disposable = delay(this, owner, action)

/**
 * 延迟一段时间后在主线程执行
 * @param onDispose 等待被取消（owner 销毁或 dispose）而未执行 action 时调用
 */
@JvmOverloads
fun delayThenRunOnUiThread(
    millisecond: Long,
    owner: LifecycleOwner? = null,
    onDispose: (() -> Unit)? = null,
    action: () -> Unit
): Disposable {
    // onDispose runs at most once and never after the action has run. Disposal, the owner's
    // destruction (which ends the stream) and a normal completion all go through cancel.
    var ran = false
    var cancelled = false
    val cancel = {
        if (!ran && !cancelled) {
            cancelled = true
            onDispose?.invoke()
        }
    }
    // The timer ticks on the main thread, so the action runs there.
    return Observable.timer(millisecond, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
        .autoDispose(owner)
        .doOnDispose { cancel() }
        .subscribe({
            ran = true
            action()
        }, { LogUtils.e("RxJava", it) }, { cancel() })
}

@JvmName("longDelayThenRunOnUiThread")
fun Long.delayThenRunOnUiThread(owner: LifecycleOwner? = null, action: () -> Unit): Disposable =
    delayThenRunOnUiThread(this, owner, null, action)

private fun interval(
    millisecond: Long,
    immediately: Boolean,
    owner: LifecycleOwner?,
    onMain: Boolean,
    onSubscribe: ((Disposable) -> Unit)?,
    action: (Int) -> Boolean
) {
    // Background polls run on the computation scheduler. With immediately, the first poll comes at
    // once, else after one period; the count passed to the action starts at 0.
    val scheduler = if (onMain) AndroidSchedulers.mainThread() else Schedulers.computation()
    // the first tick may come before subscribe returns: the stream itself ends on the action's true
    val disposable = Observable.interval(if (immediately) 0 else millisecond, millisecond, TimeUnit.MILLISECONDS, scheduler)
        .autoDispose(owner)
        .takeUntil { action(it.toInt()) }
        .subscribe({}, { LogUtils.e("RxJava", it) })
    // The Disposable is handed over only after subscribe returns; the caller can dispose it to
    // stop polling before the action returns true.
    onSubscribe?.invoke(disposable)
}

/**
 * 使用RxJava执行轮询动作（后台线程），直到返回true结束；参数为已轮询的次数（从0起）
 */
@JvmOverloads
fun intervalUntilSuccess(
    millisecond: Long,
    immediately: Boolean = false,
    owner: LifecycleOwner? = null,
    onSubscribe: ((Disposable) -> Unit)? = null,
    action: (Int) -> Boolean
) = interval(millisecond, immediately, owner, false, onSubscribe, action)

/**
 * 使用RxJava执行轮询动作（主线程），直到返回true结束；参数为已轮询的次数（从0起）
 */
@JvmOverloads
fun intervalUntilSuccessOnMain(
    millisecond: Long,
    immediately: Boolean = false,
    owner: LifecycleOwner? = null,
    setDisposable: ((Disposable) -> Unit)? = null,
    nextInterval: (Int) -> Boolean
) = interval(millisecond, immediately, owner, true, setDisposable, nextInterval)

@JvmName("longIntervalUntilSuccessOnMain")
fun Long.intervalUntilSuccessOnMain(
    immediately: Boolean = false,
    owner: LifecycleOwner? = null,
    setDisposable: ((Disposable) -> Unit)? = null,
    nextInterval: (Int) -> Boolean
) = intervalUntilSuccessOnMain(this, immediately, owner, setDisposable, nextInterval)
