/*
 * Declares the callbacks a snippet preview screen exposes so its view model can show text, errors,
 * refreshing and file actions.
 */
package com.didi.comlab.horcrux.chat.message.snippet

import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.framework.view.IContext

interface IMessageSnippetPreviewContext : IContext {

    fun showSnippetText(text: CharSequence)

    fun showError(errorInfo: String)

    fun showRefreshing(refreshing: Boolean)

    fun showMoreAction(file: MessageFileModel)
}
