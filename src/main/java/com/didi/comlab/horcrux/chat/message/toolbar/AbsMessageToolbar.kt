/*
 * Defines the toolbar contract for a message screen, where each operation works on a
 * DIMMessageToolbarContainer, and provides a process-wide factory for it. set stores a toolbar
 * class, and get builds a new instance of it by reflection on every call. It falls back to
 * DIMDefaultMessageToolbar when no class is set or when instantiation fails.
 */
package com.didi.comlab.horcrux.chat.message.toolbar

import android.content.Context
import android.view.View
import com.didi.comlab.horcrux.core.DIMCore

abstract class AbsMessageToolbar {

    abstract fun createView(context: Context, vchannelId: String, container: DIMMessageToolbarContainer)

    abstract fun refresh(container: DIMMessageToolbarContainer, vchannelId: String, index: Int = -1)

    abstract fun showMultiMode(container: DIMMessageToolbarContainer, multiMode: Boolean)

    abstract fun setBackClickListener(container: DIMMessageToolbarContainer, listener: View.OnClickListener)

    abstract fun setCancelClickListener(container: DIMMessageToolbarContainer, listener: View.OnClickListener)

    abstract fun close(container: DIMMessageToolbarContainer)

    abstract fun updateFromServer(container: DIMMessageToolbarContainer, vchannelId: String, onUpdated: (String?) -> Unit)

    companion object {
        // Null until set is called, and shared by every later get call.
        private var mInstanceClass: Class<out AbsMessageToolbar>? = null

        fun <T : AbsMessageToolbar> set(cls: Class<T>) {
            mInstanceClass = cls
        }

        fun get(): AbsMessageToolbar {
            val className = mInstanceClass?.name ?: DIMDefaultMessageToolbar::class.java.name
            return try {
                // The class needs a public no-argument constructor; any failure, including a
                // failed cast, is logged and the default toolbar is returned instead.
                Class.forName(className).newInstance() as AbsMessageToolbar
            } catch (e: Exception) {
                DIMCore.logger.e("Create new instance for $className error: $e")
                DIMDefaultMessageToolbar()
            }
        }
    }

}
