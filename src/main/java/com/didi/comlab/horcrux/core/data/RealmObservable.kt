/*
 * Builds RxJava Observables that run a function against the team's personal Realm through
 * RealmOnSubscribe, which also gets the transaction flag and a supplier that opens that Realm.
 * With copyFromRealm set, the result is turned into unmanaged copies, so callers can hold it apart
 * from the Realm that produced it.
 */
package com.didi.comlab.horcrux.core.data

import com.didi.comlab.horcrux.core.TeamContext
import io.reactivex.Observable
import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.RealmResults

object RealmObservable {

    fun <T> create(teamContext: TeamContext,
                   execInTransaction: Boolean = false,
                   copyFromRealm: Boolean = false,
                   function: (Realm) -> Any?): Observable<T> {
        return Observable.create (object : RealmOnSubscribe<T>(teamContext, execInTransaction, {teamContext.personalRealm()}) {
            override fun get(realm: Realm): Any? {
                // A null result is passed on as null and never copied; a non-null one is copied
                // only when copyFromRealm is true.
                return function(realm)?.let {if (copyFromRealm) copyObjectFromRealm(realm, it) else it }
            }
        })
    }

    /**
     * Only a RealmObject, RealmList or RealmResults is accepted; anything else throws. The final
     * cast to T is unchecked, so a wrong T fails later, where the caller uses the value.
     */
    internal fun<T> copyObjectFromRealm(realm: Realm, o: Any): T? {
        return when (o) {
            is RealmObject -> realm.copyFromRealm(o)
            is RealmList<*> -> realm.copyFromRealm(o as RealmList<out RealmObject>)
            is RealmResults<*> -> realm.copyFromRealm(o as RealmResults<out RealmObject>)
            else -> throw RuntimeException("RealmObservable: Unsupported type")
        } as T
    }
}
