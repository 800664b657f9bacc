/*
 * A standalone RecyclerView adapter over a fixed RealmList. It always listens for changes while
 * attached to a RecyclerView and forwards each change set as range notifications. The subclass
 * counts the header rows, and every notified index is shifted by that count.
 */
package com.didi.comlab.horcrux.chat.view

import androidx.recyclerview.widget.RecyclerView

import com.didi.comlab.horcrux.core.log.Herodotus

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmList
import io.realm.RealmModel

/**
 * data is a constructor val and is never replaced, so the same list gets the listener on attach
 * and loses it on detach.
 */
abstract class HorcruxRealmListRecyclerViewAdapter<T: RealmModel, S: RecyclerView.ViewHolder>(val data: RealmList<T>)
    : RecyclerView.Adapter<S>() {

    private fun isDataValid(): Boolean = data.isValid

    abstract fun getHeaderLayoutCount(): Int

    /**
     * One shared instance, so the remove on detach matches the add on attach.
     */
    val listener = OrderedRealmCollectionChangeListener { data: RealmList<T>, changeSet: OrderedCollectionChangeSet ->
        onCollectionDataChanged(changeSet)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        if (isDataValid()) addListener(data)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (isDataValid()) removeListener(data)
    }

    private fun addListener(data: RealmList<T>) = data.addChangeListener(listener)

    private fun removeListener(data: RealmList<T>) = data.removeChangeListener(listener)

    /**
     * A null change set has no ranges, so everything is redrawn. Deletions go from the last range
     * back to keep earlier indices valid, while insertions and changes go forward. For example,
     * with two headers an insertion at 0 of length 3 becomes notifyItemRangeInserted(2, 3).
     */
    private fun onCollectionDataChanged(changeSet: OrderedCollectionChangeSet?) {
        if (changeSet == null) {
            notifyDataSetChanged()
            return
        }
        val deletionRanges = changeSet.deletionRanges
        for (range in deletionRanges.indices.reversed()) {
            val indexRange = deletionRanges[range]
            notifyItemRangeRemoved(indexRange.startIndex + getHeaderLayoutCount(), indexRange.length)
            Herodotus.d("notify item range removed: ${indexRange.startIndex} --> ${indexRange.length}")
        }

        for (indexRange in changeSet.insertionRanges) {
            notifyItemRangeInserted(indexRange.startIndex + getHeaderLayoutCount(), indexRange.length)
            Herodotus.d("notify item range insert: ${indexRange.startIndex} --> " +
                    "${indexRange.length}")
        }

        for (indexRange in changeSet.changeRanges) {
            notifyItemRangeChanged(indexRange.startIndex + getHeaderLayoutCount(), indexRange.length)
            Herodotus.d("notify item range modify: ${indexRange.startIndex} --> " +
                    "${indexRange.length}")
        }
    }

}
