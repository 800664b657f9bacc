/*
 * Binds a RecyclerView to a live Realm query result and turns Realm change sets into per-range
 * RecyclerView notifications. Attaching to a RecyclerView registers one change listener on the
 * current results. Detaching removes that listener and closes the personal Realm. updateData moves
 * the listener from the old results to the new ones. While the results are invalid, the item
 * count, header count and getItem all report empty, so the view never reads a dead collection.
 * Every notification goes through notifySafety, which retries a failed call once by posting it to
 * the RecyclerView.
 */
package com.didi.comlab.horcrux.chat.conversation.classic

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.conversation.IConversationAdapter
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults

abstract class AbsClassicConversationAdapter<T : Conversation, S : BaseViewHolder>
constructor(
        val context: Context,
        val teamContext: TeamContext,
        layoutResId: Int) : DIMBaseRecyclerAdapter<T, S>(layoutResId), IConversationAdapter<T> {

    protected val mLogger = DIMLogger.getLogger(javaClass)
    protected val mRealm: Realm by lazy {
        teamContext.personalRealm()
    }
    /**
     * A single listener instance is kept so that removeChangeListener is given the same object
     * that addChangeListener registered.
     */
    private val listener = OrderedRealmCollectionChangeListener<RealmResults<T>> { _, changeSet ->
        onCollectionDataChanged(changeSet)
    }

    protected fun isDataValid(): Boolean = getData().isValid()

    override fun getHeaderLayoutCount(): Int {
        // Headers are hidden while there is no data. The same value offsets positions in
        // onCollectionDataChanged, and it is read after Realm has already applied the change, so a
        // list that just became empty gives an offset of 0.
        return if (isDataValid() && getDataCount() > 0) super.getHeaderLayoutCount() else 0
    }

    open fun open(recyclerView: RecyclerView) {
        if(isDataValid()) {
            addListener(getData())
        } else {
            Herodotus.w("${javaClass.simpleName} not add listener cause isDataValid:${isDataValid()}")
        }
    }

    override fun close() {
        if(isDataValid()) {
            removeListener(getData())
        } else {
            Herodotus.w("${javaClass.simpleName} not remove listener cause isDataValid:${isDataValid()}")
        }
        mRealm.close()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        open(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        close()
    }

    override fun getItemCount(): Int {
        return if (isDataValid()) {
            super.getItemCount()
        } else {
            0
        }
    }

    override fun getItem(position: Int): T? {
        return if (isDataValid()) {
            super.getItem(position)
        } else {
            null
        }
    }

    override fun getData(): RealmResults<T> {
        // The cast only holds if the data was set as RealmResults, as updateData does; any other
        // list type would throw here.
        return super.getData() as RealmResults<T>
    }

    /**
     * Order matters: the listener is detached from the old results before they are replaced and
     * attached to the new ones afterwards, so at most one result set notifies this adapter.
     */
    fun updateData(results: RealmResults<T>?) {
        if (isDataValid()) {
            removeListener(getData())
        }
        setNewData(results)
        if (isDataValid()) {
            addListener(getData())
        }
    }

    private fun addListener(results: RealmResults<T>?) {
        results?.addChangeListener(listener)
    }

    private fun removeListener(results: RealmResults<T>?) {
        results?.removeChangeListener(listener)
    }

    private fun onCollectionDataChanged(changeSet: OrderedCollectionChangeSet?) {
        if (changeSet == null) {
            notifySafety { notifyDataSetChanged() }
            return
        }
        // For deletions, the adapter has to be notified in reverse order.
        val deletions = changeSet.deletionRanges
        // Deletion ranges are walked from last to first so removing one range does not shift the
        // indices of ranges before it. For example, with ranges at 1..2 and 5..6, removing 5..6
        // first leaves index 1 still correct.
        for (i in deletions.indices.reversed()) {
            val range = deletions[i]
            // Realm indices count only data rows, so the header count is added. For example,
            // startIndex 3 with one header becomes adapter position 4.
            notifySafety { notifyItemRangeRemoved(range.startIndex + getHeaderLayoutCount(), range.length) }
            Herodotus.d("${javaClass.simpleName} notify item range delete: ${range.startIndex}(${getHeaderLayoutCount()}) --> ${range.length}")
        }
        val insertions = changeSet.insertionRanges
        for (range in insertions) {
            notifySafety { notifyItemRangeInserted(range.startIndex + getHeaderLayoutCount(), range.length) }
            Herodotus.d("${javaClass.simpleName} notify item range insert: ${range.startIndex}(${getHeaderLayoutCount()}) --> ${range.length}")
        }

        val modifications = changeSet.changeRanges
        for (range in modifications) {
            notifySafety { notifyItemRangeChanged(range.startIndex + getHeaderLayoutCount(), range.length) }
            Herodotus.d("${javaClass.simpleName} notify item range modify: ${range.startIndex}(${getHeaderLayoutCount()}) --> ${range.length}")
        }
    }

    /**
     * runCatching swallows any exception from notify. On failure with retry true, it logs and
     * posts one more attempt with retry false. A second failure is dropped without logging, so
     * each notification is tried at most twice.
     */
    fun notifySafety(retry: Boolean = true, notify: () -> Unit) {
        val result = kotlin.runCatching {
            notify()
        }
        if(retry && result.isFailure) {
            val e = result.exceptionOrNull()
            mLogger.w("notifySafe fail  ${e?.message}")
            getRecyclerView().post {
                notifySafety(false, notify)
            }
        }
    }
}
