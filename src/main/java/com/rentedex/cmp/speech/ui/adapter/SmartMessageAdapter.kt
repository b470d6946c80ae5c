/*
 * Turns a list of message models into pager fragments, choosing the fragment type from each
 * model's runtime class. setFragmentList must run before the pager asks for a count, since
 * getCount dereferences the list. That call also reads a locally stored flag to decide whether the
 * tip should be shown, and saves the flag so later sessions skip it. Only the page built at
 * position 0 can receive the tip.
 */
package com.rentedex.cmp.speech.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils

import com.rentedex.cmp.m3_base.ui.adapter.CMPFragmentPagerAdapter
import com.rentedex.cmp.m3_base.utils.LocalDataUtile
import com.rentedex.cmp.speech.data.model.ArrangeMessage
import com.rentedex.cmp.speech.data.model.ChartMessage
import com.rentedex.cmp.speech.data.model.CultureMessage
import com.rentedex.cmp.speech.data.model.StatisticsMessage
import com.rentedex.cmp.speech.ui.fragment.SpeechArrangeFragment
import com.rentedex.cmp.speech.ui.fragment.SpeechChartFragment
import com.rentedex.cmp.speech.ui.fragment.SpeechCultureFragment
import com.rentedex.cmp.speech.ui.fragment.SpeechStatisticsFragment

class SmartMessageAdapter(fm: FragmentManager) : CMPFragmentPagerAdapter(fm) {
    private var fragmentList: List<Any>? = null
    private var isShowTip = false
    /**
     * Starts as the literal "null" so a failed read in setFragmentList still counts as "nothing
     * stored".
     */
    private var isFistLogin: String = "null"

    override fun getCount(): Int {
        return fragmentList!!.size
    }

    override fun getTag(pos: Int): String? {
        return null
    }

    override fun getItem(pos: Int): Fragment {
        val entity = fragmentList?.get(pos)
        // Once any page other than 0 is built, isShowTip stays false. A later rebuild of page 0
        // therefore gets false too.
        if (pos != 0) {
            isShowTip = false
        }
        // A model of any other type gets an empty Fragment.
        when (entity) {
            is ArrangeMessage -> {
                return SpeechArrangeFragment.newInstance(entity, isShowTip)
            }
            is StatisticsMessage -> {
                return SpeechStatisticsFragment.newInstance(entity, isShowTip)
            }
            is ChartMessage -> {
                return SpeechChartFragment.newInstance(entity, isShowTip)
            }
            is CultureMessage -> {
                return SpeechCultureFragment.newInstance(entity, isShowTip)
            }
            else -> return Fragment()
        }
    }

    fun setFragmentList(fragmentList: List<Any>?) {
        this.fragmentList = fragmentList
        // If the read throws, isFistLogin keeps its previous value. On a first call that value is
        // "null", so the tip is shown.
        try {
            isFistLogin = LocalDataUtile.getDataForKey("isSmartMessageFirst", true)
        } catch (e: Throwable) {
            e.printStackTrace()
        }

        // An empty value and the string "null" both mean no flag was saved yet. In that case the
        // tip is enabled and "true" is written, so this branch is skipped next time.
        if (TextUtils.isEmpty(isFistLogin) || "null" == isFistLogin) {
            isShowTip = true
            LocalDataUtile.saveDataForKey("isSmartMessageFirst", "true", true)
        }
    }
}
