/*
 * Holds the header row of a sectioned conversation list; update binds nothing.
 */
package com.didi.comlab.horcrux.chat.conversation.section.holder

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class SectionConversationHeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun update() {
    }
}
