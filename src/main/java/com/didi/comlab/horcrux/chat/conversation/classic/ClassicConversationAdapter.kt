/*
 * Keeps a RecyclerView in step with a live Realm RealmResults collection by turning each Realm
 * change set into range notifications. A change listener is attached to the current results while
 * the adapter is attached to a RecyclerView, and updateData moves it when the collection is
 * swapped. Item count and item lookups first check that the results are still usable, returning 0
 * or null otherwise. Every notified position is shifted by headerLayoutCount to account for header
 * rows.
 */
package com.didi.comlab.horcrux.chat.conversation.classic

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.conversation.AbsConversationAdapter
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.didi.comlab.horcrux.core.log.Herodotus

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

abstract class ClassicConversationAdapter<T : Conversation, S : BaseViewHolder>
(context: Context, teamContext: TeamContext)
    : AbsConversationAdapter<T, S>(context, teamContext) {

    /**
     * A single listener instance is kept in a field so that removeChangeListener receives the same
     * reference that addChangeListener registered.
     */
    private val listener: OrderedRealmCollectionChangeListener<RealmResults<T>>
            = OrderedRealmCollectionChangeListener { _, set ->
        onCollectionDataChanged(set)
    }

    /**
     * False when data is not a RealmResults at all, or when the results are no longer valid, for
     * example after their Realm has been closed.
     */
    private val isDataValid: Boolean
        get() = (super.data as? RealmResults<T>)?.isValid == true

    /**
     * The listener lives only between attach and detach, so results stop pushing updates once the
     * list is off screen.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (isDataValid) {
            addListener(data)
        } else {
            Herodotus.w("${javaClass.simpleName} not add listener cause isDataValid:$isDataValid")
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (isDataValid) {
            removeListener(data)
        } else {
            Herodotus.w("${javaClass.simpleName} not remove listener cause isDataValid:$isDataValid")
        }
    }

    override fun getItemCount(): Int {
        // Reporting 0 keeps RecyclerView from reading rows out of invalidated results.
        return if (isDataValid) super.itemCount else 0
    }

    override fun getItem(position: Int) = if (isDataValid) super.getItem(position) else null

    override fun getData() = super.data as RealmResults<T>

    /**
     * The listener is taken off the old results before the swap, otherwise their changes would
     * still fire notifications against the new data. With null results, no listener is added and
     * the count drops to 0.
     */
    fun updateData(results: RealmResults<T>?) {
        if (isDataValid) {
            removeListener(data)
        }
        setNewData(results)
        if (isDataValid) {
            addListener(data)
        }
    }

    private fun addListener(results: RealmResults<T>?) {
        results?.addChangeListener(listener)
    }

    private fun removeListener(results: RealmResults<T>?) {
        results?.removeChangeListener(listener)
    }

    private fun onCollectionDataChanged(set: OrderedCollectionChangeSet?) {
        // Without range details there is nothing finer to report, so the whole list is refreshed.
        if (null == set) {
            notifyDataSetChanged()
            return
        }

        // Deletions are applied from the last range backwards so earlier indexes stay valid
        val deletionRanges = set.deletionRanges
        var i = deletionRanges.size - 1
        while (i >= 0) {
            // With deletion ranges (start 2, length 2) and (start 7, length 1) and one header,
            // position 8 is removed first, then positions 3–4.
            val range = deletionRanges[i]
            notifyItemRangeRemoved(range.startIndex + headerLayoutCount, range.length)
            Herodotus.d("${javaClass.simpleName} notify item range delete: ${range.startIndex}(${headerLayoutCount}) --> ${range.length}")
            i -= 1
        }
        val insertionRanges = set.insertionRanges
        // Insertions are reported after all deletions, using indexes in the updated collection.
        for (range in insertionRanges) {
            notifyItemRangeInserted(range.startIndex + headerLayoutCount, range.length)
            Herodotus.d("${javaClass.simpleName} notify item range insert: ${range.startIndex}(${headerLayoutCount}) --> ${range.length}")
        }
        val changeRanges = set.changeRanges
        for (range in changeRanges) {
            if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE || !recyclerView.isComputingLayout) {
                notifyItemRangeChanged(range.startIndex + headerLayoutCount, range.length)
                Herodotus.d("${javaClass.simpleName} notify item range modify: ${range.startIndex}(${headerLayoutCount}) --> ${range.length}")
            } else {
                Herodotus.w("${javaClass.simpleName} should notify item range modify: ${range.startIndex}(${headerLayoutCount}) --> ${range.length} but is scrolling")
            }
        }
    }
}
