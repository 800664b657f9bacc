/*
 * Base RecyclerView adapter for chat messages that attaches itself to the given RecyclerView when
 * it is built. It sets fixed size, a swipe layout manager and no item animator. Adapter positions
 * are data indices shifted by the header count kept in MessageItemTypeDelegate, and the footer
 * count is added to the total. Realm change sets become range notifications, and each one runs
 * through notifySafety, which retries once on a later frame. The adapter observes its own
 * notifications and turns insertions and changes near the ends into the subclass's load callbacks.
 * close() removes the listeners, clears subscriptions and detaches the adapter.
 */
package com.didi.comlab.horcrux.chat.message

import android.app.Activity
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.type.BaseItemViewHolder
import com.didi.comlab.horcrux.chat.message.type.BaseViewHolder
import com.didi.comlab.horcrux.chat.message.type.MessageItemTypeDelegate
import com.didi.comlab.horcrux.chat.message.view.SwipeRecyclerLayoutManager
import com.didi.comlab.horcrux.chat.util.safeGet
import com.didi.comlab.horcrux.chat.util.safeSize
import com.didi.comlab.horcrux.core.data.personal.model.Message

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

abstract class BaseMessageRecyclerAdapter(val activity: Activity, val recyclerView: RecyclerView) : RecyclerView.Adapter<BaseViewHolder>() {

    protected val mLogger: DIMLogger = DIMLogger.getLogger(javaClass)

    protected val realmDataChangeListener: RealmDataChangeListener by lazy {
        RealmDataChangeListener()
    }

    protected val recyclerLayoutManager: SwipeRecyclerLayoutManager by lazy {
        SwipeRecyclerLayoutManager(this.activity)
    }

    /**
     * Message list behind the rows. When it is a RealmResults, clearDisposables and close also
     * remove its Realm change listeners.
     */
    protected var data: List<Message> = emptyList()

    protected var isInitializeFinished: Boolean = false

    protected val mItemTypeDelegate: MessageItemTypeDelegate by lazy {
        MessageItemTypeDelegate(activity)
    }

    private val mAdapterDataChangeListener by lazy {
        AdapterDataChangeListener()
    }

    private val mScrollChangeListener by lazy {
        ScrollChangeListener()
    }

    private val mCompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * configuration() runs while the base constructor runs, before subclass constructors, so it
     * touches only base members.
     */
    init {
        configuration()
    }

    private fun configuration() {
        setHeaderLayout(R.id.horcrux_chat_item_message_header)
        registerAdapterDataObserver(mAdapterDataChangeListener)
        recyclerView.let { view ->
            view.setHasFixedSize(true)
            view.layoutManager = recyclerLayoutManager
            // With the item animator set to null, range notifications take effect without
            // animation.
            view.itemAnimator = null
            view.adapter = this
        }
    }

    /**
     * The scroll listener is not added during construction; subclasses call this to start
     * receiving top, bottom and onScrolled callbacks.
     */
    protected fun addScrollListener() {
        recyclerView.addOnScrollListener(mScrollChangeListener)
    }

    abstract fun onLoadOldest(loadSize: Int)

    abstract fun onLoadLatest(message: Message?)

    abstract fun getPromptIndex(): Int

    abstract fun getOldestUnreadKey(): String?

    abstract fun onScrollToTop()

    abstract fun onScrollToBottom()

    abstract fun onScrolled()

    override fun getItemCount(): Int {
        // Row count is messages plus header rows plus footer rows. For example, 20 messages with
        // one header row and no footer row give 21.
        return data.safeSize() + mItemTypeDelegate.getHeaderLayoutCount() + mItemTypeDelegate.getFooterLayoutCount()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return mItemTypeDelegate.createViewHolderByType(viewType, parent)
    }

    fun setHeaderLayout(layoutResId: Int) {
        mItemTypeDelegate.setHeaderLayout(layoutResId)
    }

    fun setFooterLayout(layoutResId: Int) {
        mItemTypeDelegate.setFooterLayout(layoutResId)
    }

    fun getHeaderLayoutCount(): Int {
        return mItemTypeDelegate.getHeaderLayoutCount()
    }

    fun getFooterLayoutCount(): Int {
        return mItemTypeDelegate.getFooterLayoutCount()
    }

    protected fun showHeaderProgress(isShow: Boolean) {
        mItemTypeDelegate.showHeaderLayout(isShow)
        // Only hiding the progress row refreshes the visible rows; showing it does not.
        if (!isShow) {
            notifyItems()
        }
    }

    protected fun showFooterProgress(isShow: Boolean) {
        mItemTypeDelegate.showFooterLayout(isShow)
        if (!isShow) {
            notifyItems()
        }
    }

    protected fun setScrollEnabled(enable: Boolean) {
        recyclerLayoutManager.setScrollEnabled(enable)
    }

    protected fun isScrollToTop(recyclerView: RecyclerView): Boolean {
        // Reaching the top counts only while the list is dragging or settling, not when it is
        // idle. The bottom check has no such condition.
        return !recyclerView.canScrollVertically(-1) && recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE
    }

    protected fun isScrollToBottom(recyclerView: RecyclerView): Boolean {
        return !recyclerView.canScrollVertically(1)
    }

    fun notifyItems() {
        // Refreshes only the visible rows. If rows 3 to 10 are visible, this calls
        // notifyItemRangeChanged(3, 8). Nothing happens when either end is NO_POSITION.
        val firstVisiblePosition = recyclerLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = recyclerLayoutManager.findLastVisibleItemPosition()
        if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisibleItemPosition != RecyclerView.NO_POSITION) {
            notifySafety {
                notifyItemRangeChanged(firstVisiblePosition, lastVisibleItemPosition - firstVisiblePosition + 1)
            }
        }
    }

    /**
     * By default this disposes every earlier subscription before adding this one, so only the
     * newest stays alive. Pass false to keep the others.
     */
    protected fun Disposable.addToDisposables(clear: Boolean = true) {
        if (clear) {
            mCompositeDisposable.clear()
        }
        mCompositeDisposable.add(this)
    }

    fun getItems(): List<Message> {
        return data
    }

    fun getItem(position: Int): Message? {
        // position is an adapter position; the header count is subtracted to get the data index.
        return data.safeGet(position - getHeaderLayoutCount())
    }

    fun scrollToPosition(position: Int) {
        // The last row is scrolled to with an offset of minus the RecyclerView's measured height
        // instead of a plain scrollToPosition.
        if (position == itemCount - 1) {
            recyclerLayoutManager.scrollToPositionWithOffset(position, -recyclerView.measuredHeight)
        } else {
            recyclerLayoutManager.scrollToPosition(position)
        }
    }

    fun getIndexOfTarget(messageId: String?): Int {
        if (null == messageId) {
            return RecyclerView.NO_POSITION
        }
        // The header offset is added only on a hit, so a missing key still returns -1
        // (NO_POSITION). With one header row, a message at data index 4 gives 5.
        var index = data.indexOfFirst { msg -> msg.key == messageId }
        if (index != RecyclerView.NO_POSITION) {
            index += getHeaderLayoutCount()
        }
        return index
    }

    fun clearDisposables() {
        // This clears subscriptions and all Realm listeners on the data but, unlike close, leaves
        // the observers and the adapter attached.
        mCompositeDisposable.clear()
        (data as? RealmResults<*>)?.removeAllChangeListeners()
    }

    open fun close() {
        mCompositeDisposable.clear()
        unregisterAdapterDataObserver(mAdapterDataChangeListener)
        recyclerView.removeOnScrollListener(mScrollChangeListener)
        (data as? RealmResults<Message>)?.removeChangeListener(realmDataChangeListener)
        recyclerView.adapter = null
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        onViewHolderAttached(holder, true)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        onViewHolderAttached(holder, false)
    }

    /**
     * Only BaseItemViewHolder view models are told about attach and detach; other holders are
     * ignored.
     */
    private fun onViewHolderAttached(viewHolder: BaseViewHolder, attached: Boolean) {
        (viewHolder as? BaseItemViewHolder<*>)?.itemViewModel?.onAttachView(attached)
    }

    /**
     * Runs notify. On any throwable, such as notifying while RecyclerView is computing a layout,
     * it logs the error and posts one more attempt to the RecyclerView with retry false. A second
     * failure is swallowed without logging.
     */
    fun notifySafety(retry: Boolean = true, notify: () -> Unit) {
        try {
            notify()
        } catch (ex: Throwable) {
            if (retry) {
                mLogger.w("notifySafe fail  ${ex.message}")
                recyclerView.post {
                    notifySafety(false, notify)
                }
            }
        }
    }

    inner class RealmDataChangeListener : OrderedRealmCollectionChangeListener<RealmResults<Message>> {

        override fun onChange(t: RealmResults<Message>, changeSet: OrderedCollectionChangeSet?) {
            // A null or INITIAL change set has no usable ranges, so the whole list is refreshed.
            if (changeSet == null || changeSet.state == OrderedCollectionChangeSet.State.INITIAL) {
                notifySafety {
                    mLogger.d("notifyDataSetChanged by onChange")
                    notifyDataSetChanged()
                }
                return
            }
            // Every Realm index is shifted by the header count. For example, with one header row,
            // a deletion at 3 of length 2 becomes notifyItemRangeRemoved(4, 2). Deletions go from
            // the last range to the first so that earlier start indices stay valid while rows are
            // removed.
            changeSet.deletionRanges.reversed().forEach { range ->
                val index = range.startIndex + getHeaderLayoutCount()
                mLogger.i("Realm data deleted[$index(${range.length})], data size: ${t.size}")
                notifySafety {
                    notifyItemRangeRemoved(index, range.length)
                }
            }
            changeSet.insertionRanges.forEach { range ->
                val index = range.startIndex + getHeaderLayoutCount()
                mLogger.i("Realm data inserted[$index(${range.length})], data size: ${t.size}")
                notifySafety {
                    notifyItemRangeInserted(index, range.length)
                }
            }
            changeSet.changeRanges.forEach { range ->
                val index = range.startIndex + getHeaderLayoutCount()
                mLogger.i("Realm data modified[$index(${range.length})], data size: ${t.size}")
                notifySafety {
                    notifyItemRangeChanged(index, range.length)
                }
            }
        }
    }

    inner class AdapterDataChangeListener : RecyclerView.AdapterDataObserver() {

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            super.onItemRangeInserted(positionStart, itemCount)
            when {
                // An insertion at position 0 or 1 is treated as older messages added at the top,
                // and the loaded size is its end. For example, 20 rows inserted at 1 give
                // onLoadOldest(21). An insertion reaching the end of data reports the last message
                // as the latest one; any other insertion scrolls to where it starts.
                positionStart <= 1 -> onLoadOldest(positionStart + itemCount)
                positionStart >= data.size - itemCount -> onLoadLatest(data.last())
                else -> scrollToPosition(positionStart)
            }
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            // A change that reaches the end of a non-empty list reports the last message as the
            // latest one, in the same way as an insertion at the end.
            if (data.isNotEmpty() && positionStart >= data.size - itemCount) {
                onLoadLatest(data.last())
            }
        }
    }

    inner class ScrollChangeListener : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // onScrolled fires on every scroll event before the edge checks. When both edges are
            // true, only onScrollToTop is called.
            onScrolled()
            when {
                isScrollToTop(recyclerView) -> {
                    onScrollToTop()
                }
                isScrollToBottom(recyclerView) -> {
                    onScrollToBottom()
                }
            }
        }
    }

}
