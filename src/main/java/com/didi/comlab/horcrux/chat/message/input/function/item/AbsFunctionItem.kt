/*
 * Defines one clickable function entry: its id, type, icon as a URL or resource, title, sort
 * order, visibility per channel, an optional red dot that is off by default, and a click action
 * for a channel.
 */
package com.didi.comlab.horcrux.chat.message.input.function.item

import android.app.Activity
import android.content.Context

abstract class AbsFunctionItem {

    abstract fun getFunctionId()  : String
    abstract fun getFunctionType()  : String
    abstract fun getIconUrl(context: Context)  : String
    abstract fun getIconResId(context: Context)  : Int
    abstract fun getTitle(context: Context)  : String
    abstract fun getSort()  : Int
    abstract fun shouldShow(vchannelId : String)  : Boolean
    open fun showRedDot() : Boolean = false

    abstract fun onItemClick(activity: Activity, vchannelId: String)

}
