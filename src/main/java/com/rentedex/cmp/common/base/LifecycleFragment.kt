/*
 * A Fragment base that keeps its launching Intent inside its arguments bundle. It merges hidden
 * state, pause/resume and user-visible hints into a single visible flag, and tells visibility
 * listeners about changes 300 ms later through a dispatch that is cancelled and rescheduled when
 * the flag flips again. Start, stop, destroy and activity-result events go out to registered
 * lambdas, and every list is cleared in onDestroy. Subclasses supply a fake status bar holder,
 * which is sized to the status bar height when the activity is full screen, and keyboard show/hide
 * is tracked through a listener on the root view.
 */
package com.rentedex.cmp.common.base

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.support.annotation.ColorRes
import android.support.v4.app.Fragment
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.rentedex.cmp.common.extentions.getTopActivity
import com.rentedex.cmp.common.extentions.logD
import com.rentedex.cmp.common.extentions.delayThenRunOnUiThread
import com.rentedex.cmp.common.utils.CMPStatusBarUtiles
import com.rentedex.cmp.common.utils.DisplayUtil
import com.rentedex.cmp.common.utils.KeyboardShowListener

import io.reactivex.disposables.Disposable

import java.util.concurrent.CopyOnWriteArrayList

/**
 * cmp 页面管理单元，传入的 intent 存储在 arguments 中
 */
abstract class LifecycleFragment : Fragment() {

    companion object {
        /**
         * 启动界面时写入 intent 的自定义 requestCode 键
         */
        const val REQUEST_CODE_KEY = "cmpLifecycleRequestCode"

        private const val INTENT_KEY = "cmpLifecycleIntent"
    }

    /**
     * Filled in onViewCreated from the extra that startActivityForResult stamps onto the intent;
     * stays 0 when there is no intent or no extra.
     */
    var requestCode: Int = 0

    /**
     * 是否 resume
     */
    var resumed: Boolean = false

    /**
     * 当 onPause 的时候 visible 是否 true 的
     */
    var visibleWhenPause = false

    /**
     * 当前 fragment 是否可见
     */
    @JvmField
    var visible: Boolean = false

    /**
     * 当 keyboard show
     */
    var isKeyboardShow = false

    /**
     * 是否是 single-top 模式
     */
    var isSingleTop = false

    /**
     * 界面移除通知回调
     */
    var onRootRemoveNotifier: IntentCallback? = null

    /**
     * 界面唯一标识符
     */
    var identityCode: String = ""

    /**
     * CopyOnWriteArrayList lets listeners be added or removed while the delayed dispatch is
     * iterating.
     */
    private val visibleListeners = CopyOnWriteArrayList<VisibleListener>()
    /**
     * Handle to the pending delayed visibility dispatch, replaced on every change of visible.
     */
    private var invisibleDispose: Disposable? = null
    private val onActivityResultList = ArrayList<((Int, Int, Intent?) -> Unit)>()
    private val startListener = ArrayList<() -> Unit>()
    private val stopListener = ArrayList<() -> Unit>()
    private val destroyListener = ArrayList<() -> Unit>()

    abstract fun getFakeStatus(): FakeStatusHolder?

    abstract fun getScreenShotPageTitle(): String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        KeyboardShowListener.assistRoot(view).setListener(object : KeyboardShowListener.OnShowListener {
            override fun onEvent(isShow: Boolean, keyboardHeight: Int) {
                this@LifecycleFragment.isKeyboardShow = isShow
                onKeyBoardChange(isShow, keyboardHeight)
            }
        })
        // Must run after setIntent has filled the arguments, otherwise the null intent falls back
        // to 0.
        requestCode = getIntent()?.getIntExtra(REQUEST_CODE_KEY, 0) ?: 0
        handleFakeStatusBar()
        //默认首次 visible
        userVisibleHint = true
    }

    fun getIntent(): Intent? {
        // Returns null when arguments are unset or hold no intent under INTENT_KEY.
        return arguments?.getParcelable(INTENT_KEY) as Intent?
    }

    fun setIntent(intent: Intent) {
        val bundle = Bundle()
        bundle.putParcelable(INTENT_KEY, intent)
        // Replaces the whole arguments bundle, so any arguments set earlier are dropped.
        arguments = bundle
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the fake status bar sizing 300 ms after the configuration change, with the
        // delay tied to this fragment.
        delayThenRunOnUiThread(300, this) { handleFakeStatusBar() }
    }

    open fun handleFakeStatusBar() {
        // In full screen the placeholder takes the status bar height; otherwise its height is set
        // to 0, collapsing it.
        getFakeStatus()?.view?.layoutParams?.height =
                if (CMPStatusBarUtiles.isFullScreen(activity)) DisplayUtil.getStatusBarHeight() else 0
        getFakeStatus()?.view?.requestLayout()
        getFakeStatus()?.handleStatusText()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Routes show/hide transactions into the same visibility path as user-visible hints.
        userVisibleHint = !hidden
    }

    /**
     * 键盘显示时隐藏键盘并消耗事件
     * @return 键盘未显示时返回 false，不消耗事件
     */
    open fun handlePhysicalBack(): Boolean {
        // Returning true consumes the back press, so the first back only closes the keyboard.
        if (this.isKeyboardShow) {
            hideKeyboard()
            return true
        }
        return false
    }

    /**
     * 隐藏键盘
     */
    fun hideKeyboard() {
        view?.windowToken?.let {
            (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(it, 0)
        }
        // Cleared at once rather than waiting for the keyboard listener to report the change.
        this.isKeyboardShow = false
    }

    /**
     * 让宿主执行刷新操作
     */
    open fun refresh() {

    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Example: the fragment was visible when paused, so visibleWhenPause is true and resuming
        // sets the hint back to true, even though onPause had forced it to false.
        userVisibleHint = visibleWhenPause || userVisibleHint
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only real changes propagate, so a repeated true neither restarts the timer nor notifies
        // twice.
        if (visible == isVisibleToUser) return
        performSetUseVisibleHint(isVisibleToUser)
    }

    open fun performSetUseVisibleHint(isVisibleToUser: Boolean) {
        visible = isVisibleToUser
        // Example: the fragment becomes visible at t=0 and invisible at t=100. The first dispatch
        // is cancelled, so listeners get one call with false at about t=400.
        if (invisibleDispose != null && !invisibleDispose!!.isDisposed) invisibleDispose?.dispose()
        logD(javaClass.simpleName, "post ${if (isVisibleToUser) "visible---" else "invisible---"}")
        invisibleDispose = delayThenRunOnUiThread(300, this) {
            visibleListeners.forEach { it.onVisible(visible) }
            handleUserVisibleHint(visible)
        }
    }

    open fun handleUserVisibleHint(isVisibleToUser: Boolean) {

    }

    override fun startActivityForResult(intent: Intent?, requestCode: Int, options: Bundle?) {
        // The launched LifecycleFragment reads this extra back in onViewCreated.
        intent?.putExtra(REQUEST_CODE_KEY, requestCode)
        super.startActivityForResult(intent, requestCode, options)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
        // Remembers visibility before forcing it false, so onResume can restore it.
        visibleWhenPause = visible
        userVisibleHint = false
    }

    fun addOnVisibleListener(onResume: ((Boolean) -> Unit)) {
        visibleListeners.add(object : VisibleListener {
            override fun onVisible(visible: Boolean) {
                onResume.invoke(visible)
            }
        })
        // New listeners are called immediately with the current state and then again on each
        // change.
        onResume.invoke(visible)
    }

    fun addOnVisibleListener(onResume: VisibleListener) {
        visibleListeners.add(onResume)
        onResume.onVisible(visible)
    }

    fun removeOnVisibleListener(onResume: VisibleListener) {
        visibleListeners.remove(onResume)
    }

    interface VisibleListener {
        fun onVisible(visible: Boolean)
    }

    interface IntentCallback {
        fun onRemove(requestCode: Int, resultCode: Int, data: Intent?)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every registered action receives every result, so filtering by requestCode is left to
        // the action.
        onActivityResultList.forEach { it.invoke(requestCode, resultCode, data) }
    }

    open fun doOnActivityResult(action: ((Int, Int, Intent?) -> Unit)) {
        onActivityResultList.add(action)
    }

    override fun onStart() {
        super.onStart()
        startListener.forEach { it.invoke() }
    }

    open fun doOnStart(action: () -> Unit) {
        startListener.add(action)
    }

    override fun onStop() {
        super.onStop()
        stopListener.forEach { it.invoke() }
    }

    open fun doOnStop(action: () -> Unit) {
        stopListener.add(action)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroy actions run before the lists are cleared.
        destroyListener.forEach { it.invoke() }
        onActivityResultList.clear()
        visibleListeners.clear()
        startListener.clear()
        stopListener.clear()
        destroyListener.clear()
    }

    open fun doOnDestroy(action: () -> Unit) {
        destroyListener.add(action)
    }

    open fun onKeyBoardChange(
            isShow: Boolean, keyboardHeight: Int
    ) {
    }

    /**
     * 状态栏需要关联界面的首层界面背景色统一
     */
    fun setStatusBarColorRes(@ColorRes statusColor: Int) {
        // On API 21 and above, a status bar color of 0 means the fake view paints the bar. Below
        // 21, that happens in full-screen or auto-hide mode; otherwise the real status bar
        // background is set.
        val isPaintStatus = if (Build.VERSION.SDK_INT >= 21) activity?.window?.statusBarColor == 0
        else CMPStatusBarUtiles.isFullScreen(activity) || CMPStatusBarUtiles.isAutoHide(activity)
        if (isPaintStatus) {
            getFakeStatus()?.setStatusColor(resources.getColor(statusColor))
        } else {
            CMPStatusBarUtiles.setStatusBarBackgroundColor(activity, statusColor)
        }
    }

    /**
     * Wraps a view painted as the status bar background; its color also decides the status bar
     * text style.
     */
    class FakeStatusHolder(val view: View, color: Int) {
        var color: Int = color

        init {
            // Construction applies the color at once, repainting the view and updating the text
            // style.
            setStatusColor(color)
        }

        fun setStatusColor(color: Int) {
            this.color = color
            view.setBackgroundColor(color)
            handleStatusText()
        }

        fun handleStatusText() {
            // Uses the top activity rather than the fragment's host; nothing is done when there is
            // none.
            val topActivity = getTopActivity()
            if (topActivity != null) {
                // The result of isWhiteEnough(color) is passed as the text style flag.
                CMPStatusBarUtiles.setStatusBarTextStyle(topActivity.window
                        , CMPStatusBarUtiles.isWhiteEnough(color))
            }
        }
    }
}
