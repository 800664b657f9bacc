/*
 * Shows a row of filter chips (sender, message type, date, clear) above a message search and keeps
 * a MessageFilter in step with what the user picks. setFilterTypes builds the localized list of
 * type keys and names. setMessageFilter then restores an existing filter into the chip labels; it
 * depends on that list, so it should be called after setFilterTypes. Taps are routed through
 * onClick to a bottom sheet, a date-range picker, or the host's sender listener, which can hand
 * members back through setFilterSenders. Each edit updates messageFilter and calls
 * notifyFilterChanged, which tells the listener whether the filter changed or is now empty.
 */
package com.didi.comlab.horcrux.chat.profile.channel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.widget.timepicker.DIMDatePickerBuild
import com.didi.comlab.dim.common.widget.timepicker.DataTimeInterface
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.core.log.Herodotus
import java.util.Calendar

class MessageFilterView @JvmOverloads constructor(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs), View.OnClickListener {

    private lateinit var tvFilterSender: AppCompatTextView
    lateinit var tvFilterMessageType: AppCompatTextView
    lateinit var tvFilterDate: AppCompatTextView
    private lateinit var tvClear: AppCompatTextView

    /**
     * Captured once when the view is built and used as the picker's latest selectable date, so the
     * limit is the moment of construction, not the moment the picker opens.
     */
    private val currentCalendar = Calendar.getInstance()

    /**
     * Earliest selectable date for the picker; only the year is changed, so month, day and time
     * come from when the view was created.
     */
    private val defaultStartCalendar = Calendar.getInstance().apply {
        this.set(Calendar.YEAR, 2018)
    }
    /**
     * The (key, name) pair last chosen; it is passed to the bottom sheet as the preselected entry
     * and reset to null by clearFilters.
     */
    var filterType: Pair<String, String>? = null

    /**
     * Pairs of (type key, name in the current language), filled by setFilterTypes; getMessageType
     * and the bottom sheet both read from it.
     */
    private val filterMessageTypes = mutableListOf<Pair<String, String>>()
    /**
     * setFilterSenders assigns this same list object to messageFilter.sender, so the filter and
     * this field can share one list.
     */
    private val filterSenderMembers = mutableListOf<Member>()

    /**
     * Set to null on detach; every write goes through ?.let, so edits made after that are dropped.
     */
    internal var messageFilter: MessageFilter? = MessageFilter()
    var onFiltersChangedListener: OnFiltersChangedListener? = null
    var onFilterViewClickListener: OnFilterViewClickListener? = null

    init {
        // Inflated without attaching, then added explicitly below, so the layout sits inside this
        // vertical LinearLayout.
        val view = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_view_search_message_filter, this, false)
        //设置该控件本身
        orientation = LinearLayout.VERTICAL
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        //把布局文件中的内容添加到控件里
        addView(view)
        tvFilterSender = findViewById(R.id.tv_filter_sender)
        tvFilterMessageType = findViewById(R.id.tv_filter_message_type)
        tvFilterDate = findViewById(R.id.tv_filter_date)
        tvClear = findViewById(R.id.tv_clear)

        tvFilterSender.setOnClickListener(this)
        tvFilterMessageType.setOnClickListener(this)
        tvFilterDate.setOnClickListener(this)
        tvClear.setOnClickListener(this)
    }

    fun showFilterMessageTypeView(show: Boolean) {
        tvFilterMessageType.visibility = if (show) View.VISIBLE else View.GONE
    }

    interface OnFilterViewClickListener {
        fun onSendsFilterViewClicked(messageFilterView: MessageFilterView, members: List<Member>)
    }

    interface OnFiltersChangedListener {
        fun onFilterChanged(messageFilter: MessageFilter?)
        fun onFilterCleared()
    }

    fun setMessageFilter(messageFilter: MessageFilter) {
        this.messageFilter = messageFilter
        updateMessageFilterUi()
    }

    /**
     * Only switches the type and date chips on; a type of "all" or a missing time leaves those
     * labels as they are. The sender chip is always reset or set.
     */
    private fun updateMessageFilterUi() {
        var messageType: FilterMessageType? = null
        var filterTime: FilterTime? = null
        this.messageFilter?.let {
            messageType = it.messageType
            messageType?.let {
                Herodotus.d("messageType " + it.type)
                if (it.type != FILTER_ALL_TYPE) {
                    // The lookup matches the stored key against filterMessageTypes; if
                    // setFilterTypes has not run yet, this yields null and the label text becomes
                    // null.
                    this.filterType = getMessageType(it.type)
                    Herodotus.d("filterType " + filterType?.second)
                    //判断更新文字展示
                    tvFilterMessageType.text = getMessageType(it.type)?.second
                    tvFilterMessageType.isSelected = true
                }
            }
        }
        this.messageFilter?.let {
            filterTime = it.time
            filterTime?.let {
                val beginDate = DateUtil.parseFilterTime(it.startTime)
                val endDate = DateUtil.parseFilterTime(it.endTime)
                Herodotus.d("beginDate " + beginDate + "   endDate " + endDate)
                tvFilterDate.text = "$beginDate~$endDate"
                tvFilterDate.isSelected = true
            }
        }

        val members = this.messageFilter?.sender
        val selectSize = members?.size ?: 0
        Herodotus.d("members.size " + selectSize)
        //判断更新最新的成员和文字展示
        if (members == null || members.isEmpty()) {
            tvFilterSender.text = context.getString(R.string.horcrux_chat_search_message_filter_sender)
            tvFilterSender.isSelected = false
        } else {
            tvFilterSender.text = context.getString(R.string.horcrux_chat_search_sender_select_number, selectSize)
            tvFilterSender.isSelected = true
            // A copy is taken before clearing because members can be filterSenderMembers itself,
            // and clearing first would empty the source.
            val newMembers = members.toList()
            filterSenderMembers.clear()
            filterSenderMembers.addAll(newMembers)
        }
        this.messageFilter?.let {
            messageType = it.messageType
            filterTime = it.time
        }
        // Example: type null, time null, 0 senders disables clear; a type of "all" is non-null and
        // keeps it enabled.
        tvClear.isEnabled = !(messageType == null && filterTime == null && selectSize <= 0)
        filterSenderMembers.forEach {
            Herodotus.d("nickName " + it.nickName + " uid " + it.uid)
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_clear -> clearFilters()
            // The listener receives the mutable list itself, not a copy.
            R.id.tv_filter_sender -> onFilterViewClickListener?.onSendsFilterViewClicked(this, filterSenderMembers)
            R.id.tv_filter_message_type -> showMessageTypeSheet(filterType)
            R.id.tv_filter_date -> showDatePickUi()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        this.messageFilter = null
    }

    /**
     * Replaces the filter with a fresh instance instead of null, so later edits still have an
     * object to write into. It reports onFilterCleared directly rather than going through
     * notifyFilterChanged.
     */
    private fun clearFilters() {
        filterSenderMembers.clear()
        messageFilter = MessageFilter()
        filterType = null
        onFiltersChangedListener?.onFilterCleared()
        tvFilterSender.isSelected = false
        tvFilterMessageType.isSelected = false
        tvFilterDate.isSelected = false
        tvFilterSender.text = context.getString(R.string.horcrux_chat_search_message_filter_sender)
        tvFilterMessageType.text = context.getString(R.string.horcrux_chat_search_message_filter_message_type)
        tvFilterDate.text = context.getString(R.string.horcrux_chat_search_message_filter_time)
        tvClear.isEnabled = false

    }

    /**
     * @param types 第一个key   第二个文字名称
     */
    fun setFilterTypes(types: List<InnerSearchDataManager.Type>) {
        filterMessageTypes.clear()
        // An entry is kept only when the key and name object are present and the name for the
        // current language is not blank. For example, in an English locale, a type whose English
        // name is blank is skipped.
        types.forEach { type ->
            val key = type.key
            type.name?.let { name ->
                val nameZh = name.nameZh
                val nameEn = name.nameEn
                key?.let {
                    if (isZh()) {
                        if (!nameZh.isNullOrBlank()) {
                            filterMessageTypes.add(it to nameZh)
                        }
                    } else {
                        if (!nameEn.isNullOrBlank()) {
                            filterMessageTypes.add(it to nameEn)
                        }
                    }
                }
            }
        }

        Herodotus.d(" filterMessageTypes " + filterMessageTypes)
    }

    /**
     * Matches either the key or the display name, taking the first hit in list order; callers use
     * this to turn a shown name back into its key.
     */
    fun getMessageType(type: String): Pair<String, String>? {
        return filterMessageTypes.firstOrNull { (first, second) ->
            first == type || second == type
        }
    }

    private fun showMessageTypeSheet(type: Pair<String, String>?) {
        val title = resources.getString(R.string.horcrux_chat_search_message_filter_message_type)
        val bottomPick = MessageFilterBottomPick(context, filterMessageTypes, title, type)
        bottomPick.onTypeChangedListener = object : MessageFilterBottomPick.OnTypeChangedListener {
            // Only drops the type from the filter; the label and the listener are not updated
            // here.
            override fun onTypeCleared() {
                messageFilter?.messageType = null
            }

            override fun onTypeConfirmed(type: Pair<String, String>) {

            }

            // cleared > 0 stores the chosen type; cleared <= 0 stores "all" and resets the label;
            // a null cleared only updates filterType. notifyFilterChanged runs in all three cases.
            override fun onTypeChanged(type: Pair<String, String>, cleared: Int?) {
                Herodotus.d("onTypeChanged $type")
                filterType = type
                //转成传给type
                val filterExType = getMessageType(type.second)?.first ?: ""
                Herodotus.d("filterExType $filterExType")
                cleared?.let {
                    if (it > 0) {
                        tvFilterMessageType.text = type.second
                        tvFilterMessageType.isSelected = true
                        messageFilter?.let {
                            messageFilter ->
                            messageFilter.messageType = FilterMessageType(filterExType)
                        }
                    } else {
                        tvFilterMessageType.text = bottomPick.context.getString(R.string.horcrux_chat_search_message_filter_message_type)
                        // "all" is stored rather than null, so notifyFilterChanged still sees a
                        // type and reports onFilterChanged instead of onFilterCleared.
                        messageFilter?.let {
                            messageFilter ->
                            messageFilter.messageType = FilterMessageType("all")
                        }
                        tvFilterMessageType.isSelected = false
                    }
                }
                notifyFilterChanged()
            }
        }
        bottomPick.show()
    }


    /**
     * The picker opens on yesterday-to-now unless the filter already has a time range, in which
     * case that range is shown.
     */
    private fun showDatePickUi() {
        val startCalendar = Calendar.getInstance().apply {
            this.add(Calendar.DATE, -1)
        }
        val endCalendar = Calendar.getInstance()
        messageFilter?.let {
            filterTime ->
            filterTime.time?.let {
                filterTime ->
                startCalendar.timeInMillis = filterTime.startTime
                endCalendar.timeInMillis = filterTime.endTime
            }

        }
        val startDate = DateUtil.parseFilterTime(startCalendar.timeInMillis)
        val endDate = DateUtil.parseFilterTime(endCalendar.timeInMillis)
        Herodotus.d("初始 开始时间:" + startDate + "   结束时间:" + "$" + endDate)
        // Clones are passed so the picker works on its own Calendar objects; selectable dates are
        // limited to defaultStartCalendar through currentCalendar.
        DIMDatePickerBuild.getInstance().setSingleEdit(false).setLeftSelect(true)
                .setStartTimeCalendar(startCalendar.clone() as Calendar).setEndTimeCalendar(endCalendar.clone() as Calendar)
                .setStartDateInterception(defaultStartCalendar).setEndDateInterception(currentCalendar).setEndLink(false)
                .setOnDoneClickListener(object : DataTimeInterface {
                    override fun onSingleDone(calendar: Calendar) {
                    }

                    override fun onStartAndEndDone(startC: Calendar, endC: Calendar) {
                        // Moves the end to 23:59:59 of the chosen day so the whole last day is
                        // included; for example, ending on the 5th gives 23:59:59 on the 5th.
                        // Milliseconds and the start time are left as the picker returned them.
                        endC.set(Calendar.HOUR_OF_DAY, 23)
                        endC.set(Calendar.MINUTE, 59)
                        endC.set(Calendar.SECOND, 59)
                        val filterTime = FilterTime(startC.timeInMillis, endC.timeInMillis)
                        val startD = DateUtil.parseFilterTime(startC.timeInMillis)
                        val endD = DateUtil.parseFilterTime(endC.timeInMillis)
                        Herodotus.d("开始时间:" + startD + "   结束时间:" + endD + " ")
                        tvFilterDate.text = "$startD~$endD"
                        tvFilterDate.isSelected = true
                        messageFilter?.let {
                            messageFilter ->
                            messageFilter.time = filterTime
                        }
                        notifyFilterChanged()
                    }
                }).show(context)
    }

    fun setFilterSenders(members: List<Member>) {
        Herodotus.d("setFilterSenders members " + members.size + " ")
        // Copied before clearing for the same reason as in updateMessageFilterUi: the caller may
        // pass back the list handed out in onClick.
        val newMembers = members.toList()
        this.filterSenderMembers.clear()
        this.filterSenderMembers.addAll(newMembers)
        messageFilter?.let {
            messageFilter ->
            messageFilter.sender = this.filterSenderMembers
        }
        // The listener is notified before the sender label is refreshed below.
        notifyFilterChanged()
        Herodotus.d("setFilterSenders filterSenderMembers " + filterSenderMembers.size + " ")
        if (!filterSenderMembers.isEmpty()) {
            tvFilterSender.text = context.getString(R.string.horcrux_chat_search_sender_select_number, filterSenderMembers.size)
            tvFilterSender.isSelected = true
        } else {
            tvFilterSender.text = context.getString(R.string.horcrux_chat_search_message_filter_sender)
            tvFilterSender.isSelected = false
        }
    }

    /**
     * Reports onFilterCleared only when time is null, senders are null or empty, and type is null.
     * Example: no time, an empty sender list and type "all" still count as a change and call
     * onFilterChanged with the current filter.
     */
    internal fun notifyFilterChanged() {
        var startTime = ""
        var endTime = ""
        var messageType: String? = null
        val time = messageFilter?.time
        val sender = messageFilter?.sender
        val type = messageFilter?.messageType
        time?.let {
            startTime = DateUtil.parseDefaultTime(it.startTime)
            endTime = DateUtil.parseDefaultTime(it.endTime)
        }
        type?.let {
            messageType = it.type
        }
        Herodotus.i("notifyFilterChanged()\n" +
                "time: startTime = $startTime endTime: $endTime \n" +
                "senders: size = ${sender?.size}\n" +
                "types: type = $messageType\n")
        if (time == null && sender.isNullOrEmpty() && type == null) {
            tvClear.isEnabled = false
            onFiltersChangedListener?.onFilterCleared()
        } else {
            tvClear.isEnabled = true
            onFiltersChangedListener?.onFilterChanged(messageFilter)
        }
    }

    /**
     * Any Chinese variant counts, since only the language prefix "zh" is checked.
     */
    private fun isZh(): Boolean {
        val locale = resources.configuration.locale
        val language = locale.language
        return language.startsWith("zh")
    }

    companion object {
        /**
         * Type value meaning no type restriction; updateMessageFilterUi skips it when setting the
         * label, and onTypeChanged writes the same value as a literal.
         */
        private const val FILTER_ALL_TYPE = "all"
    }
}
