/*
 * Supplies a fixed language and collects listeners: getLanguage always returns "zh-CN".
 */
package com.didichuxing.rainbow.dim.swarm

class LanguageProvider : com.didichuxing.swarm.a.LanguageService {
    private val listeners: MutableList<com.didichuxing.swarm.a.LanguageService.OnLanguageChangedListener> = ArrayList()

    override fun addOnLanguageChangedListener(listener: com.didichuxing.swarm.a.LanguageService.OnLanguageChangedListener?) {
        // A null listener makes the function return without storing anything; a listener added
        // twice is stored twice.
        listener.also { listeners.add(it?: return) }
    }

    override fun getLanguage(): String {
        return "zh-CN"
    }
}
