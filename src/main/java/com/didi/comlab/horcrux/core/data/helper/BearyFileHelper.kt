/*
 * Reads and writes BearyFile records in a Realm, either by id lookup or by turning a loose map
 * into a BearyFile and upserting it. Every write path checks realm.isInTransaction: inside an open
 * transaction it writes directly, otherwise it wraps the write in its own executeTransaction.
 * Callers can therefore use these methods from either context. createOrUpdate is the exception and
 * expects the caller to hold a transaction.
 */
package com.didi.comlab.horcrux.core.data.helper

import com.didi.comlab.horcrux.core.data.personal.model.BearyFile
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.GsonSingleton
import io.realm.Realm
import org.json.JSONObject

object BearyFileHelper {

    fun getFileById(realm: Realm, fileId: String): BearyFile? =
            realm.where(BearyFile::class.java).equalTo("id", fileId).findFirst()

    fun createOrUpdateFromMap(realm: Realm, map: Map<String, Any?>): BearyFile? {
        // The map goes through JSONObject to a JSON string and then through Gson, and any
        // exception on the way is logged and becomes a null result, so bad input never reaches
        // Realm.
        val data = try {
            GsonSingleton.get().fromJson(JSONObject(map).toString(), BearyFile::class.java)
        } catch (e: Exception) {
            Herodotus.w("parse map data to RealmModel error: $e")
            null
        }

        return if (data != null) {
            // Realm does not allow starting a transaction inside another, so an open one is
            // reused.
            if (realm.isInTransaction) {
                createOrUpdate(realm, data)
            } else {
                // executeTransaction returns nothing, so the managed copy is captured in this var
                // from inside the lambda.
                var result: BearyFile? = null
                realm.executeTransaction { result = createOrUpdate(realm, data) }
                result
            }
        } else {
            null
        }
    }

    /**
     * copyToRealmOrUpdate needs an open transaction and matches existing rows by primary key,
     * returning the managed object.
     */
    fun createOrUpdate(realm: Realm, fileModel: BearyFile): BearyFile =
            realm.copyToRealmOrUpdate(fileModel)

    fun createOrUpdateWithTransaction(realm: Realm, fileModel: BearyFile) {
            if (realm.isInTransaction) {
                realm.copyToRealmOrUpdate(fileModel)
            } else {
                realm.executeTransaction {
                    it.copyToRealmOrUpdate(fileModel)
                }
            }
    }

    fun createOrUpdateWithTransaction(realm: Realm, fileModels: List<BearyFile>) {
            if (realm.isInTransaction) {
                realm.copyToRealmOrUpdate(fileModels)
            } else {
                realm.executeTransaction {
                    it.copyToRealmOrUpdate(fileModels)
                }
            }
    }
}
