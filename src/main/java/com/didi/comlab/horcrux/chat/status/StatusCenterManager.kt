package com.didi.comlab.horcrux.chat.status

import android.content.Intent

import androidx.appcompat.app.AppCompatActivity

import com.didi.comlab.horcrux.chat.di.view.DiMessageManageActivity

/**
 * The status center of the conversation toolbar: keeps the count that each kind of status shows
 * on the toolbar's red dot, tells the dot's listeners the total, and opens the center.
 */
object StatusCenterManager {

    enum class Type {
        Di
    }

    private val counts = HashMap<Type, Int>()
    private val redDotChangeListeners = LinkedHashSet<(Int) -> Unit>()

    @Synchronized
    fun updateRedDotCount(type: Type, count: Int) {
        counts[type] = count
        refreshRedDot()
    }

    @Synchronized
    fun addRodDotChangeListener(listener: (Int) -> Unit) {
        redDotChangeListeners.add(listener)
    }

    @Synchronized
    fun removeRedDotChangeListener(listener: (Int) -> Unit) {
        redDotChangeListeners.remove(listener)
    }

    /** Tells every listener the total of all counts. */
    @Synchronized
    fun refreshRedDot() {
        val total = counts.values.sum()
        redDotChangeListeners.toList().forEach { it.invoke(total) }
    }

    /** The center lists the Di messages waiting for a reply. */
    fun show(activity: AppCompatActivity) {
        activity.startActivity(Intent(activity, DiMessageManageActivity::class.java))
    }
}
