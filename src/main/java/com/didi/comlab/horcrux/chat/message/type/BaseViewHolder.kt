/*
 * Base RecyclerView holder that only stores the row's item view.
 */
package com.didi.comlab.horcrux.chat.message.type

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
