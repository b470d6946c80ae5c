/*
 * Holds process-wide state: a singleton reference, a preferences file, a stack of live activities
 * and per-activity lifecycle listener tables. onCreate registers lifecycle callbacks that add
 * activities when they are created, remove them when destroyed, and call the listeners stored
 * under each event name for that activity. The lookup methods walk the stack from its end and skip
 * destroyed activities. An RxJava global error handler is also installed that only logs.
 */
package com.rentedex.cmp.common.base

import android.app.Activity
import android.app.Application
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.os.Bundle
import com.rentedex.cmp.common.extentions.logE
import com.rentedex.cmp.common.utils.LocaleChangeReceiver
import io.reactivex.plugins.RxJavaPlugins
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

open class BaseApplication : Application() {
  
  lateinit var sharedPreferences: SharedPreferences
    private set
  
  companion object {
    /**
     * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    @JvmStatic
    lateinit var instance: BaseApplication
      private set
    
    /**
     * When one activity opens another, the first pauses and then the second resumes, so the flag
     * ends up true.
     */
    @JvmStatic
    var isActivityVisible: Boolean = false // 是否有activity可见
  }
  
  /**
   * Ordered by creation, so the last element is the newest activity, not necessarily the one on
   * screen.
   */
  val activityStack = CopyOnWriteArrayList<Activity>()
  
  fun getTopActivity(): Activity? {
    // Example: with stack [A, B, C] where C is destroyed but not yet removed, this returns B.
    for (i in activityStack.size - 1 downTo 0) {
      if (!activityStack[i].isDestroyed) {
        return activityStack[i]
      }
    }
    return null
  }
  
  fun getSecTopActivity(): Activity? {
    // Starting at size-2 skips the last entry whatever its state, so [A, B, C] with B destroyed
    // returns A, and a single-entry stack gives an empty range and null.
    for (i in activityStack.size - 2 downTo 0) {
      if (!activityStack[i].isDestroyed) {
        return activityStack[i]
      }
    }
    return null
  }
  
  fun getTopLifecycleOwner(): LifecycleOwner? {
    for (i in activityStack.size - 1 downTo 0) {
      if (!activityStack[i].isDestroyed && activityStack[i] is LifecycleOwner) {
        return activityStack[i] as LifecycleOwner
      }
    }
    return null
  }
  
  /**
   * Keyed by activity, then by event name ("onPaused", "onResumed", "onStarted", "onStopped",
   * "onSaveInstanceState", "onDestroyed"); only onSaveInstanceState listeners receive a non-null
   * argument, the bundle.
   */
  val lifeCycleListenerMap: ConcurrentHashMap<Activity, ConcurrentHashMap<String, CopyOnWriteArrayList<((Any?) -> Unit?)?>>> = ConcurrentHashMap()
  
  override fun onCreate() {
    super.onCreate()
    
    registerReceiver(LocaleChangeReceiver(), IntentFilter(Intent.ACTION_LOCALE_CHANGED))
    
    instance = this
    // This matches the file name PreferenceManager uses for default shared preferences.
    sharedPreferences = getSharedPreferences("${packageName}_preferences", Context.MODE_PRIVATE)
    registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
      override fun onActivityPaused(activity: Activity) {
        isActivityVisible = false
        lifeCycleListenerMap[activity]?.get("onPaused")?.forEach { it?.invoke(null) }
      }
      
      override fun onActivityResumed(activity: Activity) {
        isActivityVisible = true
        lifeCycleListenerMap[activity]?.get("onResumed")?.forEach { it?.invoke(null) }
      }
      
      override fun onActivityStarted(activity: Activity) {
        lifeCycleListenerMap[activity]?.get("onStarted")?.forEach { it?.invoke(null) }
      }
      
      override fun onActivityDestroyed(activity: Activity) {
        activityStack.remove(activity)
        // Destroy listeners run before the activity's table is removed, so they fire once and the
        // whole table is then dropped.
        lifeCycleListenerMap[activity]?.get("onDestroyed")?.forEach { it?.invoke(null) }
        lifeCycleListenerMap.remove(activity)
      }
      
      override fun onActivitySaveInstanceState(activity: Activity, bundle: Bundle?) {
        lifeCycleListenerMap[activity]?.get("onSaveInstanceState")?.forEach { it?.invoke(bundle) }
      }
      
      override fun onActivityStopped(activity: Activity) {
        lifeCycleListenerMap[activity]?.get("onStopped")?.forEach { it?.invoke(null) }
      }
      
      // Creation only records the activity; no listeners are called for it.
      override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        activityStack.add(activity)
      }
    })
    
    // Replacing RxJava's default handler means errors it cannot deliver, for example after
    // disposal, are logged instead of being rethrown and crashing the app.
    RxJavaPlugins.setErrorHandler {
      logE {
        it.toString()
      }
      
    } // don't crash
  }
  
}
