/*
 * Generic private writers that replace or upsert every object of a Realm class. Each runs directly
 * inside an open transaction or wraps itself in executeTransaction. The "setNew" variants first
 * remove all objects of class T and then insert, so T ends up holding only the given data. The
 * cascading variants call the cascadingDelete extension instead of realm.delete. The upsert
 * variants delete nothing.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.cascadingDelete
import io.realm.Realm
import io.realm.RealmModel

object RealmHelper {
    /**
     * reified is needed because T::class.java must be known at runtime to delete by class.
     */
    private inline fun <reified T : RealmModel> setNewToRealm(realm: Realm, model: T) =
            if (realm.isInTransaction) {
                realm.delete(T::class.java)
                // Plain copyToRealm would fail on a primary-key clash, but the delete just before
                // it has cleared class T. Because both steps share one transaction, readers see
                // either the old data or the new data.
                realm.copyToRealm(model)
            } else {
                realm.executeTransaction {
                    realm.delete(T::class.java)
                    realm.copyToRealm(model)
                }
            }

    private inline fun <reified T : RealmModel> setNewListToRealm(realm: Realm, list: List<T>) =
            if (realm.isInTransaction) {
                realm.delete(T::class.java)
                // copyToRealmOrUpdate lets duplicate keys inside the list overwrite each other, so
                // the later entry wins instead of throwing.
                realm.copyToRealmOrUpdate(list)
            } else {
                realm.executeTransaction {
                    realm.delete(T::class.java)
                    realm.copyToRealmOrUpdate(list)
                }
            }

    private inline fun <reified T : RealmModel> setNewWithCascadingToRealm(realm: Realm, model: T) =
            if (realm.isInTransaction) {
                realm.cascadingDelete(T::class.java)
                realm.copyToRealm(model)
            } else {
                realm.executeTransaction {
                    realm.cascadingDelete(T::class.java)
                    realm.copyToRealm(model)
                }
            }

    private inline fun <reified T : RealmModel> setNewListWithCascadingToRealm(realm: Realm, list: List<T>) =
            if (realm.isInTransaction) {
                realm.cascadingDelete(T::class.java)
                realm.copyToRealmOrUpdate(list)
            } else {
                realm.executeTransaction {
                    realm.cascadingDelete(T::class.java)
                    realm.copyToRealmOrUpdate(list)
                }
            }

    /**
     * Existing T rows absent from model are kept, and the model merges by primary key.
     */
    private fun <T : RealmModel> setNewOrUpdateToRealm(realm: Realm, model: T) =
            if (realm.isInTransaction) {
                realm.copyToRealmOrUpdate(model)
            } else {
                realm.executeTransaction {
                    realm.copyToRealmOrUpdate(model)
                }
            }

    private fun <T : RealmModel> setNewOrUpdateListToRealm(realm: Realm, list: List<T>) =
            if (realm.isInTransaction) {
                realm.copyToRealmOrUpdate(list)
            } else {
                realm.executeTransaction {
                    realm.copyToRealmOrUpdate(list)
                }
            }
}
