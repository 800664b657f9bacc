/*
 * Defines the contract for one entry of the chat plus-panel: identity keys, a sort order, title
 * and icon lookup, a visibility check, and a click handler that reports whether it handled the
 * click.
 */
package com.didi.comlab.horcrux.chat.conversation.handler

import android.content.Context
import androidx.appcompat.app.AppCompatActivity

/**
 * 聊天室内带加号[+]加号的面板展示需要实现的Item
 */

abstract class AbsMoreItem {
    abstract val actionType: String
    abstract val actionId: String
    abstract val sort: Int
    abstract fun getTitle(context: Context): String
    abstract fun getIconRes(context: Context): Int
    abstract fun getIconUrl(context: Context): String
    abstract fun shouldShow(): Boolean
    abstract fun onItemClick(activity: AppCompatActivity): Boolean
}
