/*
 * Connects the base adapter's listener hooks to a RealmList, sending each change set into
 * onCollectionDataChanged.
 */
package com.didi.comlab.horcrux.chat.view

import com.chad.library.adapter.base.BaseViewHolder

import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollection
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.RealmList
import io.realm.RealmModel

abstract class HorcruxRealmListQuickAdapter<T : RealmModel, S : BaseViewHolder>(
        dataList: RealmList<T>,
        hasAutoUpdates: Boolean
): HorcruxRealmBaseQuickAdapter<T, S>(dataList, hasAutoUpdates) {

    /**
     * The listener is built once and kept, so removeChangeListener gets the same instance that was
     * added. It is null when auto updates are off, which makes both hooks do nothing.
     */
    private val listener: OrderedRealmCollectionChangeListener<RealmList<T>>? =
            if (hasAutoUpdates) createListener() else null

    private fun createListener(): OrderedRealmCollectionChangeListener<RealmList<T>> {
        return OrderedRealmCollectionChangeListener { _: RealmList<T>,
                                                      changeSet: OrderedCollectionChangeSet ->
            onCollectionDataChanged(changeSet)
        }
    }

    /**
     * The safe cast skips data that isn't a RealmList, including null.
     */
    override fun addListener(data: OrderedRealmCollection<T>?) {
        (data as? RealmList<T>)?.let { list -> listener?.let { list.addChangeListener(it) } }
    }

    override fun removeListener(data: OrderedRealmCollection<T>?) {
        (data as? RealmList<T>)?.let { list -> listener?.let { list.removeChangeListener(it) } }
    }


}
