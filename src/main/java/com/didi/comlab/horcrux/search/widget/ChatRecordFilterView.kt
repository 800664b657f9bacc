/*
 * Implements a collapsible chat-record filter panel: a title row that toggles a list of filter
 * items (conversation, time, custom period, senders, message type) plus a clear button.
 * Conversation and sender picks are handed to an outside OnFilterItemClickListener and come back
 * through setFilterConversations and setFilterSenders. Time, period and message type are picked in
 * bottom sheets opened here. Every pick writes one field of the shared chatRecordFilterEx and
 * usually passes the whole object to onFiltersChangedListener. updateTitle then rewrites the title
 * from the item with the lowest priority that holds a value.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.SearchSdk
import com.didi.comlab.horcrux.search.contact.SearchChannel
import com.didi.comlab.horcrux.search.contact.SearchMember
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterChannel
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterEx
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterMessageType
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterSend
import com.didi.comlab.horcrux.search.filters.ChatRecordFilterTime
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Acts as the click listener for its own title and clear button, and as the click listener of
 * every ChatRecordFilterItem, which reports back by title string resource.
 */
class ChatRecordFilterView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet
) : LinearLayout(context, attrs), View.OnClickListener, ChatRecordFilterItem.OnFilterItemClickListener {
    private val inflater = LayoutInflater.from(context)
    private val filterTitle = inflater.inflate(R.layout.fragment_chat_record_filter_title, this, false)
    private val titleDescription = filterTitle.findViewById<TextView>(R.id.title_description)
    private val titlePotraits = filterTitle.findViewById<ChatRecordFilterPortraitsView>(R.id.title_portraits)
    private val arrow = filterTitle.findViewById<ImageView>(R.id.title_ic_arrow)
    /**
     * Holds every item and the clear button under the title. It is painted with the mask colour
     * and switched between VISIBLE and GONE by updataFiltersView.
     */
    private val filters = LinearLayout(context).apply {
        orientation = VERTICAL
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setBackgroundColor(ContextCompat.getColor(context, R.color.search_filter_mask))
    }
    val itemConversation: ChatRecordFilterItem = ChatRecordFilterItem(context, R.string.chat_record_filter_conversation_title, ITEM_CONVERSATION_PRIORITY).apply { onFilterItemClickListener = (this@ChatRecordFilterView) }
    /**
     * Hidden from construction. Its picks still feed chatRecordFilterEx.filterTime and can show or
     * hide itemPeriod.
     */
    val itemTime: ChatRecordFilterItem = ChatRecordFilterItem(context, R.string.chat_record_filter_time_title, ITEM_TIME_PRIORITY).apply {
        visibility = View.GONE
        onFilterItemClickListener = (this@ChatRecordFilterView)
    }
    val itemPeriod: ChatRecordFilterItem = ChatRecordFilterItem(context, R.string.chat_record_filter_period, ITEM_TIME_PERIOD_PRIORITY).apply { onFilterItemClickListener = (this@ChatRecordFilterView) }
    val itemSend: ChatRecordFilterItem = ChatRecordFilterItem(context, R.string.chat_record_filter_send_title, ITEM_SENDS_PRIORITY).apply { onFilterItemClickListener = (this@ChatRecordFilterView) }
    val itemType: ChatRecordFilterItem = ChatRecordFilterItem(context, R.string.chat_record_filter_message_type_title, ITEM_MESSAGE_TYPE_PRIORITY).apply { onFilterItemClickListener = (this@ChatRecordFilterView) }
    /**
     * This order is the on-screen order inside filters. updateTitle sorts by priority instead, so
     * itemPeriod (100) outranks itemTime (200) even though it is listed after it.
     */
    val items: List<ChatRecordFilterItem> = listOf(itemConversation, itemTime, itemPeriod, itemSend, itemType)
    val clearButton = inflater.inflate(R.layout.fragment_chat_record_filter_bottom, this, false)

    /**
     * Current conversation selection. The lists are refilled in place and passed uncopied to
     * onConversationFilterItemClicked.
     */
    var filterConChannels = mutableListOf<SearchChannel>()
    var filterConMembers = mutableListOf<SearchMember>()
    val filterSenderMembers = mutableListOf<SearchMember>()
    /**
     * One accumulated filter object. Each picker replaces only its own field and sends the whole
     * object, so earlier picks stay in force until clearFilterView swaps in a fresh instance.
     */
    var chatRecordFilterEx = ChatRecordFilterEx()
    private var isShowFilters = false
    /**
     * True only while the time sheet's last change was the custom entry; it controls whether
     * itemPeriod is shown.
     */
    private var isShowPeriod = false
    /**
     * Bounds last reported by the period picker; also reopened as its initial values.
     */
    var startDate: Date? = null
    var endDate: Date? = null

    val timeStart = Date()
    val timeEnd = Date()
    val sends = mutableListOf<SearchMember>()

    /**
     * The last entry is the custom choice, which reveals itemPeriod instead of producing a time
     * range.
     */
    val resIds = listOf(
            R.string.chat_record_filter_sheet_time_today,
            R.string.chat_record_filter_sheet_time_yesterday,
            R.string.chat_record_filter_sheet_time_recent_seven,
            R.string.chat_record_filter_sheet_time_recent_fifteen,
            R.string.chat_record_filter_sheet_time_recent_thirty,
            R.string.chat_record_filter_sheet_time_recent_custom
    )
    val timeTypes = mutableListOf<String>()
    /**
     * Maps the shown message-type name to its key. It is rebuilt each time the sheet opens.
     */
    val filterMessagTypes: MutableMap<String, String> = mutableMapOf()

    var onFilterItemClickListener: OnFilterItemClickListener? = null
    var onFiltersChangedListener: OnFiltersChangedListener? = null

    init {
        for (type in resIds) {
            timeTypes.add(context.getString(type))
        }
        filterTitle.setOnClickListener(this)
        clearButton.setOnClickListener(this)
        // The title is added before the filters container, so the panel opens below the title.
        addView(filterTitle)

        items.forEach { filters.addView(it) }
        filters.addView(clearButton)
        // A tap that reaches the container itself, such as its mask background, collapses or
        // expands the panel just like the title does.
        filters.setOnClickListener {
            isShowFilters = !isShowFilters
            refreshUI()
        }
        addView(filters)

        // isShowFilters and isShowPeriod both start false, so the panel and itemPeriod start
        // hidden.
        refreshUI()
    }

    /**
     * Dispatches on the title resource the item was built with. Conversation and senders go to the
     * outside listener with the current lists. The other three open local sheets seeded with the
     * item's current detail text.
     */
    override fun onFilterItemClicked(titleRes: Int, itemView: ChatRecordFilterItem) {
        when (titleRes) {
            R.string.chat_record_filter_conversation_title -> {
                onFilterItemClickListener?.onConversationFilterItemClicked(this, filterConChannels, filterConMembers)
                SearchSdk.searchConfig.searchStatisticConfig?.statisticConversationClick()
            }
            R.string.chat_record_filter_time_title -> {
                showTimeSheet(itemView.detail)
            }
            R.string.chat_record_filter_period -> {
                showTimePeriodPickSheet()
            }
            R.string.chat_record_filter_send_title -> {
                onFilterItemClickListener?.onSendsFilterItemClicked(this, filterSenderMembers)
                SearchSdk.searchConfig.searchStatisticConfig?.statisticSendersClick()
            }
            R.string.chat_record_filter_message_type_title -> {
                showMessageTypeSheet(itemView.detail)
                SearchSdk.searchConfig.searchStatisticConfig?.statisticMessageTypeClick()
            }
        }
    }

    override fun onClick(view: View?) {
        // Only the two ids below are handled; a null view or any other id does nothing.
        view?.id?.let {
            when (it) {
                R.id.filter_title_root -> {
                    isShowFilters = !isShowFilters
                    refreshUI()
                }
                R.id.filter_clear -> {
                    clearFiltersClick()
                }
            }
        }
    }

    fun refreshUI() {
        updataFiltersView()
        updataTitleArrow()
        updatePeriod()
    }

    /**
     * A statistic event fires on every call, including the one from init, which reports the
     * collapsed state.
     */
    fun updataFiltersView() {
        if (isShowFilters) {
            filters.visibility = View.VISIBLE
            SearchSdk.searchConfig.searchStatisticConfig?.statisticFilterSW()
        } else {
            filters.visibility = View.GONE
            SearchSdk.searchConfig.searchStatisticConfig?.statisticFilterEX()
        }
    }

    fun updataTitleArrow() {
        if (isShowFilters) {
            arrow.setImageResource(R.mipmap.ic_arrow_up_gary)
        } else {
            arrow.setImageResource(R.mipmap.ic_arrow_down_gary)
        }
    }

    /**
     * Unlike updatePeriodItem, hiding here keeps itemPeriod's detail, because refreshUI runs on
     * every expand and collapse.
     */
    fun updatePeriod() {
        if (isShowPeriod) {
            itemPeriod.visibility = View.VISIBLE
        } else {
            itemPeriod.visibility = View.GONE
        }
    }

    /**
     * clearFilterView itself does not notify, so the listener hears about a clear only through
     * this path.
     */
    fun clearFiltersClick() {
        clearFilterView()
        onFiltersChangedListener?.onFilterClearedClicked()
    }

    fun clearFilterView() {
        // The items are reset before updateTitle runs, so the title falls back to the plain
        // default text.
        items.forEach { it.reset() }
        filterConChannels.clear()
        filterSenderMembers.clear()
        filterConMembers.clear()
        chatRecordFilterEx = ChatRecordFilterEx()
        updateTitle()
    }

    /**
     * Replaces rather than merges the selection. Portraits list channel avatars first, then member
     * avatars.
     */
    fun setFilterConversations(channels: List<SearchChannel>, members: List<SearchMember>) {
        filterConChannels.clear()
        filterConMembers.clear()
        filterConChannels.addAll(channels)
        filterConMembers.addAll(members)
        itemConversation.setPortraits(mutableListOf<String>().apply {
            channels.forEach { this.add(it.avatar) }
            members.forEach { this.add(it.avatar) }
        })

        updateTitle()
        // Channels and members both become ChatRecordFilterChannel by id. For example, 2 channels
        // and 1 member give 3 entries in that order. An empty selection still notifies, with an
        // empty list.
        val filterChannels = mutableListOf<ChatRecordFilterChannel>().apply {
            filterConChannels.forEach { this.add(ChatRecordFilterChannel(it.id)) }
            filterConMembers.forEach { this.add(ChatRecordFilterChannel(it.id)) }
        }
        chatRecordFilterEx.filterChannels = filterChannels
        onFiltersChangedListener?.onFilterChanged(chatRecordFilterEx)
        if (filterChannels.isNotEmpty()) {
            SearchSdk.searchConfig.searchStatisticConfig?.statisticConversationFul()
        }
    }

    fun setFilterSenders(members: List<SearchMember>) {
        filterSenderMembers.clear()
        filterSenderMembers.addAll(members)
        itemSend.setPortraits(members.map { it.avatar })
        updateTitle()

        // Every sender is sent with the type "user"; a null uid becomes an empty string.
        val filterSends = mutableListOf<ChatRecordFilterSend>().apply { filterSenderMembers.forEach { this.add(ChatRecordFilterSend("user", it.uid ?: "")) } }
        chatRecordFilterEx.filterSends = filterSends
        onFiltersChangedListener?.onFilterChanged(chatRecordFilterEx)
        if (filterSends.isNotEmpty()) {
            SearchSdk.searchConfig.searchStatisticConfig?.statisticSendersFul()
        }
    }

    /**
     * Example: with no conversation or period, time "today" and two senders set, itemTime (200) is
     * met before itemSend (300). The title then shows the format string with "today" and no
     * portraits.
     */
    fun updateTitle() {
        var detail = ""
        val list = mutableListOf<String>()
        // the first item by priority that has a value decides the title
        for (item in items.sortedBy { it.priority }) {
            // An item counts as set if it has non-blank detail or any portrait.
            if (item.detail.isNotBlank() || item.portraitUrls.isNotEmpty()) {
                detail = item.detail
                list.addAll(item.portraitUrls)
                break
            }
        }
        if (list.isEmpty() && detail.isBlank()) {
            titlePotraits.visibility = View.GONE
            titleDescription.text = context.getString(R.string.chat_record_filter_title)
        } else if (list.isEmpty()) {
            titlePotraits.visibility = View.GONE
            titleDescription.text = context.getString(R.string.chat_record_filter_title_current_format, detail)
        } else {
            titlePotraits.visibility = View.VISIBLE
            titleDescription.text = context.getString(R.string.chat_record_filter_title_current)
            titlePotraits.setPortraitsUrls(list)
        }
    }

    /**
     * Hiding the period item also resets it, so leaving the custom choice drops the old range
     * text.
     */
    fun updatePeriodItem() {
        if (isShowPeriod) {
            itemPeriod.visibility = View.VISIBLE
        } else {
            itemPeriod.visibility = View.GONE
            itemPeriod.reset()
        }
    }

    fun showTimeSheet(type: String) {
        val myTitle = context.resources.getString(R.string.chat_record_filter_sheet_title_time)
        val picker = ChatRecordFilterBottomPick(context, timeTypes, myTitle, type)
        picker.onTypeChangedListener = (object : ChatRecordFilterBottomPick.OnTypeChangedListener {
            override fun onTypeConfirmed(type: String) {
                // The custom choice yields null here. When isShowPeriod is true, nothing is sent;
                // the filter waits for the period picker's confirmation.
                chatRecordFilterEx.filterTime = getChatRecordFilterTime(type)
                if (!isShowPeriod) {
                    startDate = null
                    endDate = null
                    onFiltersChangedListener?.onFilterChanged(chatRecordFilterEx)
                }
            }

            // Fires while the user is still choosing. It updates the item text and period
            // visibility right away but leaves chatRecordFilterEx alone.
            override fun onTypeChanged(type: String) {
                itemTime.setDetails(type)
                isShowPeriod = type == picker.context.getString(R.string.chat_record_filter_sheet_time_recent_custom)
                updatePeriodItem()
                updateTitle()
            }

            override fun onTypeCleared() {}
        })
        picker.show()
    }

    /**
     * Matches the type against localized strings, so it works only with text taken from timeTypes.
     * Example for yesterday: start is midnight one day back and end is today's midnight. The
     * custom choice or any unknown text leaves both null and returns null.
     */
    fun getChatRecordFilterTime(type: String): ChatRecordFilterTime? {
        var start: Long? = null
        var end: Long? = start

        when (type) {
            context.getString(R.string.chat_record_filter_sheet_time_today) -> {
                start = getZeroBeforNow(0)
                end = System.currentTimeMillis()
            }
            context.getString(R.string.chat_record_filter_sheet_time_yesterday) -> {
                start = getZeroBeforNow(1)
                end = getZeroBeforNow(0)
            }
            context.getString(R.string.chat_record_filter_sheet_time_recent_seven) -> {
                start = getZeroBeforNow(7)
                end = System.currentTimeMillis()
            }
            context.getString(R.string.chat_record_filter_sheet_time_recent_fifteen) -> {
                start = getZeroBeforNow(15)
                end = System.currentTimeMillis()
            }
            context.getString(R.string.chat_record_filter_sheet_time_recent_thirty) -> {
                start = getZeroBeforNow(30)
                end = System.currentTimeMillis()
            }
        }

        return if (start != null && end != null) {
            ChatRecordFilterTime(start, end)
        } else null
    }

    // 0:今天的零点
    fun getZeroBeforNow(days: Int): Long {
        // For 0 the result is today's local midnight, found by shifting now by the zone offset,
        // flooring to whole days and shifting back. Example: a day is 86,400,000 ms, offset
        // 28,800,000, now 100,000,000. The sum 128,800,000 floors to 86,400,000, and minus the
        // offset gives 57,600,000.
        return if (days == 0) {
            val now = System.currentTimeMillis()
            val offset = TimeZone.getDefault().getOffset(now)
            (now + offset) / (1000 * 3600 * 24) * (1000 * 3600 * 24) - offset
        } else {
            val calendar: Calendar = Calendar.getInstance()
            // Day-of-month minus days may go below 1. Calendar is lenient by default, so it rolls
            // back into the previous month or year. Milliseconds are not reset by set(), so the
            // result can keep up to 999 ms of the current second.
            calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH) - days, 0, 0, 0)
            // For a positive count the result is midnight that many calendar days back, plus any
            // leftover milliseconds.
            calendar.time.time
        }
    }

    fun showMessageTypeSheet(type: String) {
        val list = SearchSdk.searchConfig.dataSource.getMessageFilterTypes()
        filterMessagTypes.clear()
        // Entries without a key, or without a usable name in the current language, are skipped. A
        // repeated name keeps the later key but its first position, since mutableMapOf keeps
        // insertion order.
        list?.forEach {
            val nameZn = it.name?.nameZh
            val nameEn = it.name?.nameEn
            val key = it.key
            key?.let {
                if (isZh()) {
                    if (nameZn != null && nameZn.isNotEmpty()) {
                        filterMessagTypes[nameZn] = key
                    }
                } else {
                    if (nameEn != null && !nameEn.isBlank()) {
                        filterMessagTypes[nameEn] = key
                    }
                }
            }
        }
        val myTitle = context.resources.getString(R.string.chat_record_filter_sheet_title_type)
        // The sheet lists names in insertion order. The key is looked up again from the confirmed
        // name.
        val picker = ChatRecordFilterBottomPick(context, ArrayList(filterMessagTypes.keys), myTitle, type)
        picker.onTypeChangedListener = (object : ChatRecordFilterBottomPick.OnTypeChangedListener {
            override fun onTypeConfirmed(type: String) {
                itemType.setDetails(type)
                updateTitle()

                // A blank confirmation still updates the item text and title, but leaves the
                // filter and listener untouched.
                if (type.isBlank()) return
                // A name missing from the map sends an empty type and skips the statistic event.
                val messageType = filterMessagTypes[type] ?: ""
                chatRecordFilterEx.filterMessageType = listOf(ChatRecordFilterMessageType(messageType))
                onFiltersChangedListener?.onFilterChanged(chatRecordFilterEx)
                if (messageType.isNotBlank()) {
                    SearchSdk.searchConfig.searchStatisticConfig?.statisticMessageTypeFul()
                }
            }

            override fun onTypeChanged(type: String) {}

            // Clearing drops the message-type field to null and notifies, unlike a blank
            // confirmation.
            override fun onTypeCleared() {
                itemType.setDetails("")
                updateTitle()
                chatRecordFilterEx.filterMessageType = null
                onFiltersChangedListener?.onFilterChanged(chatRecordFilterEx)
            }
        })
        picker.show()
    }

    fun showTimePeriodPickSheet() {
        val picker = ChatRecordFilterTimePick(context, startDate, endDate)
        picker.onDateChangedListener = (object : ChatRecordFilterTimePick.OnDateChangedListener {
            // Live changes only update the stored bounds and title; no filter is sent until
            // confirmation.
            override fun onDateChanged(start: Date?, end: Date?) {
                startDate = start
                endDate = end
                updateTitle()
            }

            override fun onDateConfirmed(start: Date?, end: Date?) {
                startDate = start
                endDate = end
                updateTitle()
                if (start != null && end != null) {
                    // The pattern comes from a string resource. The detail reads as the two
                    // formatted dates joined by "-", and it is emptied when either bound is
                    // missing.
                    val sdf = SimpleDateFormat(picker.context.getString(R.string.chat_record_filter_sheet_time_period_format))
                    val periods = "${sdf.format(start)}-${sdf.format(end)}"
                    itemPeriod.setDetails(periods)
                } else {
                    itemPeriod.setDetails("")
                }

                // startDate and endDate were just set from start and end, so the return branches
                // inside are reached only if they are null, which this check excludes.
                if (startDate != null && endDate != null) {
                    chatRecordFilterEx.filterTime = ChatRecordFilterTime(start?.time ?: return, end?.time ?: return)
                    onFiltersChangedListener?.onFilterChanged(chatRecordFilterEx)
                }
            }
        })
        picker.show(this)
    }

    /**
     * 是否为中文语言
     */
    private fun isZh(): Boolean {
        // Any language code starting with "zh" counts, whatever its region.
        val local = resources.configuration.locale
        val language = local.language
        return language.startsWith("zh")
    }

    /**
     * Implemented by the host, which receives the view and the current selection.
     */
    interface OnFilterItemClickListener {
        fun onConversationFilterItemClicked(view: ChatRecordFilterView, channels: List<SearchChannel>, members: List<SearchMember>)
        fun onSendsFilterItemClicked(view: ChatRecordFilterView, members: List<SearchMember>)
    }

    /**
     * onFilterChanged carries the whole accumulated filter object, not just the field that
     * changed.
     */
    interface OnFiltersChangedListener {
        fun onFilterChanged(filtersEx: ChatRecordFilterEx)
        fun onFilterClearedClicked()
    }

    /**
     * Lower numbers win in updateTitle. The gaps of 100 leave room to insert new items in between.
     */
    companion object {
        const val ITEM_CONVERSATION_PRIORITY = 0
        const val ITEM_TIME_PERIOD_PRIORITY = 100
        const val ITEM_TIME_PRIORITY = 200
        const val ITEM_SENDS_PRIORITY = 300
        const val ITEM_MESSAGE_TYPE_PRIORITY = 400
    }
}
