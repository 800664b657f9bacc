/*
 * Keeps a process-wide registry that maps a class to one instance, so callers can fetch an ability
 * by its type. Registering the same class again replaces the earlier instance, and the chained
 * return values let calls be strung together.
 */
package com.didi.comlab.horcrux.framework.expand

object DIMExpandManager {
    private val sExpandAbility = HashMap<Class<*>, Any?>()

    fun <T> registerExpand(clazz: Class<T>, instance: T): DIMExpandManager {
        sExpandAbility[clazz] = instance
        return this
    }

    fun <T> unRegisterExpand(clazz: Class<T>, instance: T): DIMExpandManager {
        sExpandAbility.remove(clazz)
        return this
    }

    fun clear(): DIMExpandManager {
        sExpandAbility.clear()
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> get(clazz: Class<T>): T {
        // Throws when nothing, or null, is stored for clazz.
        return sExpandAbility[clazz] as? T ?: throw RuntimeException("${clazz.name} has not register !")
    }
}
