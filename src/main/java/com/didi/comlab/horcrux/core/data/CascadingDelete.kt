package com.didi.comlab.horcrux.core.data

import io.realm.Realm
import io.realm.RealmList
import io.realm.RealmModel
import io.realm.RealmObject
import java.lang.reflect.Modifier
import java.util.IdentityHashMap

/**
 * Deletes every stored object of [clazz] together with the objects that it links to, directly or
 * through a RealmList, at any depth. Must run inside a write transaction.
 */
fun Realm.cascadingDelete(clazz: Class<out RealmModel>) {
    val visited = IdentityHashMap<Any, Boolean>()
    where(clazz).findAll().toList().forEach { cascadingDelete(it, visited) }
}

private fun cascadingDelete(model: RealmModel, visited: IdentityHashMap<Any, Boolean>) {
    if (visited.put(model, true) != null || !RealmObject.isManaged(model) || !RealmObject.isValid(model)) {
        return
    }
    val children = ArrayList<RealmModel>()
    var type: Class<*>? = model.javaClass
    while (type != null && type != Any::class.java && type != RealmObject::class.java) {
        type.declaredFields.filter { !Modifier.isStatic(it.modifiers) }.forEach { field ->
            // A stored object keeps its values behind its accessors, not in its Java fields, so
            // each link is read through its getter.
            val getter = model.javaClass.methods.firstOrNull {
                it.name == "get" + field.name.replaceFirstChar { c -> c.uppercaseChar() } && it.parameterTypes.isEmpty()
            }
            when (val value = getter?.invoke(model)) {
                is RealmModel -> children.add(value)
                is RealmList<*> -> children.addAll(value.toList().filterIsInstance<RealmModel>())
            }
        }
        type = type.superclass
    }
    RealmObject.deleteFromRealm(model)
    children.forEach { cascadingDelete(it, visited) }
}
