/*
 * Lists the calls a detail screen offers its view model: show a copy popup anchored at a view, and
 * replace the replied or unreplied member lists.
 */
package com.didi.comlab.horcrux.chat.di.view

import android.view.View

import com.didi.comlab.horcrux.chat.di.viewbean.DiMessageMemberViewBean
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.IContext

interface IDiMessageDetailContext : IContext {

    /**
     * message may be null and content defaults to null, so a caller can pass only the anchor and
     * text.
     */
    fun showCopypopwindow(anchor: View, message: Message?, text: String, content: CharSequence? = null)

    fun updateReplyMemberList(list: List<DiMessageMemberViewBean>)

    fun updateUnReplyMemberList(list: List<DiMessageMemberViewBean>)
}
