/*
 * Delays loadData until the fragment both has its activity created and is visible to the user,
 * whichever happens last. It calls loadData at most once per instance.
 */
package com.rentedex.cmp.speech.ui.base

import android.os.Bundle

import com.rentedex.cmp.common.base.LifecycleFragment

import org.apache.cordova.BaseFragment

abstract class LazyBaseFragment : BaseFragment() {
    private var isViewInited: Boolean = false
    private var isVisibleToUser: Boolean = false
    private var isLoaded: Boolean = false

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        this.isVisibleToUser = isVisibleToUser
        prepareLoadData()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewInited = true
        prepareLoadData()
    }

    private fun prepareLoadData() {
        if (isViewInited && isVisibleToUser && !isLoaded) {
            // The flag is set before loading so a second trigger during loadData cannot start
            // another load.
            isLoaded = true
            loadData()
        }
    }

    abstract fun loadData()

    override fun getFakeStatus(): LifecycleFragment.FakeStatusHolder? = null
}
