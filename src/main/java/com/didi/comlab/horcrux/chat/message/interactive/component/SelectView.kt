/*
 * Renders an interactive select field inside a chat message and opens a bottom-sheet picker for
 * choosing its options. renderComponent fills the label and hint, seeds mSelectedList from the
 * preset values and reports them, then sets a click that calls show. In show, SelectAdapter lists
 * every option with search filtering and keyword highlighting, and SelectedAdapter shows the
 * chosen options as removable chips. The two adapters keep each other in step through callbacks,
 * and the done button is enabled once at least min options are picked. Pressing done hands the
 * picked options back; they replace mSelectedList and are reported through mListener.
 */
package com.didi.comlab.horcrux.chat.message.interactive.component

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.interactive.action.InteractiveAction
import com.didi.comlab.horcrux.chat.parser.HorcruxParser
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.setDynamicTextSize
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.regex.Pattern

class SelectView : CommonComponent<InteractiveAction.Select>(R.layout.horcrux_chat_item_interaction_select) {

    private lateinit var mLabelView: TextView
    private lateinit var mContentView: TextView
    private lateinit var mDividerView: View
    private lateinit var mGoneLabel: View

    /**
     * Options the user has confirmed so far. It outlives each sheet, so reopening the picker
     * starts from the last confirmed choice. It is filled from data.value on render and replaced
     * wholesale when done is pressed.
     */
    internal val mSelectedList = arrayListOf<InteractiveAction.Select.Option>()

    override fun initViews(view: View) {
        mLabelView = view.findViewById(R.id.tv_label)
        mContentView = view.findViewById(R.id.tv_content)
        mDividerView = view.findViewById(R.id.view_divider)
        mLabelView.setDynamicTextSize(12, Typeface.BOLD)
        mContentView.setDynamicTextSize(14, Typeface.BOLD)
        mGoneLabel = view.findViewById(R.id.gone_label)
    }

    override fun renderComponent(data: InteractiveAction.Select) {
        val label = data.label
        mLabelView.text = label

        // The spare label view is hidden whenever the label is null, empty or whitespace.
        mGoneLabel.visibility = if (label.isNullOrBlank()) View.GONE else View.VISIBLE

        val content = StringBuilder()
        // A null required flag counts as optional, so the optional prefix goes in front of the
        // hint unless required is exactly true. For example, required = null with a null
        // placeholder yields the optional text followed by the please-select text.
        if (data.required == null || data.required == false) {
            content.append(context.getString(R.string.horcrux_chat_optional))
        }
        if (data.placeholder.isNullOrEmpty()) {
            content.append(context.getString(R.string.horcrux_chat_please_select))
        } else {
            content.append(data.placeholder)
        }
        mContentView.hint = content

        // Preset values are matched to options by value. A value with no matching option is
        // skipped: its label never shows and it is not added to mSelectedList. The listener is
        // still given the full raw values list.
        data.value?.let { values ->
            if (values.isEmpty()) return@let

            val stringBuilder = StringBuilder()
            values.forEachIndexed { index, value ->
                data.options.find {
                    it.value == value
                }?.let { option ->
                    mSelectedList.add(option)
                    stringBuilder.append(option.label)
                    if (index != values.size - 1) {
                        stringBuilder.append(", ")
                    }
                }
            }
            mContentView.text = stringBuilder
            mListener?.onDataChange(data.name, values)
        }
        // The click listener captures this render's data, and each tap opens a fresh sheet seeded
        // with mSelectedList.
        mView?.setOnClickListener {
            show(
                context,
                data,
                mSelectedList,
                { list ->
                    val stringBuilder = StringBuilder()
                    list.forEachIndexed { index, option ->
                        stringBuilder.append(option.label)
                        if (index != list.size - 1) {
                            stringBuilder.append(", ")
                        }
                    }
                    mContentView.text = stringBuilder
                    // Replacing rather than appending keeps the stored selection exactly equal to
                    // what the sheet returned.
                    mSelectedList.run {
                        clear()
                        addAll(list)
                    }
                    // Listeners receive option values, not labels, in the order of the returned
                    // list.
                    mListener?.onDataChange(data.name, list.map { it.value })
                })
        }
    }

    override fun isInteractive(): Boolean {
        return true
    }

    /**
     * Builds and shows the picker sheet for data, starting from selectedList. It calls callback
     * with a copy of the final selection only when done is pressed, so dismissing the sheet any
     * other way reports nothing.
     */
    fun show(
        context: Context,
        data: InteractiveAction.Select,
        selectedList: List<InteractiveAction.Select.Option>,
        callback: (List<InteractiveAction.Select.Option>) -> Unit
    ) {
        // The view is inflated without a parent, so it has no layout params of its own; they are
        // set below to the full screen size.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.horcrux_chat_interaction_select_bottom_seet_view, null)
        val windowHeight = DensityUtil.getScreenHeightInPx(context)
        val windowWidth = DensityUtil.getScreenWidthInPx(context)
        view.layoutParams =
            FrameLayout.LayoutParams(windowWidth, windowHeight)

        val tvTitle = view.findViewById<TextView>(R.id.tv_title)
        val label = data.label
        tvTitle.text = if (label.isNullOrBlank()) "" else data.label

        // A preselected list starts the done text in the active grey1 color. Otherwise the text
        // keeps the layout's styling until a selection callback recolors it.
        if (selectedList.isNotEmpty()) {
            view.findViewById<TextView>(R.id.tv_done)
                .setTextColor(ContextCompat.getColor(context, R.color.horcrux_chat_grey1))
        }
        // A read-only sheet hides done entirely, so callback can never fire, and both adapters
        // ignore taps.
        val readonly = data.readonly ?: false
        if (readonly) {
            view.findViewById<TextView>(R.id.tv_done).visibility = View.GONE
        }
        // The search bar and the plain divider are mutually exclusive: filterable shows the search
        // bar and hides the divider.
        val filterable = data.filterable ?: false
        view.findViewById<ConstraintLayout>(R.id.cl_search).visibility =
            if (filterable) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.view_divider).visibility =
            if (filterable) View.GONE else View.VISIBLE

        // Clearing the text triggers the watcher below, which restores the full list and hides
        // this button.
        view.findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            view.findViewById<EditText>(R.id.et_search).setText("")
        }
        val min = data.min ?: 1       // 至少选中
        var max = data.max ?: 1       // 最多选中

        // A max of 0 is taken as the number of options. For example, 5 options with max = 0 gives
        // max = 5.
        max = if (max == 0) {
            data.options.size
        } else {
            max
        }
        // The chip strip of chosen options is shown only when more than one option may be picked.
        if (max > 1) {
            view.findViewById<LinearLayout>(R.id.ll_selected).visibility = View.VISIBLE
        }

        val tips = StringBuilder()
        // The tips format depends on the resolved bounds. For example, min 1 and max 4 shows both
        // parts joined by a dash, while min 0 and max 1 shows nothing.
        if (min > 0 && max > 1) {
            // 至少选择1个 最多可选4个
            tips.append(context.getString(R.string.horcrux_chat_at_least_items, min))
            tips.append(" - ")
            tips.append(context.getString(R.string.horcrux_chat_max_select_count, max))
        } else if (min > 0) {
            // 至少选择1个
            tips.append(context.getString(R.string.horcrux_chat_at_least_items, min))
        } else if (max > 1) {
            // 最多可选 N 个
            tips.append(context.getString(R.string.horcrux_chat_max_select_count, max))
        }
        view.findViewById<TextView>(R.id.tv_select_tips).text = tips
        // FlexboxLayoutManager in row direction lays the chips out in rows that wrap.
        view.findViewById<RecyclerView>(R.id.rv_selected).layoutManager =
            FlexboxLayoutManager(context, FlexDirection.ROW)
        // This is declared before the option adapter so that the adapter's multi-select callback
        // can reach it. It is assigned right after, before any tap can happen.
        var selectedAdapter: SelectedAdapter? = null
        val adapter = SelectAdapter(
            data.options, data.readonly ?: false, selectedList, min, max, {
                view.findViewById<TextView>(R.id.tv_done).isEnabled = it
                view.findViewById<TextView>(R.id.tv_done)
                    .setTextColor(
                        ContextCompat.getColor(
                            context,
                            if (it) R.color.horcrux_chat_grey1 else R.color.horcrux_chat_grey4
                        )
                    )
            },
            { item, isSelected, selectedCount ->
                view.findViewById<RecyclerView>(R.id.rv_selected).minimumHeight =
                    DensityUtil.dip2px(context, if (selectedCount > 1) 30F else 0F)
                selectedAdapter?.change(
                    item,
                    isSelected
                )
                if (selectedCount >= min) {
                    view.findViewById<TextView>(R.id.tv_done).isEnabled = true
                    view.findViewById<TextView>(R.id.tv_done)
                        .setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.horcrux_chat_grey1
                            )
                        )
                } else {
                    view.findViewById<TextView>(R.id.tv_done).isEnabled = false
                    view.findViewById<TextView>(R.id.tv_done)
                        .setTextColor(
                            ContextCompat.getColor(
                                context,
                                R.color.horcrux_chat_grey4
                            )
                        )
                }
            }
        )
        // Removing a chip deselects the option in the main list through change, which skips the
        // multi-select callback, so the chip is not removed twice. It then reuses the
        // single-select callback to refresh done from the new count.
        selectedAdapter = SelectedAdapter(selectedList, data.readonly ?: false, {
            adapter.change(it, false)
            adapter.singleSelectedListener(adapter.selectedList.size >= min)
        })

        view.findViewById<RecyclerView>(R.id.rv_selected).adapter = selectedAdapter
        view.findViewById<RecyclerView>(R.id.rv_select).adapter = adapter
        view.findViewById<EditText>(R.id.et_search).addTextChangedListener(object :
            TextWatcherHelper() {
            // The key is trimmed before filtering, so typing only spaces shows the full list.
            override fun afterTextChanged(it: Editable?) {
                val key = it.toString().trim()
                view.findViewById<ImageView>(R.id.iv_clear).visibility =
                    if (key.isEmpty()) View.GONE else View.VISIBLE
                adapter.search(key)
            }
        })
        val dialog = BottomSheetDialog(context)
        view.findViewById<TextView>(R.id.tv_done).setOnClickListener {
            // The hash set is copied into a list, so the returned order follows the set's
            // iteration order rather than the order of taps.
            callback(ArrayList(adapter.selectedList))
            dialog.dismiss()
        }
        dialog.setContentView(view)
        dialog.window?.apply {
            // design_bottom_sheet is the Material container that wraps the content view; its
            // behavior controls how far the sheet opens at first.
            val behavior = BottomSheetBehavior.from(
                findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            )
            // The sheet first opens at 497dp. The container behind the content then gets a
            // transparent background, so only the inflated view's own background shows.
            behavior.peekHeight = DensityUtil.dip2px(context, POPUP_MIN_HEIGHT)
            (view.parent as View).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    android.R.color.transparent
                )
            )
            dialog.show()
            // After show, the window is stretched to full width and to a height of 725dp, anchored
            // to the bottom.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, POPUP_MAX_HEIGHT))
            setGravity(Gravity.BOTTOM)
        }
    }

    /**
     * Lists the options with a check icon per row and owns the working selection for one sheet. It
     * copies the incoming selection into its own hash set, so edits stay local until done copies
     * them out. Each tap first notifies the sheet through a callback and then calls change.
     */
    inner class SelectAdapter(
        data: List<InteractiveAction.Select.Option>,
        val readonly: Boolean,
        selectedList: List<InteractiveAction.Select.Option>,
        private val min: Int,
        val max: Int,
        val singleSelectedListener: ((Boolean) -> Unit),
        val multipleSelectedListener:
            ((InteractiveAction.Select.Option, Boolean, Int) -> Unit)
    ) : BaseQuickAdapter<InteractiveAction.Select.Option, BaseViewHolder>(
        R.layout.horcrux_chat_view_select_item
    ) {

        /**
         * The full option list is kept apart from the displayed data, so each search filters all
         * options rather than the previous result.
         */
        private val oriData = arrayListOf<InteractiveAction.Select.Option>()
        /**
         * Only min 1 together with max 1 counts as single mode. For example, min 0 with max 1
         * still uses the multi-select icons and rules.
         */
        private val singleMode = min == 1 && max == 1
        /**
         * Because this is a hash set, contains and remove rely on the option's equals and
         * hashCode.
         */
        val selectedList = hashSetOf<InteractiveAction.Select.Option>()
        /**
         * The last search key, which convert reads to decide whether to highlight.
         */
        private var key: String = ""

        init {
            addData(data)
            oriData.addAll(data)
            this.selectedList.addAll(selectedList)
        }

        /**
         * Updates the selection and redraws every row so the icons follow. In single mode,
         * selecting clears a one-item set first, so a new pick replaces the old one.
         */
        fun change(item: InteractiveAction.Select.Option, isSelected: Boolean) {
            when {
            isSelected -> {
                // 只有一个选择的 选中时 先清除已选中的数据
                if (singleMode && selectedList.size == 1) {
                    selectedList.clear()
                }
                selectedList.add(item)
            }
               else -> {
                selectedList.remove(item)
            }
        }
            notifyDataSetChanged()
        }

        /**
         * Matching is a case-sensitive substring test on the label, and an empty key keeps every
         * option.
         */
        fun search(key: String) {
            this.key = key
            replaceData(oriData.filter { it.label.contains(key) })
        }
        /**
         * Pattern.quote makes the key match literally, so characters such as a dot or bracket are
         * not treated as regex syntax. Each occurrence gets its own highlight span; for example,
         * key "an" in "banana" marks two ranges.
         */
        private fun parseHighlightKeyword(charSequence: CharSequence, key: String): SpannableStringBuilder {
            val spannableStringBuilder = SpannableStringBuilder(charSequence)
            val matcher = Pattern
                .compile(Pattern.quote(key))
                .matcher(charSequence)
            while (matcher.find()) {
                spannableStringBuilder.setSpan(
                    HorcruxParser.HighlightKeywordSpan(this@SelectView.context, matcher.group(0)),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return spannableStringBuilder
        }

        /**
         * Row text is highlighted only while a search key is set.
         */
        override fun convert(helper: BaseViewHolder, item: InteractiveAction.Select.Option) {
            helper.setText(R.id.tv_text, if (key.isNotEmpty()) {
                parseHighlightKeyword(item.label,  key)
            } else {
                item.label
            })
            // The icon is chosen from three flags (selected, single mode and readonly), giving
            // eight drawables.
            helper.setImageResource(
                R.id.iv_select,
                when {
                selectedList.contains(item) -> {
                    when {
                        singleMode -> if (readonly) {
                                R.drawable.ic_check_single_selected_disable
                            } else {
                                R.drawable.ic_check_single_selected
                            }
                        else -> if (readonly) {
                                R.drawable.ic_check_selected_disable
                            } else {
                                R.drawable.ic_check_selected
                            }
                    }
                }
                else -> {
                    when {
                        singleMode -> if (readonly) {
                                R.drawable.ic_check_single_disabel
                            } else {
                                R.drawable.ic_check_single
                            }
                        else -> if (readonly) {
                                R.drawable.ic_check_disabel
                            } else {
                                R.drawable.ic_check
                            }
                    }
                }
            }
            )
            helper.itemView.setOnClickListener {
                if (readonly) return@setOnClickListener
                val isSelect = !selectedList.contains(item)      // select or unselect
                when {
                // In single mode, a tap on the option that is already first in the set returns
                // early, so it cannot be cleared by tapping it again. Tapping another option
                // enables done, and change then swaps the selection.
                singleMode -> {
                    when (selectedList.size) {
                        0 -> singleSelectedListener.invoke(isSelect)
                        else -> selectedList.first().takeIf { it != item }?.let {
                            singleSelectedListener.invoke(isSelect)
                        } ?: return@setOnClickListener
                    }
                }
                // multi select mode
                else -> {
                    when (isSelect) {
                        // 选中item
                        true -> if (selectedList.size < max) {
                            // The count passed is the size after this tap. Once the set holds max
                            // options, further selections are ignored; for example, with max 3 and
                            // three chosen, a fourth tap does nothing.
                            multipleSelectedListener.invoke(item, isSelect, selectedList.size + 1)
                        } else {
                            return@setOnClickListener
                        }
                        // 取消选中
                        else -> multipleSelectedListener.invoke(item, isSelect, selectedList.size - 1)
                    }
                }
            }
                // This runs after the callbacks above, so they see a count computed before change
                // updates the set.
                change(item, isSelect)
            }
        }
    }

    /**
     * Shows the chosen options as chips. It keeps its own list, seeded from the selection the
     * sheet opened with, and the list changes only through change.
     */
    class SelectedAdapter(
        selectedList: List<InteractiveAction.Select.Option>,
        private val readonly: Boolean,
        private val removeListener: ((InteractiveAction.Select.Option) -> Unit)
    ) : BaseQuickAdapter<InteractiveAction.Select.Option, BaseViewHolder>(
        R.layout.horcrux_chat_view_selected_item
    ) {
        init {
            addData(selectedList)
        }

        override fun convert(helper: BaseViewHolder, item: InteractiveAction.Select.Option) {
            helper.setText(R.id.tv_text, item.label)
            // In read-only mode the row's delete icon is hidden, and chip taps do nothing.
            if (readonly) helper.setGone(R.id.iv_delete, false)
            helper.itemView.setOnClickListener {
                // readonly true just display no interact
                if (readonly) return@setOnClickListener
                // clicking a selected option removes it
                val isSelect = false
                // The chip removes itself first, then removeListener makes the option list
                // deselect it.
                change(item, isSelect)
                removeListener.invoke(item)
            }
        }

        /**
         * Adding appends the option at the end. Removing finds the option by equality in the
         * current data.
         */
        fun change(item: InteractiveAction.Select.Option, isSelected: Boolean) {
            when (isSelected) {
                true -> addData(item)
                else -> remove(data.indexOf(item))
            }
        }
    }

    /**
     * Sheet heights in dp, converted with dip2px: the window is 725dp tall and first opens at
     * 497dp.
     */
    companion object {
        const val POPUP_MAX_HEIGHT = 725F
        const val POPUP_MIN_HEIGHT = 497F
    }
}
