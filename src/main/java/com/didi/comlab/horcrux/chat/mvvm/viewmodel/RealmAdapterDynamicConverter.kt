/*
 * Keeps an adapter's list in step with a live Realm query: bind fills the adapter with converted
 * rows, then a change listener replays each change set as removals, insertions and updates on the
 * adapter's own data, shifting notified positions past header rows. unbind must come after bind,
 * since both lateinit fields are set only there.
 */
package com.didi.comlab.horcrux.chat.mvvm.viewmodel

import com.didi.comlab.horcrux.framework.view.adapter.IAdapter

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmResults

class RealmAdapterDynamicConverter<R, VB>() {

    private lateinit var mResults: RealmResults<R>
    private lateinit var mListener: InternalOrderedRealmCollectionChangeListener<R, VB>

    fun bind(adapter: IAdapter<VB>, results: RealmResults<R>, converter: ((R) -> VB)) {
        mResults = results
        if (results.isNotEmpty()) {
            adapter.addData(results.map {
                converter(it)
            })
        }
        mListener = InternalOrderedRealmCollectionChangeListener<R, VB>(results, adapter, converter)
        results.addChangeListener(mListener)
    }

    fun unbind() {
        mResults.removeChangeListener(mListener)
    }

    private class InternalOrderedRealmCollectionChangeListener<R, VB>(val results: RealmResults<R>,
                                                                      val adapter: IAdapter<VB>,
                                                                      val converter: (R) -> VB)
        : OrderedRealmCollectionChangeListener<RealmResults<R>> {

        override fun onChange(t: RealmResults<R>, set: OrderedCollectionChangeSet?) {
            // A null change set leaves the data list untouched and only asks for a full redraw.
            if (set == null) {
                adapter.notifyDataSetChanged()
                return
            }
            val data = adapter.getData()
            // For deletions, the adapter has to be notified in reverse order.
            val deletions = set.deletionRanges
            for (i in deletions.indices.reversed()) {
                val range = deletions[i]
                // Remove from the end of the range so earlier indices stay valid
                for (j in (range.startIndex until range.startIndex + range.length).reversed()) {
                    if (j < data.size) {
                        data.removeAt(j)
                    }
                }
                // Positions are offset by header rows: with one header, a deletion range starting
                // at 2 with length 3 removes data indices 4, 3, 2 and notifies removal at 3 for 3
                // items.
                adapter.notifyItemRangeRemoved(range.startIndex + adapter.getHeaderLayoutCount(), range.length)
            }

            val insertions = set.insertionRanges
            for (range in insertions) {
                for (j in range.startIndex until range.startIndex + range.length) {
                    // Insertions run after deletions and in ascending order, so each index matches
                    // the new results; a null row throws here.
                    val result = results[j]!!
                    val value = converter(result)
                    if (j < data.size) {
                        data.add(j, value)
                    } else {
                        data.add(value)
                    }
                }
                adapter.notifyItemRangeInserted(range.startIndex + adapter.getHeaderLayoutCount(), range.length)
            }

            val modifications = set.changeRanges
            for (range in modifications) {
                for (j in range.startIndex until range.startIndex + range.length) {
                    // Rows past the data list are skipped, yet the notification still covers the
                    // whole range.
                    if (j < data.size) {
                        data[j] = converter(results[j]!!)
                    }
                }
                adapter.notifyItemRangeChanged(range.startIndex + adapter.getHeaderLayoutCount(), range.length)
            }
        }
    }
}
