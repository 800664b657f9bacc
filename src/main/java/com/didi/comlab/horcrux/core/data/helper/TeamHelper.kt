/*
 * Looks up Team records in a caller-supplied realm, and deletes a team by subdomain in the global
 * realm.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.GlobalRealm
import com.didi.comlab.horcrux.core.data.global.model.Team
import io.realm.Realm
import io.realm.RealmResults

object TeamHelper {
    fun fetchAll(realm: Realm): RealmResults<Team> =
            realm.where(Team::class.java).findAll()


    fun fetchBySubdomain(realm: Realm, subdomain: String): Team? =
            realm.where(Team::class.java).equalTo("subdomain", subdomain).findFirst()



    fun deleteByDomain(subdomain: String){
        // Opens its own global Realm, and use closes it after the block even if deletion throws.
        GlobalRealm.get().use { realm ->
                realm.where(Team::class.java).equalTo("subdomain", subdomain).findFirst()
                    ?.also { team ->
                        if(realm.isInTransaction)
                            team.deleteFromRealm()
                        else
                            realm.executeTransaction {
                                team.deleteFromRealm()
                            }
                    }
                }
    }
}
