/*
 * Shows the read-receipt detail of one message, choosing its layout from the "key_di_message_out"
 * extra. For a message the user sent, it inflates the outgoing layout with a two-page pager: page
 * 0 lists members who have not confirmed, and page 1 lists those who have. Otherwise it inflates
 * the incoming layout, which has no member lists. Either layout goes inside the refresh container
 * and is bound to one DiMessageDetailViewModel, which gets this activity as its
 * IDiMessageDetailContext and pushes member lists back through the update methods. The resend bar
 * depends on three values kept here: the outgoing flag, the selected page and the unconfirmed
 * count.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityDiMessageDetailBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewDiMessageDetailInBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewDiMessageDetailOutBinding
import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageMemberViewBean
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailViewModel
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.view.CopyActionPopupWindow
import com.didi.comlab.horcrux.chat.view.UrlTextView
import com.didi.comlab.horcrux.chat.view.ViewPagerIndicator
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity
import com.google.android.material.appbar.AppBarLayout

class DiMessageDetailActivity : DIMBaseActivity<HorcruxChatActivityDiMessageDetailBinding>(),IDiMessageDetailContext {

    /**
     * Set once in initViews from the intent, and every later choice between outgoing and incoming
     * behaviour reads it.
     */
    private var fromMe = false
    private var messageKey = ""
    private var isFromMessageList = false
    /**
     * Only the binding matching fromMe is ever assigned, and reading the other lateinit field
     * throws.
     */
    private lateinit var fromMeBinding: HorcruxChatViewDiMessageDetailOutBinding
    private lateinit var toMeBinding: HorcruxChatViewDiMessageDetailInBinding
    /**
     * Both fragments exist only for outgoing messages.
     */
    private lateinit var replyMemberListFragment:DiMessageDetailFragment
    private lateinit var unReplyMemberListFragment:DiMessageDetailFragment
    /**
     * Starts at page 0, the unconfirmed page, and changes only through onPageSelected.
     */
    private var curentPageIndex = 0
    /**
     * Size of the last unconfirmed list pushed by the view model, and it stays 0 until the first
     * update arrives.
     */
    private var unReadCount = 0
    override fun getLayoutId(): Int {
        return R.layout.horcrux_chat_activity_di_message_detail
    }

    /**
     * The extras are read first because fromMe picks the layout and isFromMessageList goes to the
     * view model. initViewModel reads these fields and bindings, so it has to run after this
     * method.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        fromMe = intent.getBooleanExtra("key_di_message_out", false)
        messageKey = intent.getStringExtra("message_key")
        isFromMessageList = intent.getBooleanExtra("from_message_list", false)
        val inflater = LayoutInflater.from(this)
        if (fromMe) {
            fromMeBinding = DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_view_di_message_detail_out, null, false)
            fromMeBinding.layoutAppBar.addOnOffsetChangedListener(object : AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> {
                override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                    // Pull-to-refresh only while the app bar is (almost) fully expanded
                    binding.layoutRefresh.isEnabled = Math.abs(verticalOffset) <= 10
                }

            })
            updateContentDynamic(fromMeBinding.tvContent, fromMeBinding.tvContentShowAll)
            replyMemberListFragment = DiMessageDetailFragment.newInstance(DiMessageDetailFragment.TYPE_CONFIRMED)
            unReplyMemberListFragment = DiMessageDetailFragment.newInstance(DiMessageDetailFragment.TYPE_UNCONFIRMED)
            fromMeBinding.pagerMember.setViewPagerIndicator(fromMeBinding.indicatorMember as ViewPagerIndicator)
            fromMeBinding.pagerMember.adapter = MessageDetailFragmentAdapter(supportFragmentManager)
            var vp = fromMeBinding.pagerMember
            vp.addOnPageChangeListener((object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                // Position 0 is the unconfirmed page and 1 the confirmed one, and each records its
                // own trace event before the resend bar is re-evaluated.
                override fun onPageSelected(position: Int) {
                    curentPageIndex = position
                    if (position == 0) {
                        StatisticUtil.traceEvent(StatisticConst.TraceEvent.READ_RECEIPT_DETAIL_UCONFIRMED_CLICK)
                    } else {
                        StatisticUtil.traceEvent(StatisticConst.TraceEvent.READ_RECEIPT_DETAIL_CONFIRMED_CLICK)
                    }
                    updateBottomReSend()

                }

            }))
            binding.layoutRefresh.addView(fromMeBinding.root)
        } else {
            toMeBinding = DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_view_di_message_detail_in, null, false)
            updateContentDynamic(toMeBinding.tvContent, toMeBinding.tvContentShowAll)
            binding.layoutRefresh.addView(toMeBinding.root)
        }

    }

    override fun initViewModel(savedInstanceState: Bundle?) {
        // This activity is passed as the context so the view model can call back the update and
        // copy-popup methods below.
        val viewModel = DiMessageDetailViewModel.newInstance(this, isFromMessageList)
        addViewModel(viewModel, BR.vm, savedInstanceState)
        if (fromMe) {
            fromMeBinding.vm = viewModel
            fromMeBinding.executePendingBindings()
            // unReadCount is still 0 here, so this call starts the bar hidden.
            updateBottomReSend()
        }else{
            toMeBinding.vm = viewModel
            toMeBinding.executePendingBindings()
        }
    }

    /**
     * Once the text overflows its line limit, the show-all view appears, and the visibility change
     * is posted to the text view's queue. Tapping it hides that view and lifts the limit to
     * Integer.MAX_VALUE, and nothing here restores the limit afterwards.
     */
    private fun updateContentDynamic(contentView: UrlTextView, showAllView: TextView) {
        contentView.onOverLineListener = object : UrlTextView.OnOverLineListener {
            override fun onOverLine() {
                contentView.post(object : Runnable {
                    override fun run() {
                        showAllView.visibility = View.VISIBLE
                    }
                })

            }

        }
        showAllView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showAllView.visibility = View.GONE
                contentView.setMaxLines(Integer.MAX_VALUE)

            }

        })
    }

    override fun updateReplyMemberList(list: List<DiMessageMemberViewBean>) {
        if (fromMe) {
            replyMemberListFragment.updateMemberList(list)
        }
    }

    /**
     * Incoming messages ignore this call because the fragments were never created. For example,
     * three unconfirmed members while page 0 is selected show the bar, and an empty list hides it.
     */
    override fun updateUnReplyMemberList(list: List<DiMessageMemberViewBean>) {
        if (fromMe) {
            unReplyMemberListFragment.updateMemberList(list)
            unReadCount = list.size
            updateBottomReSend()
        }
    }

    override fun showCopypopwindow(view: View, message: Message?, cleanContent: String, content: CharSequence?) {
        val popu = CopyActionPopupWindow(this)
        popu.show(view, message, cleanContent, content)
    }

    // The resend bar is shown only on the unconfirmed tab while someone has not confirmed yet
    fun updateBottomReSend() {
        // Both branches touch unReplyMemberListFragment, so this must only run for outgoing
        // messages. If that fragment's view is still null, the padding is skipped but visibility
        // still updates.
        val viewModel = getViewModel<DiMessageDetailViewModel>() as DiMessageDetailViewModel

        if (curentPageIndex == 0 && fromMe && unReadCount>0) {
            // While the bar is visible the unconfirmed list gets 92dp of bottom padding, and the
            // padding is reset to 0 otherwise.
            unReplyMemberListFragment.view?.setPadding(0,0,0,DensityUtil.dip2px(this, 92F))
            viewModel.diResendvisible = View.VISIBLE
        } else {
            unReplyMemberListFragment.view?.setPadding(0,0,0,0)
            viewModel.diResendvisible = View.GONE

        }
    }

    /**
     * This is an inner class so it can read the activity's fragment fields. Its page order must
     * match the indices used by onPageSelected and updateBottomReSend.
     */
    private inner class MessageDetailFragmentAdapter(fm: FragmentManager) : androidx.fragment.app.FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Each call returns the same two fragment instances. Trace events are recorded when a
            // page is selected, not here.
            return if (position == 0) {
                unReplyMemberListFragment
            } else {
                replyMemberListFragment
            }
        }

        override fun getCount(): Int {
            return 2
        }
    }

}
