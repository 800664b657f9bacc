/*
 * Shows a fixed three-step help screen for app shortcuts, with a toolbar whose start button closes
 * the screen and a vertical list of cards that each hold a title, body text and an image.
 * initViews wires up the toolbar, attaches a LinearLayoutManager and the private HelperAdapter to
 * the list, and then gives the adapter three HelpItem entries made from string and drawable
 * resource ids. HelperAdapter binds each entry by setting both texts from their ids and loading
 * the drawable through DIMImageLoader with rounded corners. initViewModel is empty, so the screen
 * loads no data.
 */
package com.didi.comlab.horcrux.chat.openbility

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.imagepicker.DIMImageLoader
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityAppShortcutHelpBinding
import com.didi.comlab.horcrux.framework.view.adapter.DIMBaseRecyclerAdapter
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

class AppShortcutHelpActivity : DIMBaseActivity<HorcruxChatActivityAppShortcutHelpBinding>() {

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_app_shortcut_help

    override fun initViews(savedInstanceState: Bundle?) {
        binding.toolbar.setOnStartClickListener {
            finish()
        }

        binding.rvContent.layoutManager = LinearLayoutManager(this)
        val adapter = HelperAdapter()
        binding.rvContent.adapter = adapter
        // The three entries appear in the order of this list, step one first.
        adapter.setData(
                listOf(
                        HelpItem(R.string.horcrux_chat_app_shortcut_help_title1, R.string.horcrux_chat_app_shortcut_help_content1, R.drawable.ic_app_shortcut_help1),
                        HelpItem(R.string.horcrux_chat_app_shortcut_help_title2, R.string.horcrux_chat_app_shortcut_help_content2, R.drawable.ic_app_shortcut_help2),
                        HelpItem(R.string.horcrux_chat_app_shortcut_help_title3, R.string.horcrux_chat_app_shortcut_help_content3, R.drawable.ic_app_shortcut_help3)
                )
        )
    }

    override fun initViewModel(savedInstanceState: Bundle?) {

    }

    private class HelperAdapter : DIMBaseRecyclerAdapter<HelpItem, BaseViewHolder>(R.layout.horcrux_chat_item_app_shortcut_help) {

        override fun convert(helper: BaseViewHolder, item: HelpItem) {
            super.convert(helper, item)
            val context = helper.itemView.context
            helper.setText(R.id.tvTitle, item.titleId)
                    .setText(R.id.tvContent, item.contentId)
            // The drawable id is turned into a uri so the image goes through the same loader and
            // rounded-corner transform as remote images, using corner radius 4 and margin 0.
            DIMImageLoader.loadImage(
                    DIMImageLoader.resourceIdToUri(context, item.imageResId),
                    helper.getView(R.id.ivContent),
                    arrayOf(RequestOptions.bitmapTransform(RoundedCornersTransformation(4, 0)))
            )
        }
    }

    /**
     * Stores resource ids rather than text, so the strings are looked up only when a row is bound.
     */
    private data class HelpItem(val titleId: Int, val contentId: Int, val imageResId: Int)

}
