/*
 * Shows a live Realm collection through BaseQuickAdapter and turns Realm change sets into
 * RecyclerView range notifications. Subclasses decide how a listener is attached to their
 * collection type. This class decides when: on RecyclerView attach and detach, and around a data
 * swap, and only while hasAutoUpdates is set and the collection is valid. Subclass listeners feed
 * onCollectionDataChanged, which offsets every index by the header rows.
 */
package com.didi.comlab.horcrux.chat.view

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.core.log.Herodotus

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollection
import io.realm.RealmModel

abstract class HorcruxRealmBaseQuickAdapter<T : RealmModel, S : BaseViewHolder>(dataList: OrderedRealmCollection<T>, private val hasAutoUpdates: Boolean) : BaseQuickAdapter<T, S>(dataList) {

    /**
     * A Realm collection becomes invalid once its Realm closes, so the item count, the item lookup
     * and every listener hook check this first.
     */
    private fun isDataValid(): Boolean = data.isValid

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (hasAutoUpdates && isDataValid()) {
            addListener(data)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (hasAutoUpdates && isDataValid()) {
            removeListener(data)
        }
    }

    override fun getItemCount(): Int = if (isDataValid()) super.getItemCount() else 0

    override fun getItem(position: Int): T? = if (isDataValid()) super.getItem(position) else null

    override fun getData(): OrderedRealmCollection<T> {
        return super.getData() as OrderedRealmCollection<T>
    }

    /**
     * The listener leaves the old collection before the swap and joins the new one after it, so
     * only the data on screen drives notifications.
     */
    fun updateData(newData: OrderedRealmCollection<T>?) {
        if (hasAutoUpdates && isDataValid()) {
            removeListener(data)
        }
        setNewData(newData)
        if(hasAutoUpdates && isDataValid()) {
            addListener(data)
        }
    }

    abstract fun addListener(data: OrderedRealmCollection<T>?)

    abstract fun removeListener(data: OrderedRealmCollection<T>?)

    protected fun onCollectionDataChanged(changeSet: OrderedCollectionChangeSet?) {
        if (changeSet == null) {
            notifyDataSetChanged()
            return
        }
        val deletionRanges = changeSet.deletionRanges
        // Deletions are sent from the last range back, so earlier removals don't shift the indices
        // of ranges still to be sent. For example, with one header a range at 3 of length 2
        // becomes notifyItemRangeRemoved(4, 2).
        for (range in deletionRanges.indices.reversed()) {
            val indexRange = deletionRanges[range]
            notifyItemRangeRemoved(indexRange.startIndex + headerLayoutCount, indexRange.length)
            Herodotus.d("notify item range delete: ${indexRange.startIndex}($headerLayoutCount) --> ${indexRange.length}")

        }
        for (indexRange in changeSet.insertionRanges) {
            notifyItemRangeInserted(indexRange.startIndex + headerLayoutCount, indexRange.length)
            Herodotus.d("notify item range insert: ${indexRange.startIndex}($headerLayoutCount) --> ${indexRange.length}")
        }
        for (indexRange in changeSet.changeRanges) {
            notifyItemRangeChanged(indexRange.startIndex + headerLayoutCount, indexRange.length)
            Herodotus.d("notify item range modify: ${indexRange.startIndex}($headerLayoutCount) --> ${indexRange.length}")
        }
    }

}
