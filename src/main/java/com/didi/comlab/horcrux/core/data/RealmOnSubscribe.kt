package com.didi.comlab.horcrux.core.data

import com.didi.comlab.horcrux.core.TeamContext
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.realm.Realm

/**
 * Opens a realm from the provider on the subscribing thread, reads [get] from it (inside a
 * transaction when asked), emits a non-null result and completes; the realm is closed afterwards
 * and an exception becomes onError.
 */
abstract class RealmOnSubscribe<T>(
        protected val teamContext: TeamContext,
        private val execInTransaction: Boolean,
        private val realmProvider: () -> Realm) : ObservableOnSubscribe<T> {

    abstract fun get(realm: Realm): Any?

    @Suppress("UNCHECKED_CAST")
    override fun subscribe(emitter: ObservableEmitter<T>) {
        try {
            realmProvider().use { realm ->
                var result: Any? = null
                if (execInTransaction && !realm.isInTransaction) {
                    realm.executeTransaction { result = get(it) }
                } else {
                    result = get(realm)
                }
                result?.let { emitter.onNext(it as (T & Any)) }
            }
            emitter.onComplete()
        } catch (e: Exception) {
            emitter.tryOnError(e)
        }
    }
}
