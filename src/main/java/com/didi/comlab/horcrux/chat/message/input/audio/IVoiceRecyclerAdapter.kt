/*
 * Exposes a recycler adapter's layout manager and items, with its header and footer row counts.
 */
package com.didi.comlab.horcrux.chat.message.input.audio

import androidx.recyclerview.widget.RecyclerView

interface IVoiceRecyclerAdapter<T> {

    val layoutManager: RecyclerView.LayoutManager?

    fun getItems(): List<T>?

    fun getHeaderLayoutCount(): Int

    fun getFooterLayoutCount(): Int
}
