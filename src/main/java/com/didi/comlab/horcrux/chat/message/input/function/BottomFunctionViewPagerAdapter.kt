/*
 * Builds the input panel's function pages. It may register an extra create-issue item, then asks
 * the registry for the items available in this channel and splits them into pages of eight. Each
 * page is inflated on demand with its own BottomFunctionMenuAdapter, which receives the shared
 * click callback.
 */
package com.didi.comlab.horcrux.chat.message.input.function

import android.app.Activity
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.function.item.AbsFunctionItem
import com.didi.comlab.horcrux.chat.message.input.function.item.CreateIssueFunctionItem
import com.didi.comlab.horcrux.chat.message.input.function.item.DIMMessageInputFunctionItemRegistry
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext

internal class BottomFunctionViewPagerAdapter(val activity: Activity, private val vChannelId: String) : PagerAdapter() {

    private val eachPageCount = 8

    private val pagerMap: MutableMap<Int, MutableList<AbsFunctionItem>> = mutableMapOf()

    private val functions: List<AbsFunctionItem>

    private val pagerCount: Int

    /**
     * Copied into each page's adapter when the page is created, so it must be set before pages are
     * instantiated. Later changes do not reach pages that already exist.
     */
    var onItemClickListener: (() -> Unit)? = null

    override fun getCount() = pagerCount

    init {
        if (DIMCore.isRainbowBusinessType()) {
            val answerQuest = TeamContext.current()?.serviceInfo?.sendMenu?.sendMenus?.find { it.subtype == "answer-quest" && it.active }
            // Registration must happen before getAvailableItems below for the item to be listed.
            if (answerQuest != null) {
                DIMMessageInputFunctionItemRegistry.register(CreateIssueFunctionItem())
            }
        }
        functions = DIMMessageInputFunctionItemRegistry.getAvailableItems(vChannelId)
        // Ceiling division: 8 items give 1 page, 9 give 2, and none give 0.
        pagerCount = if (functions.size % eachPageCount == 0) functions.size / eachPageCount else functions.size / eachPageCount + 1
        initPagesData()
    }

    // Splits the functions into pages of eachPageCount items
    private fun initPagesData() {
        var pageIndex = -1
        functions.forEachIndexed { index, absFunctionItem ->
            run {
                // A new page starts at indices 0, 8, 16 and so on, so index 9 lands on page 1.
                if (index % eachPageCount == 0)
                    pageIndex += 1
                if (pagerMap[pageIndex] == null)
                    pagerMap[pageIndex] = mutableListOf()
                pagerMap[pageIndex]?.add(absFunctionItem)
            }
        }
    }

    /**
     * instantiateItem returns the page view itself as the key.
     */
    override fun isViewFromObject(view: View, instantiatedItem: Any) = view == instantiatedItem

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val pageView = View.inflate(container.context, R.layout.horcrux_chat_dialog_message_function_viewpager_item, null)

        val functionRecycler = pageView.findViewById<RecyclerView>(R.id.function_recycler)

        // A position with no items leaves the recycler without an adapter.
        pagerMap[position]?.apply {
            val adapter = BottomFunctionMenuAdapter(activity, this, vChannelId)
            adapter.onItemClickListener = onItemClickListener
            functionRecycler.adapter = adapter
        }

        container.addView(pageView)

        return pageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
