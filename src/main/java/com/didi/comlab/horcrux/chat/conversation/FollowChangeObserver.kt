/*
 * Keeps a RecyclerView adapter in step with stored MemberFollowId rows. subscribe queries all of
 * them and registers a listener that refreshes the whole adapter on any change. It keeps the
 * results so that unsubscribe can detach the listeners later.
 */
package com.didi.comlab.horcrux.chat.conversation

import androidx.recyclerview.widget.RecyclerView
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.core.data.personal.model.MemberFollowId
import io.realm.OrderedCollectionChangeSet
import io.realm.OrderedRealmCollectionChangeListener
import io.realm.Realm
import io.realm.RealmResults

class FollowChangeObserver(val logger: DIMLogger) {

    /**
     * Set by subscribe, and replaced on each later subscribe call.
     */
    private var mFollowIds: RealmResults<MemberFollowId>? = null

    fun subscribe(adapter: RecyclerView.Adapter<*>, realm: Realm) {
        logger.d("FollowChangeObserver:subscribe, realm: $realm")
        val followIds = realm.where(MemberFollowId::class.java).findAll()
        followIds.addChangeListener(OrderedRealmCollectionChangeListener { _: RealmResults<MemberFollowId>?, _: OrderedCollectionChangeSet? ->
            logger.d("FollowChangeObserver:subscribe, mFollowIds changed")
            adapter.notifyDataSetChanged()
        })
        mFollowIds = followIds
    }

    fun unsubscribe() {
        mFollowIds?.apply {
            // isValid is false once the Realm is closed, so listeners are removed only while it is
            // still open.
            if (isValid) {
                logger.d("FollowChangeObserver:unsubscribe, mFollowIds: $mFollowIds")
                mFollowIds?.removeAllChangeListeners()
            }
        }
    }
}
