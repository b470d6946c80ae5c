/*
 * Provides a base activity that logs lifecycle steps and passes activity results, new intents and
 * configuration changes on to callbacks registered by other code. Result and new-intent callbacks
 * are kept in plain lists that are cleared in onDestroy. Configuration listeners are kept in a
 * copy-on-write list that nothing here empties. When the activity is recreated, saved fragment
 * state is stripped from the bundle before the superclass restores it.
 */
package com.rentedex.cmp.common.base

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.rentedex.cmp.common.utils.LogUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 基类Activity
 */
abstract class BaseActivity : AppCompatActivity() {

    //打印tag
    @JvmField
    var TAG: String = javaClass.simpleName

    //activity回调集合
    val onActivityResultList = ArrayList<(Int, Int, Intent?) -> Unit>()

    //onNewIntent回调集合
    val onNewIntentList = ArrayList<(Intent?) -> Unit>()

    interface ConfigurationChangedListener {
        fun onConfigurationChanged(newConfig: Configuration?)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        
        LogUtils.d(TAG, "Incoming Result. Request code = $requestCode, resultCode = $resultCode")

        super.onActivityResult(requestCode, resultCode, intent)
        // Callbacks run after the superclass has passed the result to fragments, in the order they
        // were registered, and each one sees every request code, so it must filter for its own.
        onActivityResultList.forEach { it(requestCode, resultCode, intent) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtils.d(TAG, "onCreate()")
        // Removing both keys before super.onCreate means the support and framework fragment
        // managers find no saved fragments, so a recreated activity builds its fragments anew.
        if (savedInstanceState != null) {
            // 不恢复已保存的Fragment状态
            savedInstanceState.remove("android:support:fragments")
            savedInstanceState.remove("android:fragments")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        onNewIntentList.forEach { it(intent) }
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.d(TAG, "onDestroy()")
        // Clearing both lists drops the lambdas, which may capture views or fragments of this
        // activity.
        onActivityResultList.clear()
        onNewIntentList.clear()
    }

    /**
     * Copy-on-write lets a listener be added while a dispatch is iterating, without a concurrent
     * modification error.
     */
    private val listeners: CopyOnWriteArrayList<ConfigurationChangedListener> = CopyOnWriteArrayList<ConfigurationChangedListener>()

    /**
     * Despite its name, this appends rather than replaces, so passing the same listener twice
     * makes it fire twice.
     */
    fun setConfigurationChangedListener(listener: ConfigurationChangedListener) {
        listeners.add(listener)
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        listeners.forEach { it.onConfigurationChanged(newConfig) }
    }

    override fun onPause() {
        super.onPause()
        LogUtils.d(TAG, "Paused.")
    }

    override fun onResume() {
        super.onResume()
        LogUtils.d(TAG, "Resumed.")
    }

    override fun onStop() {
        super.onStop()
        LogUtils.d(TAG, "Stopped.")
    }

    override fun onStart() {
        super.onStart()
        LogUtils.d(TAG, "Started.")
    }

}
