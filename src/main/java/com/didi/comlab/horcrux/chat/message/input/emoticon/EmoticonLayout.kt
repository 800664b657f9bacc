/*
 * Shows an emoticon input panel: a ViewPager of emoticon categories under a TabLayout, whose
 * categories are the configured defaults followed by the system sticker packs read from Realm. The
 * default categories are built at construction. initWithData must be called next to supply the
 * Realm and the click callbacks; it then either builds the pager at once or first loads packs
 * through EmoticonDataHelper. Every build runs initViewAfterLoadData and then
 * tabSetupWithViewPager, because the tab views are indexed by the same category list the adapter
 * was made from. A Realm change listener repeats the build when packs are inserted or deleted, and
 * detaching from the window stops both the load and the listener.
 */
package com.didi.comlab.horcrux.chat.message.input.emoticon

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.viewpager.widget.ViewPager

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.view.CommonDefaultView
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.StickerHelper
import com.didi.comlab.horcrux.core.data.personal.model.StickerPack
import com.didi.comlab.horcrux.core.log.Herodotus
import com.google.android.material.tabs.TabLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults

class EmoticonLayout(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val layoutView: View = LayoutInflater.from(context).inflate(R.layout.horcrux_chat_layout_input_emoticon, this, true)
    private val emoticonViewPager: ViewPager = layoutView.findViewById(R.id.pager_emoticon)
    private val emoticonTab: TabLayout = layoutView.findViewById(R.id.tab_emoticon)
    /**
     * Starts hidden (NONE); on an ERROR state the retry control reruns the whole pack load.
     */
    private val defaultView = layoutView.findViewById<CommonDefaultView>(R.id.view_emotion_default).apply {
        setState(CommonDefaultView.State.NONE)
        setErrorRetryListener { loadStickerPacks() }
    }

    private val compositeDisposable = CompositeDisposable()

    private lateinit var realm: Realm

    /**
     * Assigned only in initWithData, before any adapter exists, so the adapter lambdas that call
     * these always find them set.
     */
    private lateinit var onEmotionItemClick: (data: Int, item: Any) -> Unit
    private lateinit var onEmotionDeleteClick: () -> Unit

    private lateinit var stickerPackRealmResults: RealmResults<StickerPack>

    /**
     * Tab index, pager position and list index all refer to the same entry. Entries with default
     * true survive rebuilds; pack entries are replaced on each rebuild.
     */
    private val mEmotionCategories = ArrayList<EmoticonCategory>()
    private var mEmoticonPagerAdapter: EmoticonPagerAdapter? = null
    private var emoticonLoadCompletion = false
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    init {
        // Only "dmoji" and "custom_sticker" are recognised, and any other configured string is
        // ignored. The configuration order sets their tab order, and both use the same label
        // string.
        DIM.getConfig().message.emoticon.forEach {
            when (it) {
                "dmoji" -> {
                    mEmotionCategories.add(EmoticonCategory("dmoji", R.drawable.ic_tab_emoji, null, context.getString(R.string.horcrux_chat_emoji_system), true))
                }
                "custom_sticker" -> {
                    mEmotionCategories.add(EmoticonCategory("custom_sticker", R.drawable.ic_tab_star, null, context.getString(R.string.horcrux_chat_emoji_system), true))
                }
            }
        }
    }

    fun initWithData(realm: Realm, onEmotionItemClick: ((data: Int, item: Any) -> Unit), onEmotionDeleteClick: () -> Unit) {
        this.realm = realm
        this.onEmotionItemClick = onEmotionItemClick
        this.onEmotionDeleteClick = onEmotionDeleteClick

        Herodotus.w("realm status ${this.realm.isInTransaction}")

        stickerPackRealmResults = StickerHelper.findSystemStickerPacks(realm)
        // If the Realm is inside a write transaction, no listener is attached, so later pack
        // changes will not rebuild the pager for this layout.
        if (!this.realm.isInTransaction) {
            stickerPackRealmResults.addChangeListener(StickerPackChangedListener())
        }

        // An empty result triggers a load that shows the loading state. Otherwise the pager is
        // built at once from the packs already stored.
        if (stickerPackRealmResults.size == 0) {
            loadStickerPacks()
        } else {
            initViewAfterLoadData()
            tabSetupWithViewPager()
            emoticonLoadCompletion = true
        }
    }

    private fun loadStickerPacks() {
        // With no current team nothing is fetched, and the default view stays in its NONE state.
        val context = TeamContext.current() ?: return
        compositeDisposable.add(EmoticonDataHelper.fetchStickerPacksFromServer(context)
                .doOnSubscribe { defaultView.setState(CommonDefaultView.State.LOADING) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The Realm may have been closed while the request ran; building would then
                    // read closed results and hand a closed Realm to the adapter.
                    if (realm.isClosed) return@subscribe
                    initViewAfterLoadData()
                    tabSetupWithViewPager()
                    emoticonLoadCompletion = true
                    defaultView.setState(CommonDefaultView.State.NONE)
                }, {
                    Herodotus.e(it)
                    defaultView.setState(CommonDefaultView.State.ERROR)
                }))
    }

    private fun initViewAfterLoadData() {
        // Dropping the previous pack entries keeps rebuilds from duplicating them. For example, 2
        // defaults plus 3 packs makes 5 entries; a rebuild with 4 packs removes 3 and adds 4,
        // giving 6.
        mEmotionCategories.removeAll { !it.default }
        stickerPackRealmResults.forEach {
            mEmotionCategories.add(EmoticonCategory(it.pack, null, it.cover, it.packName, false, it.newAdded))
        }

        mEmoticonPagerAdapter = EmoticonPagerAdapter(context, realm, mEmotionCategories.map { it.type })
        mEmoticonPagerAdapter?.itemClickListener = { data, emoticon ->
            onEmotionItemClick(data, emoticon)
        }
        mEmoticonPagerAdapter?.emoticonDeleteListener = {
            onEmotionDeleteClick()
        }
        emoticonViewPager.adapter = mEmoticonPagerAdapter
        // A limit equal to the category count keeps every page alive, so switching tabs never
        // recreates a page.
        emoticonViewPager.offscreenPageLimit = mEmotionCategories.size
        // Each rebuild replaces the listener from the previous build, so one page selection
        // traces and updates once.
        pageChangeListener?.let { emoticonViewPager.removeOnPageChangeListener(it) }
        pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // Positions match list indices because the adapter was built from this same list
                // in the same order.
                val category = mEmotionCategories[position]
                when(category.type) {
                    "custom_sticker" -> {
                        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                                StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_EMOJI_CUSTOM)
                    }
                    "dmoji" -> {
                        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                                StatisticConst.TraceEvent.TRACE_EVENT_MSG_TOOLBAR_EMOJI)
                    }
                    else -> {
                        val name = mEmotionCategories[position].packName
                        if (name != null) {
                            StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_MESSAGE,
                                    StatisticConst.TraceEvent.PUB_MESSAGE_STICKER_CK,
                                    hashMapOf("sticker_name" to name))
                        }
                    }
                }

                // The flag is cleared in memory first so that the tab redraw hides the badge. It
                // is then persisted through a personal Realm that use closes afterwards.
                if (category.newAdded) {
                    category.newAdded = false
                    tabSetupWithViewPager()
                    TeamContext.current()?.personalRealm()?.use {
                        StickerHelper.updateStickerPackNewAddedStatus(it, category.type)
                    }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }
        }.also { emoticonViewPager.addOnPageChangeListener(it) }
        // Each rebuild returns to the first category, even if a later page was showing.
        emoticonViewPager.currentItem = 0
    }

    private fun tabSetupWithViewPager() {
        // This recreates the tabs from the adapter and discards earlier custom views, so the icons
        // and badges below are reapplied on every call.
        emoticonTab.setupWithViewPager(emoticonViewPager)
        for (i in 0 until emoticonTab.tabCount) {
            val tabView = LayoutInflater.from(emoticonTab.context).inflate(R.layout.horcrux_chat_view_emoticon_tabview_item, emoticonTab, false)
            val tabIconView = tabView.findViewById<ImageView>(R.id.icon_view)
            val category = mEmotionCategories[i]
            if (category.tabIconUrl != null) {
                // A URL icon takes precedence. Otherwise the resource id is used, with -1 as the
                // fallback when neither is set.
                ImageLoader.loadImage(category.tabIconUrl ?: "", tabIconView)
            } else {
                tabIconView.setImageResource(category.tabIconId ?: -1)
            }

            val updateView = tabView.findViewById<View>(R.id.view_emoticon_update)
            // The badge mirrors newAdded, which onPageSelected clears before it calls this method
            // again.
            updateView.visibility = if (category.newAdded) View.VISIBLE else View.GONE

            emoticonTab.getTabAt(i)?.customView = tabView
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear disposes any load still in flight, so its callback cannot touch views after
        // detach, and the container stays usable.
        compositeDisposable.clear()
        // initWithData may never have run, and reading an unset lateinit property would throw.
        if (this::stickerPackRealmResults.isInitialized) {
            stickerPackRealmResults.removeAllChangeListeners()
        }
    }

    private inner class StickerPackChangedListener : OrderedRealmCollectionChangeListener<RealmResults<StickerPack>> {
        override fun onChange(results: RealmResults<StickerPack>, changeSet: OrderedCollectionChangeSet) {
            // Changes that only modify existing packs leave both range arrays empty, so they do
            // not rebuild the pager.
            val deletions = changeSet.deletionRanges
            val insertions = changeSet.insertionRanges
            // Rebuild only when packs were added or removed
            if (deletions.isEmpty() && insertions.isEmpty()) return
            initViewAfterLoadData()
            tabSetupWithViewPager()
        }
    }
}
