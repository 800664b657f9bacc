/*
 * Backs a chat conversation's message list with Realm query results and keeps that list in step
 * with the server. Construction loads messages through loadData, and handleData swaps in the live
 * RealmResults with the shared change listener, then scrolls to a requested message or to the
 * newest one. Scrolling to the top or bottom triggers backward or forward server fetches, which
 * re-query a wider Realm range and notify the inserted rows. Read state is pushed when the newest
 * loaded message is visible. Separate state tracks the selection mode, swipe offsets on visible
 * rows, highlighted ("lift") messages and whether a popup is showing.
 */
package com.didi.comlab.horcrux.chat.message

import android.app.Activity
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.manager.DIMMessageManager
import com.didi.comlab.horcrux.chat.message.action.MessageActionPopupWindow
import com.didi.comlab.horcrux.chat.message.input.audio.IVoiceRecyclerAdapter
import com.didi.comlab.horcrux.chat.message.input.keyboard.KeyboardUtil
import com.didi.comlab.horcrux.chat.message.lift.DIMMessageLiftControl
import com.didi.comlab.horcrux.chat.message.type.BaseItemViewHolder
import com.didi.comlab.horcrux.chat.message.type.BaseViewHolder
import com.didi.comlab.horcrux.chat.message.view.MessageItemDecoration
import com.didi.comlab.horcrux.chat.message.view.MessageItemView
import com.didi.comlab.horcrux.chat.message.view.SwipeRecyclerView
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isP2p
import com.didi.comlab.horcrux.core.data.extension.isLocal
import com.didi.comlab.horcrux.core.data.extension.isInfoMessage
import com.didi.comlab.horcrux.core.data.extension.isDeletedMessage
import com.didi.comlab.horcrux.core.data.extension.outgoing
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMException
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.service.DIMConversationService
import com.didichuxing.ep.im.tracelog.trace.Trace

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.realm.Realm
import io.realm.RealmResults

class DIMMessageRecyclerAdapter(activity: Activity,
                                recyclerView: SwipeRecyclerView,
                                private val realm: Realm,
                                private val vchannelId: String,
                                private val messageViewModel: MessageViewModel,
                                messageKey: String?) : BaseMessageRecyclerAdapter(activity, recyclerView), MessageActionPopupWindow.StateListener, IVoiceRecyclerAdapter<Message>, DIMMessageLiftControl.LiftCallBack {

    /**
     * Keys of the messages picked while selecting; cleared on every mode change and handed to
     * mSelectedListener.
     */
    private val mSelectedData = mutableSetOf<String>()
    /**
     * Starts at 1; in mode 2 the swipe and reset handlers do nothing.
     */
    private var mCurrentMode = 1
    private var mSelectedListener: ((MutableSet<String>) -> Unit)? = null
    /**
     * Looked up once at construction and may be null; the scroll handlers query the conversation
     * again instead of relying on this copy.
     */
    private val mConversation = ConversationHelper.fetchByVid(realm, vchannelId)
    /**
     * Becomes false once a backward fetch returns an empty page, which stops further top-of-list
     * fetches.
     */
    private var mEnableFetchBackward: Boolean = true
    private var mShouldShowPrompt= false
    private var mLiftControl= DIMMessageLiftControl(mConversation,this)
    /**
     * Read once, so a later config change does not switch loadData between the async and sync
     * fetch paths.
     */
    private val msgFetchAsync = DIM.getConfig().misc.msgFetchAsync

    val selectedChangedListener: ((MutableSet<String>) -> Unit)?
        get() = mSelectedListener
    val mode: Int
        get() = mCurrentMode
    val selectedMessageKeys: MutableSet<String>
        get() = mSelectedData

    fun setSelectedChangedListener(listener: (MutableSet<String>) -> Unit) {
        mSelectedListener = listener
    }

    init {
        // The trace is only opened when a global trace exists, so trace?.out() below is skipped
        // otherwise.
        val trace=ConversationTraceParams.globalTrace?.let { Trace.`in`(it.context(), "FetchMessagesInConversation") }
        val params=ConversationTraceParams.transformConversationParams()
        loadData(messageKey){results: RealmResults<Message>?, err: Throwable? ->
            mLogger.i("MessageFlow[${vchannelId}] loaded ${results?.size} messages with error: $err")
            // The scroll listener is attached only after the first load finishes, whether it
            // succeeded or failed, so early scroll events cannot start fetches against empty data.
            addScrollListener()
            if(results!=null&&err==null){
                updateMessageIfNeed(results)
                markReadToServer()
                trace?.out()
                ConversationTraceParams.globalOut(null,params)
            }else{
                // The error branch runs only when results is null or err is set; loadData's error
                // path always passes a non-null throwable.
                DIMExceptionHandler.handle(err!!)
                trace?.out(err)
                ConversationTraceParams.globalOut(err,params)
            }
        }
        recyclerView.onSwipe = { fraction, itemView -> handleItemSwipe(fraction, itemView) }
        recyclerView.onReset = { handleItemReset(it) }
        // Registers for popup show/hide events; close() clears this again.
        messageViewModel.mPopListener = this
    }
    fun updateItemDecoration(prompt:String?){
        // Only the first decoration is removed before a new one is added, so repeated calls keep
        // one decoration rather than stacking them.
        val decorationCount = recyclerView.itemDecorationCount
        if (decorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        val item=mConversation
        // For a p2p conversation whose user is missing or has empStatus 0 or below, "leave_prompt"
        // replaces the given prompt; in every other case the prompt passes through unchanged, and
        // null means no prompt is drawn.
        val max=
                if(item!=null&&item.isP2p()){
                    val user=item.user
                    if( ( user?.empStatus ?: 0) <= 0) "leave_prompt" else prompt
                }else prompt
        recyclerView.addItemDecoration(MessageItemDecoration(activity, this, max))
        // The prompt row is tied to the last position while a prompt is drawn.
        mShouldShowPrompt = max != null
    }
    /**
     * With a prompt and 25 items this returns 24; without one it returns -1.
     */
    override fun getPromptIndex():Int{return if (mShouldShowPrompt) itemCount - 1 else -1 }

    override fun getItemViewType(position: Int): Int = mItemTypeDelegate.getItemType(realm, this, position)
    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // Without a current team context nothing is bound, so the holder keeps whatever it last
        // showed.
        val context = TeamContext.current() ?: return
        if (!mItemTypeDelegate.isHeaderPosition(position) && !mItemTypeDelegate.isFooterPosition(this, position)) {
            // Rows the lift control reports for this position get the orange tint; all others are
            // reset to transparent, since recycled holders would otherwise keep an old tint.
            val bgColor = if (mLiftControl.onLiftCheck(position)) R.color.horcrux_chat_orange1_05 else R.color.transparent
            holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, bgColor))
            (holder as BaseItemViewHolder<*>).itemViewModel.setupData(context, realm, this, position, messageViewModel)
        }

    }
    override fun onScrollToTop() {
        fun failed(message:String){ mLogger.w("MessageFlow[${vchannelId}] $message") }
        if (realm.isClosed) {
            mLogger.i("MessageFlow[${vchannelId}] scroll to Top, realm is closed")
            return
        }
        mLogger.i("MessageFlow[${vchannelId}] scroll to Top, data size: ${data.size}")
        // No backward fetch is started while the soft keyboard is open or before any data has
        // loaded.
        if (data.isEmpty() || KeyboardUtil.isKeyboardShowing(activity)) return

        fetchBackwardMessages()
        val latest = data.findLast { !it.isLocal } ?: return
        val conv=ConversationHelper.fetchByVid(realm, vchannelId) ?: run {
            failed("scroll to Top, cannot find conversation!") ; return }
        // The visible check adds the header count: with 1 header and 20 messages, read state is
        // sent once position 20 or later is visible and the newest non-local message is newer than
        // readTs.
        if (recyclerLayoutManager.findLastVisibleItemPosition() >= data.lastIndex + getHeaderLayoutCount() &&
                latest.createdTs > conv.readTs) markReadToServer()
    }
    override fun onScrollToBottom() {
        fun failed(message: String) { mLogger.w("MessageFlow[${vchannelId}] $message") }
        if (realm.isClosed) {
            mLogger.i("MessageFlow[${vchannelId}] scroll to Bottom, realm is closed")
            return
        }
        mLogger.i("MessageFlow[${vchannelId}] scroll to Bottom, data size: ${data.size}")
        val latest = data.findLast { !it.isLocal } ?: return
        val conv = ConversationHelper.fetchByVid(realm, vchannelId) ?: run {
            failed("scroll to Bottom, cannot find conversation!"); return }
        // Read state is sent only when the newest non-local message is unread and sits exactly at
        // the last visible position.
        if( (latest.createdTs > conv.readTs && recyclerLayoutManager.findLastVisibleItemPosition() == getIndexOfTarget(latest.key))) markReadToServer()
        // A newer message exists on the conversation than the one loaded, so the page after it is
        // requested.
        if (latest.key != conv.latestMessage?.key) fetchForwardMessages(latest)
    }
    override fun onScrolled() {  mLiftControl.onScrolled()}

    override fun onLoadOldest(position: Int) {
        mLogger.i("MessageFlow[${vchannelId}] load oldest message and scroll to: $position, data size: ${data.size}")
        scrollToPosition(position)
    }
    /**
     * Invalid or deleted Realm objects are ignored.
     */
    override fun onLoadLatest(newest: Message?) { if (newest?.isValid() != true) return
        if(autoScrollOnNewMsg(newest)){
            scrollToPosition(itemCount - 1)
            // While the view model reports it is in the background, the list still scrolls but the
            // message is not marked read.
            if (!messageViewModel.inBackground) markReadToServer()} }
    override fun getOldestUnreadKey(): String? {return mLiftControl.getOldestUnreadKey() }


    private fun markReadToServer() {
        // The result of the update is ignored; the subscription is only kept so it can be disposed
        // with the others.
        val d: Disposable = DIMConversationService.updateReadTsObservable(vchannelId, false).subscribe()
        d.addToDisposables(false)
    }

    private fun updateMessageIfNeed(results: RealmResults<Message>) {
        // Lazy updating runs only when improveSync is on; messages flagged needUpdate are then
        // re-fetched by key in bulk, passing 50 as the batch argument.
        if(!DIMCoreConfig.improveSync) return
        val keys=results.filter { it.needUpdate }.map { it.key }
        mLogger.i("MessageFlow[${vchannelId}] update lazy events: key -> $keys")
        if(keys.isEmpty())return
        val d=DIMMessageManager.fetchMessagesFromServerBulkByKey(vchannelId,keys,50)
                .subscribe( Action {
                    mLogger.i("MessageFlow[${vchannelId}] update lazy events succeed: key -> $keys")
                }, Consumer<Throwable> {
                    it.printStackTrace()
                    mLogger.i("MessageFlow[${vchannelId}] update lazy events failure: error -> $it")
                })
        d.addToDisposables(false)
    }
    private fun fetchBackwardMessages() {
        if (!mEnableFetchBackward) return
        // With no data the newest page is requested; otherwise the anchor is the first message
        // that is not local, and when every loaded message is local the source fails immediately.
        val source: Observable<List<Message>> = if (data.isEmpty()) DIMMessageManager.fetchLatestMessagesFromServer(vchannelId)
        else {
            val earliest= if (data.first().isLocal) data.firstOrNull { !it.isLocal } else data.first()
            if (earliest!=null) DIMMessageManager.fetchBackwardMessagesFromServer(vchannelId, earliest.key)
            else Observable.error(DIMException(1, "Cannot fetch backward messages"))
        }
        val d:Disposable = source
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> {
                    showHeaderProgress(true)
                    setScrollEnabled(false)
                })
                .doFinally(Action {
                    showHeaderProgress(false)
                    setScrollEnabled(true)
                })
                .subscribe(Consumer<List<Message>> {
                    mEnableFetchBackward = it.isNotEmpty()
                    insertBackwardMessages(realm, it)
                }, Consumer<Throwable> {
                    // After an error fetching is re-enabled, so the next scroll to the top
                    // retries.
                    mEnableFetchBackward = true
                    DIMExceptionHandler.handle(activity, it)
                })
        d.addToDisposables()
    }
    private fun insertBackwardMessages(realm: Realm, results: List<Message>) {
        ConversationHelper.fetchByVid(realm, vchannelId)?.let {
            // Nothing is inserted when the conversation is continuous or when either list is
            // empty.
            if (!it.isContinuous && data.isNotEmpty() && results.isNotEmpty()) {
                // Refreshing first makes the server results written to Realm visible to the range
                // query below.
                realm.refresh();
                (data as? RealmResults<Message>)?.run { removeAllChangeListeners(); }
                data = MessageHelper.fetchRangeByVid(realm, vchannelId, results.first(), data.last(), true)
                            .apply { addChangeListener(realmDataChangeListener) }
                // New rows go directly after the header: with 1 header and 30 fetched messages,
                // rows 1 to 30 are reported as inserted.
                notifyItemRangeInserted(getHeaderLayoutCount(), results.size)
                mLogger.i("MessageFlow[${vchannelId}] insertBackwardMessages and notify:${getHeaderLayoutCount()}(${results.size})")
            }
        } ?: mLogger.w("MessageFlow[${vchannelId}] insertBackwardMessages conversation is null!")
    }
    private fun fetchForwardMessages(latest: Message) {
        // The request is anchored at the newest loaded non-local message passed in from
        // onScrollToBottom.
        val d: Disposable = DIMMessageManager.fetchForwardMessagesFromServer(vchannelId, latest.key)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> {
                    showFooterProgress(true)
                    setScrollEnabled(false)
                })
                .doFinally(Action {
                    showFooterProgress(false)
                    setScrollEnabled(true)
                })
                .subscribe(Consumer<List<Message>> {
                    insertForwardMessages(realm, it)
                }, Consumer<Throwable> {
                    DIMExceptionHandler.handle(activity, it)
                })
        d.addToDisposables()
    }
    private fun insertForwardMessages(realm: Realm, results: List<Message>) {
        ConversationHelper.fetchByVid(realm, vchannelId)?.let {
            if (!it.isContinuous && data.isNotEmpty() && results.isNotEmpty()) {
                realm.refresh();
                (data as? RealmResults<Message>)?.run { removeAllChangeListeners() }
                // The insert position is taken before data is replaced: with 1 header and 40
                // messages, the new rows start at position 41.
                val itemCount = getHeaderLayoutCount() + data.size
                // The new range runs from the current oldest message to the last fetched one,
                // keeping the older rows already shown.
                data = MessageHelper.fetchRangeByVid(realm, vchannelId, data.first(), results.last(), true)
                        .apply { addChangeListener(realmDataChangeListener) }
                notifyItemRangeInserted(itemCount, results.size)
            }
        } ?: mLogger.w("MessageFlow[${vchannelId}] insertForwardMessages conversation is null!")
    }
    fun loadData(messageKey: String?,
                 onFinished: ((RealmResults<Message>?, Throwable?) -> Unit)? = null) {
        // If the target is already loaded, scrollToMsg has scrolled to it and highlighted it, so
        // only that row is rebound and no fetch happens.
        val position = scrollToMsg(messageKey)
        if (position >= 0) { notifyItemChanged(getHeaderLayoutCount() + position);return}
        // Pending subscriptions are disposed first, so an earlier load or fetch cannot deliver
        // results over the new one.
        clearDisposables()
        val source:Observable<RealmResults<Message>> =
                if (msgFetchAsync) DIMMessageManager.fetchMessagesAsync(realm, vchannelId, messageKey,mConversation?.isContinuous)
                else DIMMessageManager.fetchMessages(realm, vchannelId, messageKey)
        val d:Disposable= source
                .doOnSubscribe(Consumer<Disposable> {
                    showHeaderProgress(true)
                    setScrollEnabled(false)
                })
                .doFinally(Action {
                    showHeaderProgress(false)
                    setScrollEnabled(true)
                })
                .subscribe(Consumer<RealmResults<Message>> { handleData(messageKey,it,onFinished) },
                        Consumer<Throwable> { onFinished?.invoke(null,it) })
        d.addToDisposables(false)
    }
    /**
     * doScroll only decides whether the found key is highlighted; the scroll itself happens
     * whenever a position is found.
     */
    private fun scrollToMsg(messageKey: String?,doScroll: Boolean = true): Int {
        messageKey ?: return-1
        var scrollToPosition=-1
        var findKey:String?=null
        var find = false
        // 命中目标后，若目标消息不可见则顺延到其后第一条可见消息
        for (index in 0 until data.size) {
            val message = data[index]
            // XOR sets find at the matching key and keeps it set afterwards, because later keys
            // differ: with [A, info B, C] and target B, index 1 is recorded but skipped, then
            // index 2 (C) is chosen.
            find = find xor (message.key == messageKey)
            if (find) {
                findKey = message.key
                scrollToPosition = index
                // Rainbow业务类型下，提示消息和已删除消息也可作为定位目标
                if (!message.isInfoMessage() && !message.isDeletedMessage() || DIMCore.isRainbowBusinessType()) {
                    mLogger.i("findMsg[${vchannelId}]  : ${message.seq} ; ${message.subtype} ; ${message.key} ; ${message.text} ; $scrollToPosition -> ${data.size}")
                    break
                }
            }
        }
        // Data indexes are shifted by the header count to get adapter positions.
        if (scrollToPosition>=0) {this.scrollToPosition(getHeaderLayoutCount() + scrollToPosition)}
        if(doScroll&&findKey!=null) mLiftControl.addLightKey(findKey)
        mLogger.i("scrollToMsg[${vchannelId}] :${mConversation?.name}  -> $messageKey ; $findKey ; $scrollToPosition ; ${data.getOrNull(scrollToPosition)?.subtype}")
        return scrollToPosition
    }
    private fun handleData(messageKey: String?, results: RealmResults<Message>, onFinished: ((RealmResults<Message>?, Throwable?) -> Unit)? = null) {
        (data as? RealmResults<Message>)?.removeAllChangeListeners()
        data = results.apply { addChangeListener(realmDataChangeListener) }
        mLogger.d("notifyDataSetChanged by handleData")
        notifyDataSetChanged()
        // Scrolls to the newest message when no key was requested or the key is not in the
        // results.
        if(scrollToMsg(messageKey)<0)scrollToLatest()
        onFinished?.invoke(results, null)
    }

    fun updateMode(mode: Int, seedId: String? = null) {
        // Re-entering the current mode keeps the selection and skips the full rebind.
        if (mode == mCurrentMode) return
        mCurrentMode = mode
        mSelectedData.clear()
        // A seed key lets a new mode start with one message already selected.
        seedId?.let { mSelectedData.add(it) }
        mSelectedListener?.invoke(mSelectedData);
        mLogger.d("notifyDataSetChanged by updateMode")
        notifyDataSetChanged()
    }
    fun resetLift(){
        // Each cleared highlight entry is converted to an Int and rebound as a position, so its
        // tint is removed.
        mLiftControl.clearLightKeys().forEach {notifyItemChanged(it.toInt())}
        handleItemReset(recyclerView)
    }
    fun scrollToLatest() {
        // At least two items are needed before it scrolls; a closed Realm or a list with one item
        // only logs.
        if (!realm.isClosed&&itemCount>1) { scrollToPosition(itemCount - 1) }
        else mLogger.w("MessageFlow[${vchannelId}] cannot scroll to latest, itemCount: ${itemCount}")
    }
    fun scrollToOldestUnread(){
        loadData(mLiftControl.getOldestUnreadKey())
    }


    /**
     * With no data the elvis yields false, so the comparison is false.
     */
    fun isLastMessage(message: Message) = message.key == data.lastOrNull()?.key ?: false
    private fun handleItemSwipe(dragFraction: Float, itemView: RecyclerView) {
        if (mCurrentMode == 2) return
        // Every attached child is shifted; the null-safe call skips indexes with no child.
        repeat(itemView.childCount + 1) {
            itemView.getChildAt(it)?.run {
                // Both the message body and its timestamp move left by dragFraction.
                findViewById<MessageItemView>(R.id.item_root)?.translationX = -dragFraction
                findViewById<TextView>(R.id.item_time)?.translationX = -dragFraction
            }
        }
    }
    /**
     * Clears any swipe offset a recycled view still carries when it is attached again.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.itemView.findViewById<MessageItemView>(R.id.item_root)?.translationX = 0F
        holder.itemView.findViewById<TextView>(R.id.item_time)?.translationX = 0F }
    private fun handleItemReset(itemView: RecyclerView) {
        if (mCurrentMode == 2) return
        repeat(itemView.childCount + 1) {
            itemView.getChildAt(it)?.run {
                findViewById<MessageItemView>(R.id.item_root)
                        ?.animate()?.translationX(0F)?.setDuration(200)?.setInterpolator(AccelerateDecelerateInterpolator())?.start()
                findViewById<TextView>(R.id.item_time)
                        ?.animate()?.translationX(0F)?.setDuration(200)?.setInterpolator(AccelerateDecelerateInterpolator())?.start()
            }
        }
    }
    /**
     * Releases the lift control and unregisters the popup listener set in init.
     */
    override fun close() {
        super.close()
        mLiftControl.close()
        messageViewModel.mPopListener = null
    }
    /**
     * Returns true only for a continuous, valid conversation with no popup open, and only when the
     * message is outgoing or the list is already at the bottom.
     */
    override fun autoScrollOnNewMsg(message: Message?) :Boolean{
        if (mPopShow) return false
        val conv=mConversation?.takeIf{it.isValid}?:return false
        return if (!conv.isContinuous||(message?.outgoing() != true&&!isScrollToBottom(recyclerView))) return false else true
    }


    override fun onLiftChange(scrollPosition: Int, isUpFling: Boolean, duration: Int) {
        mLogger.i("onLiftChange[${vchannelId}]  :  $scrollPosition $isUpFling $duration")
        // Forwards the lift request to the view model, which handles the actual movement.
        messageViewModel.onLiftChange(scrollPosition,isUpFling,duration)}

    override fun lastVisiblePosition(): Int = recyclerLayoutManager.findLastVisibleItemPosition()
    override val layoutManager: RecyclerView.LayoutManager?
        get() = recyclerView.layoutManager

    private var mPopShow=false
    override fun onPopChange(show: Boolean) {
        // Scrolling is locked while a popup is shown, and autoScrollOnNewMsg refuses to scroll
        // during that time.
        mPopShow=show;setScrollEnabled(!show)
    }
}
