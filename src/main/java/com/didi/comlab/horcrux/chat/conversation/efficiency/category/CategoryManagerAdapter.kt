/*
 * Shows conversation categories in one of two modes. Without a conversation it is a management
 * list with long-press drag sorting, inline renaming and deletion. With a conversation it is a
 * picker that marks one selected category and dims categories the conversation cannot join. Typed
 * names collect in changeNameList, and editViews keeps the attached text watchers so reset can
 * detach them. The nested decoration draws a header above the first row and records its bounds,
 * and HeaderTouchListener turns single taps inside those bounds into header clicks.
 */
package com.didi.comlab.horcrux.chat.conversation.efficiency.category

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.view.TextWatcherHelper
import com.didi.comlab.horcrux.core.data.extension.isChannel
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.personal.model.Category
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

/**
 * The touch listener set in init only hides the keyboard and never consumes events, so no
 * performClick call accompanies it.
 */
@SuppressLint("ClickableViewAccessibility")
class CategoryManagerAdapter(private val activity: CategoryManagerActivity, private val vm: CategoryManagerViewModel, recyclerView: RecyclerView, private val conversation: Conversation?)
    : BaseItemDraggableAdapter<Category, BaseViewHolder>(R.layout.horcrux_chat_view_category_manager_item, ArrayList<Category>()) {

    init {
        // Binding first makes the adapter's recyclerView available to hideKeyBoard and addData.
        bindToRecyclerView(recyclerView)
        // Drag sorting, the drag handle and keyboard hiding on touch are set up only in management
        // mode, so picker rows can never be dragged.
        if (conversation == null) {
            val callback = CategoryItemDragAndSwipeCallback(this)
            val helper = ItemTouchHelper(callback)
            helper.attachToRecyclerView(recyclerView)
            // A drag starts from a long press on the iv_move handle.
            enableDragItem(helper, R.id.iv_move, true)
            setOnItemDragListener(object : OnItemDragListener {
                override fun onItemDragMoving(source: RecyclerView.ViewHolder?, from: Int, target: RecyclerView.ViewHolder?, to: Int) {}

                // While dragged, a row grows from 55dp to 75dp, gets the card background and loses
                // its divider, and onItemDragEnd undoes each change. requestLayout is needed
                // because the height is changed in place on the existing layout params.
                override fun onItemDragStart(holder: RecyclerView.ViewHolder?, pos: Int) {
                    hideKeyBoard()
                    StatisticUtil.traceEvent(StatisticConst.TraceEvent.FOLDERMANAGE_FOLDERSORT_DG)
                    holder?.itemView?.let {
                        it.findViewById<View>(R.id.view_divider)?.visibility = View.GONE
                        it.layoutParams.height = DensityUtil.dip2px(it.context, 75f)
                        it.setBackgroundResource(R.drawable.bg_category_item)
                        it.requestLayout()
                    }
                }

                override fun onItemDragEnd(holder: RecyclerView.ViewHolder?, pos: Int) {
                    holder?.itemView?.let {
                        it.findViewById<View>(R.id.view_divider)?.visibility = View.VISIBLE
                        it.layoutParams.height = DensityUtil.dip2px(it.context, 55f)
                        it.setBackgroundResource(R.color.white)
                        it.requestLayout()
                    }
                }
            })

            // Returning false leaves scrolling and dragging to the RecyclerView while any
            // touch-down still closes the keyboard.
            recyclerView.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    hideKeyBoard()
                }
                false
            }
        }
    }

    /**
     * Pending renames, keyed by category and holding the trimmed text last typed; entries are
     * dropped by remove and cleared by reset.
     */
    val changeNameList = HashMap<Category, String>()
    /**
     * In picker mode, setNewData seeds this from the conversation's category, and a click on a
     * joinable row replaces it.
     */
    var selectedCategory: Category? = null
    /**
     * Receives the category id and adapter position; the delete icon only reports them, and the
     * row disappears only if the receiver calls remove.
     */
    var itemRemoveListener: ((String, Int) -> Unit)? = null
    var itemClickListener: ((Category) -> Unit)? = null

    /**
     * The setter rebinds every row because the visibility of the name field, the handle and the
     * delete icon all depend on this flag.
     */
    var editMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var tipView: View? = null

    /**
     * The pending rename is dropped before super.remove while getItem still returns the category
     * being removed.
     */
    override fun remove(position: Int) {
        changeNameList.remove(getItem(position))
        super.remove(position)
    }


    /**
     * Listeners are reassigned on every bind because holders are recycled across categories.
     */
    override fun convert(helper: BaseViewHolder, item: Category?) {
        if (item == null) {
            return
        }

        // With three or more items, the name view of the row at position 1 becomes tipView.
        if (itemCount > 2 && helper.adapterPosition == 1) {
            tipView = helper.itemView.findViewById(R.id.tv_name)
        }

        val et_name = helper.itemView.findViewById<EditText>(R.id.et_name)
        // setVisible toggles VISIBLE and INVISIBLE, and setGone toggles VISIBLE and GONE. The
        // editable field appears only in edit mode for renamable categories, and the handle only
        // in management edit mode for movable ones. Every row shows the delete icon in edit mode,
        // grey when deletion is not allowed. The divider is hidden on the last row.
        helper.setText(R.id.et_name, getCategoryName(item))
                .setVisible(R.id.et_name, editMode && item.allowRename())
                .setText(R.id.tv_name, getCategoryName(item))
                .setVisible(R.id.tv_name, !editMode || !item.allowRename())
                .setImageResource(R.id.iv_move, if (item.allowMove()) R.drawable.horcrux_chat_ic_conversation_category_move else R.drawable.horcrux_chat_ic_conversation_category_move_gary)
                .setGone(R.id.iv_move, editMode && conversation == null && item.allowMove())

                .setImageResource(R.id.iv_delete, if (item.allowDelete()) R.drawable.horcrux_chat_ic_conversation_category_remove else R.drawable.horcrux_chat_ic_conversation_category_move_gray)
                .setGone(R.id.iv_delete, editMode)

                .setVisible(R.id.iv_clear, editMode && et_name.hasFocus())
                .setGone(R.id.iv_select, selectedCategory == item)
                .setGone(R.id.view_divider, helper.adapterPosition != itemCount - 1)

        // Picker mode dims categories that allowJoin rejects.
        if (conversation != null) {
            helper.setTextColor(R.id.tv_name, mContext.resources.getColor(if (allowJoin(item)) R.color.horcrux_base_black6 else R.color.horcrux_chat_balck13))
        }

        helper.itemView.findViewById<ImageView>(R.id.iv_clear).setOnClickListener {
            et_name.setText("")
        }

        helper.itemView.findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            // A grey delete icon still receives clicks, but they are ignored here.
            if (!item.allowDelete()) {
                return@setOnClickListener
            }
            hideKeyBoard()
            itemRemoveListener?.invoke(item.id, helper.adapterPosition)
        }
        // Done is consumed and hides the keyboard; clearing focus then fires the focus listener
        // below with hasFocus false, which detaches the watcher.
        et_name.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideKeyBoard()
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }

        // Each focus change builds a new watcher. On gain it is attached and stored under this
        // EditText, replacing any earlier one; on loss the stored one is removed. Typing "  Work "
        // stores "Work" in changeNameList, and clearing the field stores "".
        et_name.setOnFocusChangeListener { _, hasFocus ->
            val watcher = object : TextWatcherHelper() {

                override fun afterTextChanged(editable: Editable?) {
                    val s = editable?.toString()?.trim() ?: ""
                    helper.setVisible(R.id.iv_clear, s.isNotEmpty())
                    changeNameList[item] = s
                }
            }
            if (hasFocus) {
                et_name.addTextChangedListener(watcher)
                editViews[et_name] = watcher
                StatisticUtil.traceEvent(StatisticConst.TraceEvent.CATEGORY_MGMT_RENAME_CAT_CLICK)
            } else {
                et_name.removeTextChangedListener(editViews[et_name])
            }
            // The clear button shows only while the field is focused and non-empty.
            helper.setVisible(R.id.iv_clear, hasFocus && et_name.text.toString().isNotEmpty())
        }

        // Rows are not clickable in edit mode. Otherwise, management mode forwards the click and
        // picker mode selects a joinable category, rebinding all rows to move the check mark.
        // Clicks on rows that cannot be joined do nothing.
        if (editMode) {
            helper.itemView.isClickable = false
        } else {
            helper.itemView.isClickable = true
            helper.itemView.setOnClickListener {
                if (conversation == null) {
                    itemClickListener?.invoke(item)
                } else {
                    if (allowJoin(item)) {
                        selectedCategory = item
                        notifyDataSetChanged()
                    } else {
                        return@setOnClickListener
                    }
                }
            }
        }
    }

    /**
     * Maps each name field to the watcher currently attached to it, so reset can detach it.
     */
    var editViews = HashMap<EditText, TextWatcher>()

    /**
     * Id checks come before type checks: "pin" and "empty" ids and the channel and p2p types get
     * localized names. Any other category uses its stored name, and null becomes "".
     */
    fun getCategoryName(category: Category): String {
        val s = when {
            category.id == "pin" -> mContext.getString(R.string.horcrux_chat_pin)
            category.id == "empty" -> mContext.getString(R.string.ungrouped)
            category.type == "channel" -> mContext.getString(R.string.default_group_chat)
            category.type == "p2p" -> mContext.getString(R.string.default_direct_message)
            else -> category.name
        } ?: ""
        return s
    }

    /**
     * Without a conversation nothing is joinable. Channel categories accept only channel
     * conversations, p2p categories accept only p2p conversations, and categories of neither kind
     * accept any conversation. For example, a p2p conversation and a channel category give false.
     */
    private fun allowJoin(category: Category): Boolean {
        conversation ?: return false
        return conversation.isChannel() && category.isChannel() || conversation.isP2p() && category.isP2P() || !category.isP2P() && !category.isChannel()
    }

    /**
     * Clearing focus in the list makes any focused name field lose focus, which detaches its
     * watcher.
     */
    private fun hideKeyBoard() {
        KeyboardUtil.hideSoftKeyboard(activity)
        recyclerView?.clearFocus()
    }

    /**
     * A position with no item counts as movable; otherwise any category whose allowMove is false
     * blocks dragging.
     */
    private fun isForbidden(position: Int): Boolean {
        val category = getItem(position) ?: return false
        return !category.allowMove()
    }

    /**
     * Blocks dragging unmovable rows and refuses drops onto them, so those categories keep their
     * positions.
     */
    class CategoryItemDragAndSwipeCallback(val adapter: CategoryManagerAdapter) : ItemDragAndSwipeCallback(adapter) {

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            if (adapter.isForbidden(viewHolder.adapterPosition)) {
                // Zero drag and zero swipe flags mean the row cannot be picked up at all.
                return ItemDragAndSwipeCallback.makeMovementFlags(0, 0)
            }
            return super.getMovementFlags(recyclerView, viewHolder)
        }

        override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            // A movable row cannot swap with an unmovable one, so it can never pass over it.
            if (adapter.isForbidden(target.adapterPosition)) {
                return false
            }
            return super.onMove(recyclerView, source, target)
        }
    }

    /**
     * Focus listeners and watchers are detached before the maps are cleared. The next bind sets
     * new listeners on the fields. Leaving edit mode goes through the setter, which rebinds every
     * row.
     */
    fun reset() {
        editViews.forEach { (et, tw) ->
            et.onFocusChangeListener = null
            et.removeTextChangedListener(tw)
        }
        editViews.clear()
        changeNameList.clear()
        editMode = false
        hideKeyBoard()
    }

    override fun setNewData(list: MutableList<Category>?) {
        super.setNewData(list)
        // In picker mode this re-selects the category whose id equals the conversation's category;
        // if none matches, it becomes null.
        conversation?.let { conv ->
            selectedCategory = data.firstOrNull { it.id == conv.category }
        }
    }

    /**
     * Categories that can be neither renamed nor moved are left out of the result.
     */
    fun getCategories(): List<Category> = data.filter { it.allowRename() || it.allowMove() }

    override fun addData(data: Category) {
        // New categories are inserted at position 1 rather than appended, and the list scrolls to
        // the top.
        super.addData(1, data)
        recyclerView.scrollToPosition(0)
    }

    /**
     * Reserves space above item 0 for a header inflated once, draws the header over the list and
     * keeps its drawn bounds in rect for tap detection.
     */
    class CategoryAdapterDecoration(val context: Context, private val onClickListener : () -> Unit) : RecyclerView.ItemDecoration() {
        private var headView: View? = null
        /**
         * This is the gap below the header and also the furthest the header moves up.
         */
        private var padding = DensityUtil.dip2px(context, 10f)
        private val rect = Rect()

        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDrawOver(c, parent, state)
            val childCount = parent.childCount
            for (i in 0 until childCount) {
                val currentChild = parent.getChildAt(i)
                val currentPosition = parent.getChildAdapterPosition(currentChild)
                // Only the first visible child with a real adapter position (-1 is no position)
                // triggers drawing, so the header is drawn once per frame.
                if (currentPosition != -1 && i == 0) {
                    val headerView = getHeaderView(parent)
                    c.save()
                    val originTop = getTop(headerView, currentChild, currentPosition)
                    val left = 0f  //此处的偏移量要根据实际情况和顶部padding来设定
                    c.translate(left, originTop.toFloat())
                    headerView.draw(c)
                    c.restore()
                    // The stored bounds are in RecyclerView coordinates, as are the tap positions
                    // HeaderTouchListener checks.
                    rect.set(0, originTop, headerView.width, originTop + headerView.height)
                }
            }
        }

        // Header offset: 0 while the first item is still in place, otherwise follows it up to -padding.
        private fun getTop(headerView: View, childView: View, position: Int): Int {
            // Example with a 40px header and 10px padding: item 0 at top 50 gives top 10, and 0 is
            // returned. At 35, top -5 is returned. At 20, top is -20, below -10, so -10 stays.
            // When the first visible child is not item 0, the result is -10.
            var headTop = -padding
            val top = childView.top - headerView.height
            if (position == 0) {
                if (top == padding || top > 0) {
                    headTop = 0
                } else if (top >= headTop) {
                    headTop = top
                }
            }
            return headTop
        }



        /**
         * The header is cached after the first call. It is never added to the parent, so it is
         * measured by hand at the parent's exact width minus horizontal padding with unbounded
         * height, then laid out at the origin. Its click listener lets performClick from
         * HeaderTouchListener reach onClickListener.
         */
        fun getHeaderView(parent: RecyclerView): View {
            if (headView != null) {
                return headView as View
            }
            val header = LayoutInflater.from(parent.context).inflate(R.layout.horcrux_chat_view_category_manager_decoration, parent, false)
            val headerWidthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
            val headerHeightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
            val childWidthSpec = ViewGroup.getChildMeasureSpec(headerWidthSpec,
                    parent.paddingLeft + parent.paddingRight, header.layoutParams.width)
            val childHeightSpec = ViewGroup.getChildMeasureSpec(headerHeightSpec,
                    parent.paddingTop + parent.paddingBottom, header.layoutParams.height)
            header.measure(childWidthSpec, childHeightSpec)
            header.layout(0, 0, header.measuredWidth, header.measuredHeight)
            headView = header
            header.setOnClickListener { onClickListener() }
            return header
        }

        /***
         * 找到在指定位置出现的点击header view
         */
        fun findHeaderClickView(x: Int, y: Int): Boolean {
            return rect.contains(x, y)
        }

        override fun getItemOffsets(outRect: Rect, view: View,
                                    parent: RecyclerView, state: RecyclerView.State) {
            // Only item 0 is pushed down, by header height plus padding; this call may be what
            // first inflates the header.
            outRect.set(0,
                    if (parent.getChildAdapterPosition(view) == 0) getHeaderView(parent).height + padding else 0, 0, 0)
        }

    }

    /**
     * Every intercepted event goes to the gesture detector; the list intercepts only a single tap
     * inside the header bounds, and all other events pass through.
     */
    class HeaderTouchListener(private val recyclerView: RecyclerView, private val decoration : CategoryAdapterDecoration) : RecyclerView.SimpleOnItemTouchListener() {

        private val tapDetector = GestureDetector(recyclerView.context, SingleTapDetector())

        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            return tapDetector.onTouchEvent(e)
        }

        inner class SingleTapDetector : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                // Event coordinates are relative to the RecyclerView, the same space rect was
                // filled in during onDrawOver.
                val tapped:Boolean = decoration.findHeaderClickView(e.x.toInt(), e.y.toInt())
                if (tapped) {
                    decoration.getHeaderView(recyclerView).performClick()
                }
                return tapped
            }
        }

    }
}
