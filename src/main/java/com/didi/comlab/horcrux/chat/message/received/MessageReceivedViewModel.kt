/*
 * Drives the read-receipt screen for one message. It fetches the message's read status from the
 * conversation API, then rebuilds a two-page pager of read and unread members with matching custom
 * tabs. The companion factory resolves the team context, the message key from the intent and the
 * stored Message from the personal Realm, and the view model owns and closes that Realm. Loading
 * starts in init and runs again on each pull to refresh; each result replaces the pager adapter
 * and tab views, while mCurrentPosition keeps the user's tab across reloads.
 */
package com.didi.comlab.horcrux.chat.message.received

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityMessageReceivedBinding
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatLayoutUnreadBinding
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isAnnouncementMessage
import com.didi.comlab.horcrux.core.data.extension.isNormalMeesage
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.MessageReadStatusResponse
import com.didi.comlab.horcrux.core.network.model.response.SortMember
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult
import com.google.android.material.tabs.TabLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.Realm

/**
 * The constructor is private, so instances come only from newInstance, which ensures the message
 * was found and the Realm is open.
 */
class MessageReceivedViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivityMessageReceivedBinding,
        private val teamContext: TeamContext,
        private val messageKey : String,
        private val message : Message,
        private val mRealm : Realm
)
    : HorcruxViewModel<HorcruxChatActivityMessageReceivedBinding>(activity, binding) {

    /**
     * Last selected tab index, 0 for read and 1 for unread; it is reapplied after every reload, so
     * a refresh stays on the same page.
     */
    private var mCurrentPosition = 0
    /**
     * A single instance, so setupUI can remove it before rebuilding the tabs and add the same one
     * back afterwards.
     */
    private val mTabSelectedChangeListener = TabSelectedChangeListener()

    val onBackClick: View.OnClickListener = View.OnClickListener {
        activity.finish()
    }

    init {
        loadData()
        binding.refreshLayout.setOnRefreshListener {
            loadData()
        }
    }

    private fun loadData() {
        // The response is mapped through ResponseToResult and handled on the main thread so the
        // views can be touched. The spinner shows on subscribe and hides through doFinally on both
        // success and error.
        val readObservable =
                teamContext.conversationApi()
                        .fetchMessageReadStatus(messageKey, message.subtype ?: "")
                        .map(ResponseToResult())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(Consumer<Disposable> {
                            binding.refreshLayout.isRefreshing = true
                        })
                        .doFinally(Action {
                            binding.refreshLayout.isRefreshing = false
                        })
                        .subscribe(Consumer<MessageReadStatusResponse> { response ->
                            setupUI(listOf(response.readUsers, response.unreadUsers))
                        }, Consumer<Throwable> {
                            // On error the pager keeps its previous content, because setupUI is
                            // not called.
                            DIMExceptionHandler.handle(activity, it)
                        })
        readObservable.addToDisposables()
    }


    /**
     * Expects two lists in the order read, unread; the tab views index 0 and 1 directly.
     */
    private fun setupUI(data: List<List<SortMember>>) {
        // A response can arrive after the screen has closed, and the views are then left alone.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The listener is detached first so that setupWithViewPager and the restyling below do not
        // fire onTabSelected, which would overwrite mCurrentPosition and log a statistic event.
        binding.tabBar.removeOnTabSelectedListener(mTabSelectedChangeListener)

        binding.viewPager.adapter = ReceivedViewPagerAdapter(activity, data)
        // The remembered page is restored without animation before the tabs are linked, so the tab
        // bar picks up that selection.
        binding.viewPager.setCurrentItem(mCurrentPosition, false)
        binding.tabBar.setupWithViewPager(binding.viewPager)

        // setupWithViewPager recreates the tabs, so the custom views must be set after it.
        binding.tabBar.getTabAt(0)?.customView = getTabView(0, data)
        binding.tabBar.getTabAt(1)?.customView = getTabView(1, data)
        // getTabView styles the tabs as if tab 0 were selected; this corrects them for
        // mCurrentPosition, for example 1 after a refresh on the unread page.
        setTabSelected(mCurrentPosition)
        binding.tabBar.addOnTabSelectedListener(mTabSelectedChangeListener)
    }

    /**
     * The label formats the size of its list, so 3 unread users fill the unread format with 3. The
     * starting colour and indicator assume tab 0 is selected.
     */
    private fun getTabView(position: Int, data: List<List<SortMember>>): View {
        val view = LayoutInflater.from(activity).inflate(R.layout.horcrux_chat_view_message_received_tab_item, null)
        val formatRes = if (position == 0) {
            R.string.horcrux_chat_message_read_format
        } else {
            R.string.horcrux_chat_message_unread_format
        }
        val textView = view.findViewById<TextView>(R.id.textview)
        textView.text = String.format(activity.getString(formatRes), data[position].size)
        textView.setTextColor(activity.resources.getColor(if (position == 0) R.color.horcrux_chat_grey1 else R.color.horcrux_chat_grey5))
        val indicatorView = view.findViewById<View>(R.id.indicatorView)
        indicatorView?.visibility = if (position == 0) View.VISIBLE else View.GONE
        return view
    }


    /**
     * With only two tabs, the other index is 1 for position 0 and 0 otherwise. The selected tab
     * gets the indicator and grey1 text, and the other hides the indicator and uses grey5.
     */
    private fun setTabSelected(position: Int) {
        val selectedView = binding.tabBar.getTabAt(position)?.customView
        val unselectedView = binding.tabBar.getTabAt(if (position == 0) 1 else 0)?.customView

        selectedView?.let { selectedView.findViewById<View>(R.id.indicatorView)?.visibility = View.VISIBLE }
        selectedView?.let { selectedView.findViewById<TextView>(R.id.textview)?.setTextColor(activity.resources.getColor(R.color.horcrux_chat_grey1)) }
        unselectedView?.let { unselectedView.findViewById<View>(R.id.indicatorView)?.visibility = View.GONE }
        unselectedView?.let { unselectedView.findViewById<TextView>(R.id.textview)?.setTextColor(activity.resources.getColor(R.color.horcrux_chat_grey5)) }
    }

    /**
     * The Realm opened in newInstance is closed after the base close; message belongs to that
     * Realm and cannot be read afterwards.
     */
    override fun close() {
        super.close()
        mRealm.close()
    }


    /**
     * Builds pages on demand: page 0 is a plain list of read users, and any later page uses the
     * unread layout with its request-receipt action.
     */
    inner class ReceivedViewPagerAdapter(val context: Context, val data: List<List<SortMember>>) : PagerAdapter() {

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Each page's key object is its own root view, as returned from instantiateItem.
            return view == `object`
        }

        override fun getCount(): Int {
            return data.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val tmpView = when (position) {
                0 -> {
                    RecyclerView(context).also {
                        it.layoutManager = LinearLayoutManager(it.context)
                        it.adapter = MessageReceivedRecyclerAdapter(data[position])
                    }
                }
                else -> {
                    (DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.horcrux_chat_layout_unread, null, false) as HorcruxChatLayoutUnreadBinding).let {
                        it.rvUnread.layoutManager = LinearLayoutManager(it.rvUnread.context)
                        it.rvUnread.adapter = MessageReceivedRecyclerAdapter(data[position])
                        // A copy of the unread list, taken when the page is built, supplies the
                        // names for the click payload.
                        val selectMembers = ArrayList<SortMember>().apply {
                            data[position].forEach { add(it) }
                        }
                        // isValid is checked first because the Realm object may have been deleted
                        // or its Realm closed; only normal and announcement messages qualify.
                        val canFold = message.isValid && (message.isNormalMeesage() || message.isAnnouncementMessage())


                        // The action is hidden when nobody is unread or the message cannot take
                        // it; otherwise its visibility is left untouched here.
                        if (data[position].isEmpty() || !canFold) {
                            it.tvDi.visibility = View.GONE
                        }
                        // Hand the message key and the unread members' names to the UI event handler
                        it.tvDi.setOnClickListener {
                            DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_START_REQUEST_RECEIPT, mapOf("messageKey" to message.key, "selectedMembers" to selectMembers.map { it.name }), context = context)
                        }
                        it.root
                    }
                }
            }
            // The pager requires instantiateItem to add the view to the container itself;
            // destroyItem removes that same view.
            container.addView(tmpView)
            return tmpView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    inner class TabSelectedChangeListener : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            // Position 1 is the unread page, so the unread click event is traced there and the
            // read event for any other tab.
            mCurrentPosition = tab.position
            setTabSelected(mCurrentPosition)
            if (mCurrentPosition == 1) {
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_UNREAD)
            } else {
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_CLICK_READ)
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab) {

        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

        }
    }

    companion object {

        /**
         * Page indices, in the same order as the lists passed to setupUI.
         */
        const val PAGE_READ = 0
        const val PAGE_UNREAD = 1

        /**
         * Returns null if there is no current team, the intent lacks message_key, or no stored
         * message matches the key. In that last case the Realm just opened is closed first; on
         * success the view model takes ownership of it.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityMessageReceivedBinding): MessageReceivedViewModel? {
            val teamContext = TeamContext.current() ?: return null
            val key = activity.intent.getStringExtra("message_key") ?: return null
            val realm = teamContext.personalRealm()
            val message = MessageHelper.fetchByKey(realm, key) ?: run {
                realm.close()
                return null
            }
            return MessageReceivedViewModel(activity, binding, teamContext, key, message, realm)
        }
    }
}
