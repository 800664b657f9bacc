package com.didi.comlab.horcrux.chat.message.toolbar.menu

import android.content.Context

abstract class AbsMessageToolbarMenuItem {

    abstract fun shouldShow(context: Context, vchannelId: String): Boolean

    abstract fun getIconResId(): Int

    abstract fun getContentDescription(context: Context): String

    abstract fun onClick(context: Context, vchannelId: String)

    abstract fun getSort(): Int

    /**
     * Identity is the concrete class name, so two instances of the same subclass count as equal
     * and hash alike; the registry relies on this to keep one entry per item type.
     */
    override fun hashCode(): Int {
        return javaClass.simpleName.hashCode()
    }

    /**
     * Any two objects of the same runtime class are equal, regardless of state.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            javaClass != other?.javaClass -> false
            else -> true
        }
    }


    companion object {
        /**
         * use to make the item displayed on the front
         */
        const val SORT_FIRST = 1

        /**
         * use to make the item displayed after [SORT_FIRST] items
         */
        const val SORT_SECOND = 2
    }

}
