package com.didichuxing.rainbow.dim.swarm

class LanguageProvider : com.didichuxing.swarm.a.c {
    private val listeners: MutableList<com.didichuxing.swarm.a.c.a_2> = ArrayList()

    /**
     * Null listeners are skipped. Stored listeners are never notified.
     */
    override fun addOnLanguageChangedListener(listener: com.didichuxing.swarm.a.c.a_2?) {
        listener.also { listeners.add(it?: return) }
    }

    /**
     * Language is always zh-CN.
     */
    override fun getLanguage(): String {
        return "zh-CN"
    }
}
