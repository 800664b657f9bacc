/*
 * Kotlin extensions for Realm: transaction helpers that join a running write transaction instead
 * of opening a nested one, list conversion, validity checks and map-to-model parsing through Gson.
 */
package com.didi.comlab.horcrux.core.data

import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.util.GsonSingleton

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmObject

import org.json.JSONObject

/**
 * If a transaction is already open, block runs inside it, and the caller's commit or cancel covers
 * it. Otherwise executeTransaction commits on return and cancels if block throws.
 */
fun Realm.execSafeTransaction(block: Realm.() -> Unit) {
    if (isInTransaction) {
        block()
    } else {
        executeTransaction { block() }
    }
}

fun <T> Realm.withSafeTransaction(block: Realm.() -> T) : T {
    return if (isInTransaction) {
        block()
    } else {
        var result: T? = null
        // The result is captured in a local because executeTransaction returns nothing, and it is
        // read only after the commit.
        executeTransaction { result = block() }
        result as T
    }
}

// Same as execSafeTransaction, but closes the realm afterwards.
fun Realm.useExecSafeTransaction(block: Realm.() -> Unit) = use { it.execSafeTransaction(block) }

// Same as withSafeTransaction, but closes the realm afterwards.
fun <T> Realm.useWithSafeTransaction(block: Realm.() -> T): T = use { it.withSafeTransaction(block) }

fun <T : RealmModel> List<T>.toRealmList() = RealmList<T>().apply { addAll(this@toRealmList) }

/**
 * Null gives false. RealmObject subclasses use their own isValid, and other RealmModel
 * implementations use the static form.
 */
fun checkValid(model: RealmModel?): Boolean =
        model != null && if (model is RealmObject) model.isValid else RealmObject.isValid(model)

inline fun <reified T> Realm.convertFromMap(map: Map<String, Any?>): T? {
    try {
        // The map becomes JSON text so Gson can build T; any failure is logged as a warning and
        // yields null.
        return GsonSingleton.get().fromJson(JSONObject(map).toString(), T::class.java)
    } catch (e: Exception) {
        Herodotus.w("parse map data to RealmModel error: $e")
    }
    return null
}
