/*
 * Shows a swipeable, paged grid of either emoji keys or stickers, chosen by the type string given
 * to setData. The emoji path reads DIMDmojiDelegate.vailDmojiKeys. The sticker path queries Realm,
 * copies the results out, renders them, and attaches a change listener that redraws every page
 * when the query changes. Both paths split items with dividePageListData, pad short pages with
 * blank items, and wrap each page's RecyclerView in a padded LinearLayout. The pages go to
 * EmoticonViewPagerAdapter, and the CircleIndicator is bound after each new adapter is set. Clicks
 * are forwarded through emoticonItemClickListener with an EMOTICON_TYPE_* code, and the emoji
 * delete footer calls emoticonDeleteListener.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.didi.comlab.dim.common.parser.dmoji.DIMDmojiDelegate
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.input.emoticon.emoji.EmojiAdapter
import com.didi.comlab.horcrux.chat.message.input.emoticon.sticker.StickerAdapter
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener
import com.didi.comlab.horcrux.core.data.helper.StickerHelper
import com.didi.comlab.horcrux.core.data.personal.model.Sticker
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults
import me.relex.circleindicator.CircleIndicator

class EmoticonView(context: Context) : LinearLayout(context)  {

    companion object {
        /**
         * Type codes passed as the first argument of emoticonItemClickListener, so the receiver
         * can tell an emoji key from a Sticker.
         */
        const val EMOTICON_TYPE_EMOJI = 1
        const val EMOTICON_TYPE_STICKER = 2
        /**
         * Emoji cells per page; each emoji page also gets a delete footer after these cells.
         */
        const val EMOJI_PAGE_SIZE = 23
        /**
         * Sticker cells per page; the first custom-sticker page holds one fewer because the add
         * header takes a cell.
         */
        const val STICKER_PAGE_SIZE = 10
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val pager: ViewPager
    private val circleIndicator: CircleIndicator

    /**
     * Invoked by the delete button in the footer of every emoji page.
     */
    var emoticonDeleteListener: (() -> Unit)? = null
    /**
     * Receives an EMOTICON_TYPE_* code and the item passed up by the emoji or sticker adapter's
     * click listener.
     */
    var emoticonItemClickListener: ((Int, Any) -> Unit)? = null
    /**
     * Current sticker query, kept so its listeners can be removed on detach or when a new query
     * replaces it; it is lateinit, so every access first checks isInitialized.
     */
    private lateinit var stickerRealmResult: RealmResults<Sticker>
    /**
     * Cleared at the start of each sticker render and refilled with one adapter per page.
     */
    private val mStickerAdapterList = ArrayList<StickerAdapter>()

    init {
        // Init views
        val view = inflater.inflate(R.layout.horcrux_chat_view_emoticon_pager, this, true)
        pager = view.findViewById(R.id.pager)
        circleIndicator = view.findViewById(R.id.indicator)
    }

    /**
     * "dmoji" selects the emoji pages; any other value is a sticker type, either "custom_sticker"
     * or a pack value passed to findSystemStickersByPack.
     */
    fun setData(context: Context, realm: Realm, type: String) {
        if (type == "dmoji") {
            handleEmojiData(realm)
        } else {
            handleStickerData(type, realm, context)
        }
    }

    override fun onDetachedFromWindow() {
        // Skips removal when stickers were never loaded or the results are no longer valid.
        if (::stickerRealmResult.isInitialized && stickerRealmResult.isValid) {
            stickerRealmResult.removeAllChangeListeners()
        }
        super.onDetachedFromWindow()
    }

    /**
     * If the pack lookup returns null, the method returns early, leaving the current pager and
     * listener untouched.
     */
    private fun handleStickerData(type: String, realm: Realm, context: Context) {
        val realmResults = if ("custom_sticker" == type) {
            // Custom sticker
            StickerHelper.findCustomStickers(realm)
        } else {
            // Sticker of sticker pack
            StickerHelper.findSystemStickersByPack(realm, type) ?: return
        }

        // Detaches the previous query's listeners so an older result cannot keep redrawing this
        // view after the type changes.
        if (::stickerRealmResult.isInitialized && stickerRealmResult.isValid) {
            stickerRealmResult.removeAllChangeListeners()
        }
        stickerRealmResult = realmResults

        // Clears listeners already on the new results, so only the StickerChangedListener added
        // next is attached to this object.
        realmResults.removeAllChangeListeners()
        realmResults.addChangeListener(StickerChangedListener(type, context, realm))

        // copyFromRealm gives detached objects, so the rendered pages do not change under the
        // adapters; later updates arrive only through the listener.
        val stickers = realm.copyFromRealm(realmResults)
        renderStickerUI(type, context, stickers)
    }

    private inner class StickerChangedListener(val type: String, val context: Context, val realm: Realm)
        : OrderedRealmCollectionChangeListener<RealmResults<Sticker>> {

        /**
         * Runs on every change to the query and rebuilds all pages from a fresh copy.
         */
        override fun onChange(t: RealmResults<Sticker>, changeSet: OrderedCollectionChangeSet) {

            // Skips rendering when the results are invalid, for example after their Realm is
            // closed.
            if (!t.isValid) return

            val stickers = realm.copyFromRealm(t)
            renderStickerUI(type, context, stickers)
        }
    }

    /**
     * Rebuilds every page and replaces the pager adapter, so each live update resets the pager to
     * a new adapter.
     */
    private fun renderStickerUI(type: String, context: Context, stickers: List<Sticker>) {
        mStickerAdapterList.clear()

        // For custom stickers the first page takes 9 items. For example, 25 stickers become pages
        // of 9, 10 and 6, and the last page is padded with 4 blanks.
        val viewList = stickers
                .dividePageListData(STICKER_PAGE_SIZE, if ("custom_sticker" == type) STICKER_PAGE_SIZE - 1 else STICKER_PAGE_SIZE)
                .asSequence()
                .mapIndexed { pageIndex, stickerList ->
                    val innerStickerList = ArrayList(stickerList)
                    // A short page is padded with empty
                    // Sticker() items so every page has the same grid size. For example, 7
                    // stickers on a plain page get 3 blanks.
                    if (stickerList.size < STICKER_PAGE_SIZE) {
                        // The first custom page is padded to 9 so that, with the header, it fills
                        // 10 cells. For example, 4 custom stickers get 5 blanks. With no stickers
                        // at all, the single empty page gets 9 blanks plus the header.
                        if (pageIndex == 0 && "custom_sticker" == type) {
                            // Remove 1 sticker space for header view
                            repeat(STICKER_PAGE_SIZE - 1 - stickerList.size) {
                                innerStickerList.add(Sticker())
                            }
                        } else {
                            // Add blank item for pagination
                            repeat(STICKER_PAGE_SIZE - stickerList.size) {
                                innerStickerList.add(Sticker())
                            }
                        }
                    }
                    // Only the first custom-sticker page carries the add header.
                    if (pageIndex == 0 && "custom_sticker" == type) {

                        val headerView = inflater.inflate(R.layout.horcrux_chat_view_add_sticker_header, null, false)
                        headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                        // The add button records the statistic event and opens the custom sticker
                        // manager.
                        headerView.findViewById<ImageButton>(R.id.add_btn)?.setOnClickListener(View.OnClickListener {
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM_ADD)
                            HorcruxChatActivityNavigator.startCustomStickerManagerActivity(context)
                        })

                        renderStickerRecyclerView(innerStickerList, headerView)
                    } else {
                        renderStickerRecyclerView(innerStickerList)
                    }
                }
                .toList()
        pager.adapter = EmoticonViewPagerAdapter(viewList)
        circleIndicator.setViewPager(pager)
    }

    /**
     * Builds one sticker page: a RecyclerView with a StickerAdapter, optionally with a header,
     * centered in a LinearLayout with 24dp horizontal padding.
     */
    private fun renderStickerRecyclerView(stickerList: List<Sticker>, headerView: View? = null): View {

        val contentView = RecyclerView(context)
        contentView.layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The third argument tells the adapter whether a header occupies a cell.
        val adapter = StickerAdapter(contentView.context, stickerList, headerView != null)
        adapter.stickerItemClickListener = {
            emoticonItemClickListener?.invoke(EMOTICON_TYPE_STICKER, it)
        }
        headerView?.let {
            adapter.setHeaderViewAsFlow(true)
            // Tapping anywhere on the header does the same tracing and navigation as its add
            // button.
            headerView.setOnFastClickListener {
                StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE, StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM_ADD)
                HorcruxChatActivityNavigator.startCustomStickerManagerActivity(contentView.context)
            }
            adapter.addHeaderView(headerView)
        }
        mStickerAdapterList.add(adapter)
        contentView.adapter = adapter

        val viewPagerItem = LinearLayout(context)
        viewPagerItem.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewPagerItem.gravity = Gravity.CENTER
        val horizontalPadding = DensityUtil.dip2px(viewPagerItem.context, 24f)
        viewPagerItem.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        viewPagerItem.addView(contentView)

        return viewPagerItem
    }

    /**
     * Pages the emoji keys 23 at a time and pads the last page with empty strings. For example, 50
     * keys give pages of 23, 23 and 4, and the last page gets 19 blanks.
     */
    private fun handleEmojiData(realm: Realm) {
        val viewList = DIMDmojiDelegate.vailDmojiKeys
                .dividePageListData(EMOJI_PAGE_SIZE)
                .map { pageEmojiKeyList ->
                    if (pageEmojiKeyList.size < EMOJI_PAGE_SIZE) {
                        // Add blank item for pagination
                        val targetList = ArrayList(pageEmojiKeyList)
                        repeat(EMOJI_PAGE_SIZE - pageEmojiKeyList.size) {
                            targetList.add("")
                        }
                        renderEmojiView(targetList)
                    } else {
                        // No need to pagination
                        renderEmojiView(pageEmojiKeyList)
                    }
                }
                .toList()
        pager.adapter = EmoticonViewPagerAdapter(viewList)
        circleIndicator.setViewPager(pager)
    }

    /**
     * Builds one emoji page: a wrap-content RecyclerView centered in a LinearLayout with 18dp
     * horizontal padding, followed by a delete footer.
     */
    private fun renderEmojiView(emojiList: List<String>): View {

        val viewPagerItem = LinearLayout(context)
        viewPagerItem.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewPagerItem.gravity = Gravity.CENTER
        val horizontalPadding = DensityUtil.dip2px(viewPagerItem.context, 18f)
        viewPagerItem.setPadding(horizontalPadding, 0, horizontalPadding, 0)

        val contentView = RecyclerView(context)
        contentView.layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val footerView = inflater.inflate(R.layout.horcrux_chat_view_delete_emoji_footer, null, false)
        footerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The footer's delete button forwards to emoticonDeleteListener.
        footerView.findViewById<ImageView>(R.id.delete_btn).setOnClickListener(View.OnClickListener {
            emoticonDeleteListener?.invoke()
        })

        val adapter = EmojiAdapter(emojiList)
        adapter.emojiItemClickListener = {
            emoticonItemClickListener?.invoke(EMOTICON_TYPE_EMOJI, it)
        }
        adapter.setFooterViewAsFlow(true)
        adapter.addFooterView(footerView)
        contentView.adapter = adapter

        viewPagerItem.addView(contentView)

        return viewPagerItem
    }

    /**
     * Splits the list into pages of `size`, with a smaller first page when
     * headerViewOffsetItemCount differs from size. An empty list yields one empty page, so the
     * pager always has a page.
     */
    private fun <T> List<T>.dividePageListData(size: Int, headerViewOffsetItemCount: Int = size): List<List<T>> {

        val result = ArrayList<List<T>>()

        if (isEmpty()) {
            result.add(listOf())
            return result
        }

        var remainList = this
        // Only the custom-sticker path passes a different offset, and its items are taken first
        // for the header page.
        if (headerViewOffsetItemCount != size) {
            // The first page holds fewer items to leave room for the header view
            result.add(remainList.take(headerViewOffsetItemCount))
            remainList = remainList.drop(headerViewOffsetItemCount)
            // If every item fit on the first page, no further pages are added.
            if (remainList.isEmpty()) {
                return result
            }
        }

        // Ceiling division: 16 remaining items at size 10 give 2 pages.
        val pageCount = if (remainList.size % size == 0) {
            remainList.size / size
        } else {
            remainList.size / size + 1
        }

        repeat(pageCount) {
            result.add(remainList.take(size).toList())
            remainList = remainList.drop(size)
        }

        return result
    }

    /**
     * Serves a fixed, prebuilt list of page views. instantiateItem attaches the view for a
     * position, and destroyItem detaches it so it can be added again if revisited.
     */
    private class EmoticonViewPagerAdapter(private val views: List<View>) : PagerAdapter() {
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            views[position].let {
                container.addView(it)
                return it
            }
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Each page's key object is its view itself, so identity comparison matches a page to its
         * key.
         */
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return views.size
        }
    }
}
