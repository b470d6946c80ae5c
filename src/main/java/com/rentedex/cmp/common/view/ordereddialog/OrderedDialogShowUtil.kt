/*
 * Keeps, for each activity, a list of queued dialog wrappers and shows the highest-order one whose
 * show judge passes. showDialog adds a wrapper and registers a destroy hook that dismisses and
 * drops the activity's dialogs. It also adds a dismiss listener that removes the wrapper and picks
 * the next one. reallyShowDialog shows the pick only when no positive-order wrapper is already
 * showing, unless mustShowIfOrderIsMax is set. refresh re-runs the pick after outside state
 * changes, such as a show judge's result.
 */
package com.rentedex.cmp.common.view.ordereddialog

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.content.DialogInterface
import com.rentedex.cmp.common.extentions.doOnDestroyed
import com.rentedex.cmp.common.extentions.intervalUntilSuccessOnMain
import com.rentedex.cmp.common.extentions.safetyDismiss
import com.rentedex.cmp.common.extentions.safetyShow
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 有序对话框的显示管理
 * 根据不同activity去紧促的显示最大的权限，其他的都进行存储，等待下次
 */
object OrderedDialogShowUtil {

    /**
     * The key is the Activity instance. Each list holds both waiting and showing wrappers, and a
     * wrapper leaves the list when it is dismissed.
     */
    val map = ConcurrentHashMap<Activity, CopyOnWriteArrayList<OrderedDialogWrapper>>()

    /**
     * 添加 dialog 到队列中进行展示
     */
    @JvmStatic
    fun showDialog(activity: Activity, orderedDialog: OrderedDialogWrapper) {
        val existDialogs = map[activity]

        if (existDialogs != null) {
            // A wrapper already queued is not added twice, but it still triggers a pick.
            if (existDialogs.contains(orderedDialog)) {
                //如果这个已经存在，就不需要重复添加他进来了
                reallyShowDialog(activity)
                return
            }

            if (orderedDialog.ignoreIfOrderExist) {
                //如果已经有相同order的dialog添加进来了
                val exist = existDialogs.any { it.order == orderedDialog.order }
                if (exist) {
                    return
                }
            }

            existDialogs.add(orderedDialog)
        } else {
            map[activity] = CopyOnWriteArrayList<OrderedDialogWrapper>().also {
                it.add(orderedDialog)
            }
        }

        // A destroy hook is registered on every successful add.
        activity.doOnDestroyed {
            map[activity]?.forEach { it.dialog?.safetyDismiss() }
            map.remove(activity)
        }
        // Example: 20000 is showing and 10000 is waiting. Dismissing 20000 removes it, and the
        // next pick shows 10000.
        orderedDialog.addOnDismissListener(object : DialogInterface.OnDismissListener {
            override fun onDismiss(di: DialogInterface?) {
                orderedDialog.isShowing = false
                map[activity]?.remove(orderedDialog)
                reallyShowDialog(activity)
            }
        })
        reallyShowDialog(activity)
    }

    /**
     * 刷新界面的显示
     * @param activity 要刷新的界面
     */
    @JvmStatic
    fun refresh(activity: Activity) {
        reallyShowDialog(activity)
    }

    /**
     * 选择最大的对话框进行展示
     */
    private fun reallyShowDialog(activity: Activity) {
        // Locking on map keeps picks from overlapping across threads.
        synchronized(map) {
            map[activity]?.apply {
                // A wrapper whose judge returns false is skipped this round but stays queued for
                // later picks.
                filter {
                    val showJudge = it.showJudge
                    if (showJudge != null) {
                        showJudge.onJudge()
                    } else {
                        true
                    }
                }.maxByOrNull { it.order }
                    ?.also { wrapper ->
                        if (!wrapper.isShowing) {
                            // If the top wrapper is already showing, nothing happens. Example:
                            // while 10000 is showing, a new 20000 without mustShowIfOrderIsMax
                            // waits until 10000 is dismissed.
                            if (wrapper.mustShowIfOrderIsMax ||
                                map[activity].orEmpty().filter { it.isShowing && it.order > 0 }
                                    .isEmpty()
                            ) {
                                // 可能是已经有一个很重要的dialog正在显示了，我们不应该去阻塞他
                                wrapper.isShowing = true
                                // isShowing is set before the retry loop starts, so a concurrent
                                // pick cannot start a second display of the same wrapper.
                                intervalUntilSuccessOnMain(
                                    300,
                                    true,
                                    activity as? LifecycleOwner
                                ) { remaining ->
                                    if (remaining > 10 * 2) {
                                        // When the callback's count exceeds 20, the activity's
                                        // whole queue is removed from the map.
                                        map.remove(activity)
                                        true
                                    } else if (activity.isDestroyed) {
                                        false
                                    } else {
                                        // A show-command listener, if present, replaces the
                                        // dialog's own display and is given the wrapper's
                                        // dismissListener.
                                        wrapper.onShowCommandListener?.run {
                                            this.onShowCommand(wrapper.dismissListener)
                                        } ?: wrapper.dialog?.safetyShow()
                                        true
                                    }
                                }
                            }
                        }
                    }
            }
        }
    }

    /**
     * 清空这个 activity 在 map 内存储的dialog辅助
     */
    @JvmStatic
    fun clear(activity: Activity) {
        // Empties the list but keeps the map key and does not dismiss dialogs that are showing.
        map[activity]?.clear()
    }

    /**
     * 查看是否包含指定的优先级的弹窗
     */
    @JvmStatic
    fun contains(activity: Activity, order: Int): Boolean {
        // Matches any queued wrapper with this order, whether or not it is showing.
        return map[activity]?.find {
            it.order == order
        } != null
    }
}
