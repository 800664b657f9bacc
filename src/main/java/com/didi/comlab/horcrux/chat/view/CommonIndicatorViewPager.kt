/*
 * Keeps a ViewPager and an indicator in step in both directions: tapping an indicator scrolls the
 * pager to that page with animation, and pager scrolling and page selection are forwarded to the
 * indicator.
 */
package com.didi.comlab.horcrux.chat.view

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class CommonIndicatorViewPager : ViewPager {
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private lateinit var viewPagerIndicator: ViewPagerIndicator

    fun setViewPagerIndicator(viewPagerIndicator: ViewPagerIndicator) {
        this.viewPagerIndicator = viewPagerIndicator
        viewPagerIndicator.setOnIndicatorClickListener(object : SimpleViewPagerIndicator.OnIndicatorClickListener {
            override fun onIndicatorClick(position: Int) {
                setCurrentItem(position, true)
            }
        })
        addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                viewPagerIndicator.scroll(position, positionOffset)
            }

            override fun onPageSelected(position: Int) {
                viewPagerIndicator.setIndicatorChecked(position)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
    }

    /**
     * Needs setViewPagerIndicator first, since reading the lateinit field before that throws;
     * indicator taps use the two-argument setCurrentItem, which skips this override and reaches
     * the indicator through onPageSelected.
     */
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item)
        viewPagerIndicator.setIndicatorChecked(item)
    }
}
