/*
 * Lays out child views left to right in rows, wrapping to a new row when the next child would pass
 * the available width and optionally stopping after a set number of rows. The children are built
 * from a ListAdapter; a data-set observer rebuilds them whenever the adapter reports a change, and
 * it is registered and unregistered as the view attaches and detaches. Every child shares one
 * click proxy, which routes the click to a plain callback, to single selection or to multiple
 * selection, depending on the check mode.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.database.DataSetObserver
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import com.didi.comlab.horcrux.search.R
import com.didi.comlab.horcrux.search.log.LogUtil

class TagGroup : ViewGroup {

    /**
     * Gaps in pixels between tags in a row and between rows; each use truncates the sum to an Int.
     */
    private var horizontalSpacing: Float = 0.toFloat()
    private var verticalSpacing: Float = 0.toFloat()
    /**
     * One of the MODE_ constants in the companion; it decides which listener a click reaches.
     */
    private var checkMode: Int = 0
    private var isLimitLine: Boolean = false// 是否限制行数
    private var limitLineCount = 1// 限制行数
    private var mOnTagClickListener: OnTagClickListener? = null
    private var mSingleSelectListener: OnSingleSelectListener? = null
    private var mMultipleSelectListener: OnMultipleSelectListener? = null
    private var mAdapter: ListAdapter? = null
    private var mDataSetObserver: TagDataObserver? = null
    private var mTagClickProxy: TagClickProxy? = null

    /**
     * Adapter position of the last tag picked in single-choose mode; the previously selected child
     * is found by this index.
     */
    private var mSingleIndex: Int = 0
    /**
     * Selected flag for each adapter position in multiple-choose mode; refreshTagList resets every
     * entry to false.
     */
    private val mMultipleIndexList = SparseBooleanArray()
    private var isOverFlow: Boolean = false
    /**
     * True while mDataSetObserver is registered with mAdapter; it keeps the observer from being
     * registered or unregistered twice.
     */
    @Volatile
    private var mRegistered: Boolean = false

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
        initAttr(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
        initAttr(context, attrs)
    }

    private fun init() {
        mTagClickProxy = TagClickProxy()
    }

    private fun initAttr(context: Context, attrs: AttributeSet) {
        // Read only when XML attributes are given; otherwise the mode stays MODE_CLICK and both
        // spacings stay 0.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TagGroup)
        checkMode = a.getInt(R.styleable.TagGroup_mode, MODE_CLICK)
        verticalSpacing = a.getDimension(R.styleable.TagGroup_tg_verticalSpacing, 0f)
        horizontalSpacing = a.getDimension(R.styleable.TagGroup_tg_horizontalSpacing, 0f)
        a.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeWidth = View.MeasureSpec.getMode(widthMeasureSpec)
        val modeHeight = View.MeasureSpec.getMode(heightMeasureSpec)
        val sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val sizeHeight = View.MeasureSpec.getSize(heightMeasureSpec)

        // 当前 ViewGroup 的实际宽/高
        var width = 0
        var height = 0
        // 每一行的宽/高
        var lineWidth = 0
        var lineHeight = 0
        // 当前已行数
        var lineCount = 0
        // Children are measured with the parent's specs first, so their measured sizes are ready
        // before the rows are packed.
        measureChildren(widthMeasureSpec, heightMeasureSpec)
        val count = childCount
        for (i in 0 until count) {
            val child = getChildAt(i)

            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            if (child.visibility == View.GONE) {
                continue
            }
            // Example: with 300 px of inner width, three 100 px tags and a spacing of 10, the
            // running width goes 110, 220 and then 320 for the third tag, so the third tag starts
            // a new row.
            lineWidth += childWidth                                              // 叠加行宽
            if (lineWidth > sizeWidth - paddingLeft - paddingRight) {            // 换行
                // With a limit of 1 line, the first wrap adds the first row's height without
                // spacing and the second wrap ends the loop, so tags past the limit add no height.
                if (isLimitLine && lineCount == limitLineCount) {
                    break
                }
                if (isLimitLine) {
                    if (lineCount + 1 == limitLineCount) {
                        height += lineHeight
                    } else {
                        height += (lineHeight + verticalSpacing).toInt()       // 叠加行高
                    }
                } else {
                    height += (lineHeight + verticalSpacing).toInt()       // 叠加行高
                }

                lineCount++
                lineWidth = childWidth                                         // 重置行宽
                lineHeight = childHeight                                       // 重置行高
            } else {
                lineHeight = Math.max(lineHeight, childHeight)                 // 得到最大行高
            }
            // The spacing is added after every tag, so the final lineWidth also includes one
            // trailing gap.
            lineWidth += horizontalSpacing.toInt()
        }
        // 上面遍历逻辑完成后，我们只知道 ViewGroup 的宽度，至于高度，
        // 可能因为“换行”操作还未累加最后一行的行高，所以，在此处加上，
        // 否则将缺失最后一行的行高。
        if (!isLimitLine || lineCount < limitLineCount) {
            height += lineHeight
        }

        // 如果没有换行，宽度取该行的宽度。
        if (lineCount == 0) {
            width = lineWidth + paddingLeft + paddingRight                     // 宽度应该是行的宽度 + padding
        } else {
            width = sizeWidth                                                  // 反之，宽度取父容器给出的宽度
        }
        height += paddingTop + paddingBottom
        // An EXACTLY spec overrides the computed size; AT_MOST and UNSPECIFIED use the computed
        // size as it is.
        setMeasuredDimension(if (modeWidth == View.MeasureSpec.EXACTLY) sizeWidth else width,
                if (modeHeight == View.MeasureSpec.EXACTLY) sizeHeight else height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var top = paddingTop
        var left = paddingLeft
        // Right edge in local coordinates; left starts at paddingLeft, so the wrap test below
        // gives the same rows as onMeasure.
        val width = r - l - paddingRight
        val count = childCount
        var maxHeight = 0// 一行中的最大高度
        var lines = 1
        for (i in 0 until count) {
            val child = getChildAt(i)
            val childWidth = child.measuredWidth
            val childHeight = child.measuredHeight
            if (child.visibility == View.GONE) {
                continue
            }
            // This wrap test includes right padding, and measure compares against the width less
            // padding, so both wrap at the same child.
            if (left + childWidth > width) {
                // Once the row limit is reached, the tags that follow get no layout call in this
                // pass.
                if (isLimitLine && lines == limitLineCount) {
                    return
                }
                left = paddingLeft
                top += (maxHeight + verticalSpacing).toInt()
                lines++
                maxHeight = childHeight                              // 换行后，最大高度置为当前行项目高度
            } else {
                maxHeight = Math.max(maxHeight, childHeight)         // 得到最大项目高度
            }
            child.layout(left, top, left + childWidth, top + childHeight)

            // With the numbers above, the tags sit at left 0 and 110, and left becomes 220; 220 +
            // 100 exceeds 300, so the third tag moves to left 0 on the next row.
            left += (childWidth + horizontalSpacing).toInt()

        }
    }

    override fun generateLayoutParams(attrs: AttributeSet): ViewGroup.LayoutParams {
        return ViewGroup.MarginLayoutParams(context, attrs)
    }


    /**
     * Rebuilds every tag from scratch: views are requested with a null convertView, so none are
     * reused, and all multiple-choice flags are cleared.
     */
    private fun refreshTagList() {
        removeAllViews()
        mMultipleIndexList.clear()
        mAdapter?.let {
            for (i in 0 until it.count) {
                mMultipleIndexList.put(i, false)
                it.getView(i, null, this).apply {
                    // The adapter position stored here is the only way performClickEvent learns
                    // which tag was clicked.
                    setTag(R.id.tag_group_index, i)
                    addView(this, MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                    setOnClickListener(mTagClickProxy)
                }
            }
        }
    }

    fun setOnTagClickListener(onTagClickListener: OnTagClickListener) {
        this.mOnTagClickListener = onTagClickListener
    }

    fun setOnSingleSelectListener(onTagSelectListener: OnSingleSelectListener) {
        this.mSingleSelectListener = onTagSelectListener
    }

    fun setOnMultipleSelectListener(onTagSelectListener: OnMultipleSelectListener) {
        this.mMultipleSelectListener = onTagSelectListener
    }

    private fun performClickEvent(v: View) {
        val index: Int = v.getTag(R.id.tag_group_index) as Int


        if (this.checkMode == MODE_CLICK) {
            this.mOnTagClickListener?.onItemClick(this, v, index)
        } else if (this.checkMode == MODE_SINGLE_CHOOSE) {
            // Children are added in adapter order, so getChildAt(last) is the tag selected before;
            // if that index no longer exists, it returns null and the deselect step is skipped.
            val last = this.mSingleIndex
            if (last > -1) {
                this.mSingleIndex = index
                val isSelected: Boolean
                // Example: with tag 2 selected, a click on 5 clears 2, selects 5 and reports (5,
                // true); a second click on 5 toggles it off and reports (5, false), while
                // mSingleIndex stays 5.
                if (index != last) {
                    isSelected = true
                    this.getChildAt(last)?.apply {
                        this.isSelected = false
                    }
                    v.isSelected = true
                } else {
                    v.isSelected = !v.isSelected
                    isSelected = v.isSelected
                }
                if (null != this.mSingleSelectListener) {
                    this.mSingleSelectListener!!.onItemSelect(this, this.mSingleIndex, isSelected)
                }
            } else {
                this.mSingleIndex = index
                v.isSelected = true
                if (null != this.mSingleSelectListener) {
                    this.mSingleSelectListener!!.onItemSelect(this, this.mSingleIndex, true)
                }
            }
        } else if (this.checkMode == MODE_MULTIPLE_CHOOSE) {
            // A click toggles both the stored flag and the view's selected state, so the two stay
            // in step.
            if (this.mMultipleIndexList.get(index)) {
                this.mMultipleIndexList.put(index, false)
                v.isSelected = false
            } else {
                this.mMultipleIndexList.put(index, true)
                v.isSelected = true
            }
            if (null != this.mMultipleSelectListener) {
                // The full selection is rebuilt in ascending order on each click; for example,
                // with {1, 3} selected, a click on 3 reports [1].
                val list = ArrayList<Int>()
                if (null != this.mAdapter) {
                    for (i in 0 until this.mAdapter!!.count) {
                        if (this.mMultipleIndexList.get(i)) {
                            list.add(i)
                        }
                    }
                }
                this.mMultipleSelectListener?.onItemListSelect(this, list)
            }
        }
    }

    /**
     * The old views are replaced by tags for the adapter's current items. A previous adapter's
     * observer is unregistered first.
     */
    fun setAdapter(adapter: ListAdapter) {
        // Without this step the old adapter would keep calling an observer that rebuilds tags from
        // the new adapter.
        if (mRegistered) {
            this.mDataSetObserver?.let { this.mAdapter?.unregisterDataSetObserver(it) }
        }
        this.mAdapter = adapter
        this.removeAllViews()
        // A fresh observer is made per adapter, so the detach and attach hooks always pair the
        // current observer with the current adapter.
        this.mDataSetObserver = TagDataObserver()
        this.mAdapter?.registerDataSetObserver(this.mDataSetObserver)
        mRegistered = true
        refreshTagList()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registers again only if setAdapter has run, since before that mDataSetObserver is null.
        if (!mRegistered) {
            this.mDataSetObserver?.let {
                this.mAdapter?.registerDataSetObserver(it)
                mRegistered = true
            }
        }
    }

    /**
     * The observer is detached from the adapter at this point. If the view is attached again,
     * the observer is registered again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        LogUtil.d("tagGroup onDetachedFromWindow")

        // DataSetObservable throws IllegalStateException for an observer that is not registered;
        // that case is logged here, and mRegistered is left unchanged.
        try {
            this.mDataSetObserver?.let {
                this.mAdapter?.unregisterDataSetObserver(it)
                mRegistered = false
            }
        } catch (ex: Exception) {
            LogUtil.e(ex)
        }
    }

    fun setCheckedMode(checkMode: Int) {
        this.checkMode = checkMode
    }

    fun setIsLimitLine(isLimitLine: Boolean) {
        this.isLimitLine = isLimitLine
        // Requests a new pass so the limit change shows at once.
        requestLayout()
    }

    fun setLimitLine(limitLineCount: Int) {
        this.limitLineCount = limitLineCount
    }

    /**
     * One shared instance serves as the click listener of every tag.
     */
    private inner class TagClickProxy : View.OnClickListener {

        override fun onClick(v: View) {
            performClickEvent(v)
        }
    }

    private inner class TagDataObserver : DataSetObserver() {

        override fun onChanged() {
            super.onChanged()
            // Any data change rebuilds all tags, which also clears the multiple-choice selection.
            this@TagGroup.refreshTagList()
        }

        override fun onInvalidated() {
            // Invalidation only calls the base method; the current tags stay as they are.
            super.onInvalidated()
        }
    }

    interface OnTagClickListener {
        fun onItemClick(tagGroup: TagGroup, view: View, index: Int)
    }

    interface OnSingleSelectListener {
        fun onItemSelect(tagGroup: TagGroup, index: Int, isSelected: Boolean)
    }

    interface OnMultipleSelectListener {
        fun onItemListSelect(tagGroup: TagGroup, indexList: List<Int>)
    }

    companion object {
        const val MODE_CLICK = 0
        const val MODE_SINGLE_CHOOSE = 1
        const val MODE_MULTIPLE_CHOOSE = 2
    }
}
