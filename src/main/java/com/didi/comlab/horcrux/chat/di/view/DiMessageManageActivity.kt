/*
 * Hosts a two-tab pager of received and sent lists under a titled indicator, backed by a view
 * model bound to the layout as vm. Selecting a page records a trace event: position 0 counts as
 * received and any other position as sent. Callers of notifyUnReadCount set the badge shown on the
 * tab at the given position.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityDiMessageManageBinding
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageManageViewModel
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class DiMessageManageActivity : DIMBaseActivity<HorcruxChatActivityDiMessageManageBinding>(), IDiMessageManagerContext {

    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_di_message_manage
    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        addViewModel(DiMessageManageViewModel(this), BR.vm, savedInstanceState)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Titles come from a string array, and tabs are indexed like the pages, so the array order
        // should match the fragment list order in the adapter below.
        binding.pagerIndicator.setTitles(resources.getStringArray(R.array.horcrux_chat_di_manage_titles))
        binding.viewPager.setViewPagerIndicator(binding.pagerIndicator)
        val fm = supportFragmentManager
        binding.viewPager.adapter = DiMessageListFragmentAdapter(fm)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Index 0 holds DiMessageReceivedListFragment in the adapter, so this branch
                // traces the received tab and every other index traces the sent one.
                if (position == 0) {
                    StatisticUtil.traceEvent(StatisticConst.TraceEvent.REQUEST_RECEIPT_RECEIVED_CLICK)
                } else {
                    StatisticUtil.traceEvent(StatisticConst.TraceEvent.REQUEST_RECEIPT_SENT_CLICK)
                }
            }
        })
    }

    /**
     * position is the tab index, the same as in the pager; count is passed to the indicator
     * unchanged.
     */
    override fun notifyUnReadCount(position: Int, count: Int) {
        binding.pagerIndicator.setTabCount(position, count)
    }

    private class DiMessageListFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Both fragments are created once with the adapter and returned by getItem as the same
         * instances, so the order of this list fixes the tab order.
         */
        private val mFragments: MutableList<Fragment> = mutableListOf()

        init {
            mFragments.add(DiMessageReceivedListFragment())
            mFragments.add(DiMessageSendListFragment())
        }

        /**
         * Tab trace events are recorded when a page is selected, not here.
         */
        override fun getItem(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getCount(): Int {
            return mFragments.size
        }

    }

}
