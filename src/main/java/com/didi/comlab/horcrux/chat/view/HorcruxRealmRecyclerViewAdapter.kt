/*
 * Connects a Realm query result to a RecyclerView. The adapter holds one RealmResults in data and
 * registers a single change listener on it while attached to a RecyclerView, removing it on
 * detach. Each change set Realm delivers is turned into RecyclerView notify calls, with every
 * position shifted past the header rows. Subclasses supply headerLayoutCount and the usual view
 * binding. Because data is a plain property, results assigned after attach get no listener until
 * the adapter is attached again.
 */
package com.didi.comlab.horcrux.chat.view

import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.horcrux.core.log.Herodotus
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

abstract class HorcruxRealmRecyclerViewAdapter<T : RealmModel, S : RecyclerView.ViewHolder> : RecyclerView.Adapter<S>() {

    var data: RealmResults<T>? = null

    /**
     * One listener instance is kept so the same object can be removed on detach.
     */
    val listener: OrderedRealmCollectionChangeListener<RealmResults<T>> = object : OrderedRealmCollectionChangeListener<RealmResults<T>> {
        override fun onChange(t: RealmResults<T>, changeSet: OrderedCollectionChangeSet?) {
            onCollectionDataChanged(changeSet)
        }
    }

    private fun isDataValid() = data?.isValid ?: false

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The listener is only added to valid results; null or invalid data leaves nothing
        // registered.
        data?.takeIf { it.isValid }?.also {
            addListener(it)
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        data?.takeIf { it.isValid }?.also {
            removeListener(it)
        }
    }

    private fun addListener(results: RealmResults<T>) {
        results.addChangeListener(listener)
    }

    private fun removeListener(results: RealmResults<T>) {
        results.removeChangeListener(listener)
    }

    private fun onCollectionDataChanged(changes: OrderedCollectionChangeSet?) {
        // A null change set is treated as a full reload of every row.
        if (changes == null) {
            // The whole data set has been modified
            notifyDataSetChanged()
        } else {
            // Partial change events.
            for (i in changes.deletionRanges.indices.reversed()) {
                // Deletions go from the last range to the first, so each reported range still has
                // its old positions. For example, with ranges at 2 (length 1) and 5 (length 2) and
                // one header, rows 6–7 are removed first, then row 3.
                val range = changes.deletionRanges[i]
                notifyItemRangeRemoved(range.startIndex + headerLayoutCount, range.length)
                Herodotus.d("notify item range removed: ${range.startIndex} --> ${range.length}")
            }

            for (range in changes.insertionRanges) {
                notifyItemRangeInserted(range.startIndex + headerLayoutCount, range.length)
                Herodotus.d("notify item range insert: ${range.startIndex} --> ${range.length}")
            }

            for (range in changes.changeRanges) {
                notifyItemRangeChanged(range.startIndex + headerLayoutCount, range.length)
                Herodotus.d("notify item range modify: ${range.startIndex} --> ${range.length}")
            }
        }
    }

    /**
     * The number of rows placed before the Realm rows, added to every Realm index before
     * notifying.
     */
    abstract val headerLayoutCount: Int
}
