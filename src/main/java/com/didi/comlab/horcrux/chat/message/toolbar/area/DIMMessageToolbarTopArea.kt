/*
 * Shows the conversation title and a horizontal row of flag views in the toolbar's top area.
 * refresh opens the personal realm, looks up the conversation by vchannel id, and sets the title
 * from its display name, parsed through DIMParser with the dmoji parser loaded. It then calls
 * refreshFlags, which asks each registered flag item whether it should show, closes the realm, and
 * installs a new FlagsRecyclerAdapter with a horizontal layout manager. The adapter puts each
 * item's own flag view into a container cell.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.area

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.parser.DIMParser
import com.didi.comlab.dim.common.parser.parser.DIMDmojiParser
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.toolbar.flag.AbsMessageToolbarFlagItem
import com.didi.comlab.horcrux.chat.message.toolbar.flag.DIMMessageToolbarFlagRegistry
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.displayName
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

class DIMMessageToolbarTopArea @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AbsMessageToolbarArea(context, attrs) {

    override fun getLayoutResId(): Int = R.layout.horcrux_chat_message_toolbar_top_area

    override fun getAreaType(): Int = 1

    override fun refresh(vchannelId: String) {
        // use closes the realm after the block, even if the lookup throws. When there is no team
        // context, realm or conversation, the title keeps its old text, but the flags are still
        // refreshed.
        TeamContext.current()?.personalRealm()?.let { realm ->
            realm.use {
                ConversationHelper.fetchByVid(it, vchannelId)?.let { conversation ->
                    val titleView = findViewById<TextView>(R.id.tv_toolbar_top_title)
                    DIMParser.load(DIMDmojiParser())
                    // A null display name is parsed as an empty string, which blanks the title.
                    titleView.text = DIMParser.parse(context, conversation.displayName ?: "")
                }
            }
        }
        // Re-measure the title after its text changes
        findViewById<TextView>(R.id.tv_toolbar_top_title).requestLayout()
        refreshFlags(vchannelId)
    }

    // region Flags
    fun refreshFlags(vchannelId: String?) {
        // A null id only removes the adapter, so no flags are shown. The layout manager stays as
        // it was.
        if (vchannelId == null) {
            findViewById<RecyclerView>(R.id.rv_flags).adapter = null
        } else {
            TeamContext.current()?.let {
                it.personalRealm()?.let { realm ->
                    val items = DIMMessageToolbarFlagRegistry.getRegistered().filter { item ->
                        item.shouldShow(context, realm, vchannelId)
                    }
                    // Only shouldShow receives the realm. The adapter and the flag views get just
                    // the vchannelId, so they never touch the closed realm.
                    realm.close()

                    // Each refresh builds a new adapter, which fully replaces the previous list of
                    // flags.
                    findViewById<RecyclerView>(R.id.rv_flags).adapter = FlagsRecyclerAdapter(vchannelId, items)
                    findViewById<RecyclerView>(R.id.rv_flags).layoutManager = LinearLayoutManager(
                        context,
                        LinearLayoutManager.HORIZONTAL,
                        false
                    )
                }
            }
        }
    }

    class FlagsRecyclerAdapter(private val vchannelId: String, data: List<AbsMessageToolbarFlagItem>) :
        BaseQuickAdapter<AbsMessageToolbarFlagItem, BaseViewHolder>(R.layout.horcrux_chat_message_toolbar_flag_container, data) {
        override fun convert(holder: BaseViewHolder, item: AbsMessageToolbarFlagItem?) {
            if (item == null) return
            val container = holder.getView<FrameLayout>(R.id.container)
            // Recycled holders may still hold the previous item's view. Clearing first keeps one
            // flag view per cell.
            container.removeAllViews()
            container.addView(item.getFlagView(container.context, vchannelId))
        }
    }
    //endregion
}
