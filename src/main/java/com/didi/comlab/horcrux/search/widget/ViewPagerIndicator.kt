/*
 * Draws a strip of tabs, one per page title of a ViewPager's adapter, with a line under the
 * selected tab. setViewPager must come first: it registers a page listener that keeps
 * currentPosition and currentOffset in step with the pager, and then it builds the tabs. onDraw
 * slides the line between the current tab and the next by the scroll offset. A page selection
 * recolors the tabs. The setters change the look and redraw at once.
 */
package com.didi.comlab.horcrux.search.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager

/**
 * The tab strip above the result pages: one tab per page title, a line under the selected tab
 * that follows the pager's scroll, and a tap on a tab turning to its page.
 */
class ViewPagerIndicator(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var viewPager: ViewPager? = null
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var indicatorFixedWidth = false
    /**
     * Used only when indicatorFixedWidth is set and this is above 0; otherwise the line spans the
     * whole tab.
     */
    private var indicatorWidth = 0
    /**
     * Pixels, measured up from the strip's bottom edge.
     */
    private var indicatorHeight = 2
    private var tabTextColor = Color.GRAY
    private var selectedTabTextColor = Color.BLACK
    private var selectedTypefaceStyle = Typeface.BOLD
    private var tabPadding = 0
    /**
     * The page the pager reports as current while scrolling, and the fraction (0 to 1) of the way
     * it has moved toward the next page; onDraw reads both.
     */
    private var currentPosition = 0
    private var currentOffset = 0f

    init {
        orientation = HORIZONTAL
        // Without this a LinearLayout skips onDraw, and the line would never be drawn.
        setWillNotDraw(false)
        paint.color = Color.BLACK
    }

    fun setIndicatorFixedWidth(fixed: Boolean) = apply { indicatorFixedWidth = fixed; invalidate() }

    fun setIndicatorWidth(width: Int) = apply { indicatorWidth = width; invalidate() }

    fun setIndicatorColor(color: Int) = apply { paint.color = color; invalidate() }

    fun setIndicatorHeight(height: Int) = apply { indicatorHeight = height; invalidate() }

    fun setTabTextColor(color: Int) = apply { tabTextColor = color; updateTabs() }

    fun setSelectedTabTextColor(color: Int) = apply { selectedTabTextColor = color; updateTabs() }

    fun setSelectedTabTypefaceStyle(style: Int) = apply { selectedTypefaceStyle = style; updateTabs() }

    /**
     * Applies to the tabs that exist now, and is kept for the tabs that the next
     * notifyDataSetChanged builds.
     */
    fun setTabPadding(padding: Int) = apply {
        tabPadding = padding
        for (i in 0 until childCount) getChildAt(i).setPadding(padding, 0, padding, 0)
    }

    /** Told of the pager's page changes as well as the strip itself. */
    fun setOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        pageChangeListener = listener
    }

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                currentPosition = position
                currentOffset = positionOffset
                invalidate()
                pageChangeListener?.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                currentPosition = position
                currentOffset = 0f
                updateTabs()
                pageChangeListener?.onPageSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                pageChangeListener?.onPageScrollStateChanged(state)
            }
        })
        // Set before the tabs are built, so updateTabs marks the pager's current page as selected.
        currentPosition = pager.currentItem
        notifyDataSetChanged()
    }

    /** Makes one tab for each page title of the pager's adapter. */
    fun notifyDataSetChanged() {
        removeAllViews()
        // Without a pager or an adapter, the strip is left empty.
        val adapter = viewPager?.adapter ?: return
        for (i in 0 until adapter.count) {
            val tab = TextView(context).apply {
                text = adapter.getPageTitle(i)
                gravity = Gravity.CENTER
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                setPadding(tabPadding, 0, tabPadding, 0)
                setOnClickListener { viewPager?.currentItem = i }
            }
            // Zero width with weight 1 splits the strip's width equally among the tabs.
            addView(tab, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        updateTabs()
    }

    private fun updateTabs() {
        for (i in 0 until childCount) {
            val tab = getChildAt(i) as? TextView ?: continue
            val selected = i == currentPosition
            tab.setTextColor(if (selected) selectedTabTextColor else tabTextColor)
            tab.setTypeface(null, if (selected) selectedTypefaceStyle else Typeface.NORMAL)
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // There is nothing to draw until a tab exists at currentPosition.
        val tab = getChildAt(currentPosition) ?: return
        var left = tab.left.toFloat()
        var right = tab.right.toFloat()
        val next = getChildAt(currentPosition + 1)
        // With the tab at 0 to 100, the next tab at 100 to 200 and an offset of 0.25, the line
        // runs from 25 to 125.
        if (next != null && currentOffset > 0f) {
            left += (next.left - tab.left) * currentOffset
            right += (next.right - tab.right) * currentOffset
        }
        // With the line at 25 to 125 and indicatorWidth 40, the center is 75, so the line runs
        // from 55 to 95.
        if (indicatorFixedWidth && indicatorWidth > 0) {
            val center = (left + right) / 2
            left = center - indicatorWidth / 2f
            right = center + indicatorWidth / 2f
        }
        canvas.drawRect(left, (height - indicatorHeight).toFloat(), right, height.toFloat(), paint)
    }
}
