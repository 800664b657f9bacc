/*
 * Builds a conversation's settings list from registered headers, items and footers, keeping only
 * those whose shouldShow accepts the conversation. Headers are added once during construction and
 * afterwards are only asked to refresh themselves. Items and footers are rebuilt from their
 * registries on each refresh. The host activity calls the refresh methods from its Realm listener,
 * passing the changed conversation.
 */
package com.didi.comlab.horcrux.chat.settings

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.settings.footer.DIMSettingsFooterRegistry
import com.didi.comlab.horcrux.chat.settings.header.DIMSettingsHeaderRegistry
import com.didi.comlab.horcrux.chat.settings.item.AbsSettingsItem
import com.didi.comlab.horcrux.chat.settings.item.DIMSettingsItemRegistry
import com.didi.comlab.horcrux.chat.settings.view.DIMSettingsRefreshableView
import com.didi.comlab.horcrux.core.data.personal.model.Conversation

class ConversationSettingsHostRecyclerAdapter(private val context: Context, private val conversation: Conversation) :
    BaseQuickAdapter<AbsSettingsItem, BaseViewHolder>(R.layout.horcrux_chat_item_settings, null) {

    init {
        DIMSettingsHeaderRegistry.getRegistered().filter {
            it.shouldShow(context, conversation)
        }.forEach {
            addHeaderView(it.getView(context, conversation))
        }
        refreshAll(conversation)
    }

    /**
     * Binds with the conversation given to the constructor and skips binding once that Realm
     * object is no longer valid.
     */
    override fun convert(holder: BaseViewHolder, item: AbsSettingsItem?) {
        if (item != null && conversation.isValid) {
            item.onBindData(context, holder.getView(R.id.item_settings), conversation)
        }
    }

    fun refreshAll(conversation: Conversation) {
        refreshHeaderViews(conversation)
        refreshPreferenceViews(conversation)
        refreshFooterViews(conversation)
    }

    fun refreshFooterViews(conversation: Conversation) {
        // Footers are cleared before they are added again, so a footer whose shouldShow turns
        // false disappears and none are duplicated.
        removeAllFooterView()
        DIMSettingsFooterRegistry.getRegistered()
            .filter {
                it.shouldShow(context, conversation)
            }
            .forEach {
                addFooterView(it.getView(context, conversation))
            }
    }

    fun refreshPreferenceViews(conversation: Conversation) {
        // setNewData replaces the whole list. Items are ordered ascending by getSort, so sort
        // values 3, 1, 2 show as 1, 2, 3.
        setNewData(DIMSettingsItemRegistry.getRegistered().filter {
            it.shouldShow(context, conversation)
        }.sortedBy {
            it.getSort(conversation)
        })
    }

    /**
     * Never adds or removes headers. Only header views that implement DIMSettingsRefreshableView
     * are updated; the safe cast skips the rest.
     */
    fun refreshHeaderViews(conversation: Conversation) {
        (headerLayout?.childCount ?: 0).takeIf {
            it > 0
        }?.also { count ->
            (0..count).forEach { index ->
                (headerLayout?.getChildAt(index) as? DIMSettingsRefreshableView)?.onRefresh(conversation)
            }
        }
    }
}
