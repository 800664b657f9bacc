/*
 * Connects the base adapter's listener hooks to RealmResults, so query results drive the list's
 * range notifications.
 */
package com.didi.comlab.horcrux.chat.view

import com.chad.library.adapter.base.BaseViewHolder

import io.realm.OrderedRealmCollection
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmModel
import io.realm.RealmResults

abstract class HorcruxRealmResultQuickAdapter<T : RealmModel, S : BaseViewHolder>(
        dataList: RealmResults<T>,
        hasAutoUpdates: Boolean): HorcruxRealmBaseQuickAdapter<T, S>(dataList, hasAutoUpdates) {

    /**
     * The listener is created only with auto updates and kept, so the same instance is added and
     * removed. When it is null, both hooks do nothing.
     */
    private val listener: OrderedRealmCollectionChangeListener<RealmResults<T>>? =
            if (hasAutoUpdates) createListener() else null

    private fun createListener(): OrderedRealmCollectionChangeListener<RealmResults<T>> {
        return OrderedRealmCollectionChangeListener { _, changeSet ->
            onCollectionDataChanged(changeSet)
        }
    }

    override fun addListener(data: OrderedRealmCollection<T>?) {
        // Unlike the RealmList variant, this cast is unchecked, so data must be a non-null
        // RealmResults.
        val results = data as RealmResults<T>
        listener?.let { results.addChangeListener(it) }
    }

    override fun removeListener(data: OrderedRealmCollection<T>?) {
        val results = data as RealmResults<T>
        listener?.let { results.removeChangeListener(it) }
    }

}
