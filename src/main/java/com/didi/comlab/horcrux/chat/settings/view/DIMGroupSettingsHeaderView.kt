/*
 * Shows a group chat's settings header: a circular avatar, the group name with a public-group
 * label, and a four-column grid of menu items. onRefresh or setData fills the avatar and name from
 * a Conversation, preferring the channel's values over the conversation's own, while setMenus
 * builds the grid separately from the registered menus. Tapping the avatar or the edit icon opens
 * a bottom sheet that can show the full image or, when editing is enabled, pick one photo and hand
 * it to a square crop screen started from the hosting activity. The edit flag must be set before
 * setData, because the icon's visibility is read only there.
 */
package com.didi.comlab.horcrux.chat.settings.view

import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.didi.comlab.dim.common.imagepicker.DIMImagePicker
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.preview.media.HorcruxMediaPreviewNavigator
import com.didi.comlab.horcrux.chat.settings.item.group.menu.AbsGroupSettingsMenu
import com.didi.comlab.horcrux.chat.settings.item.group.menu.DIMGroupSettingsMenuRegistry
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.setOnFastClickListener
import com.didi.comlab.horcrux.chat.view.CommonBottomSheet
import com.didi.comlab.horcrux.core.data.personal.model.Conversation
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropActivity
import kotlinx.android.synthetic.main.horcrux_chat_settings_header_group.view.*
import java.io.File

open class DIMGroupSettingsHeaderView(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), DIMSettingsRefreshableView {
    /**
     * Receives the conversation before the header repaints it on refresh.
     */
    var onRefreshListener: ((Conversation) -> Unit)? = null
    /**
     * Read when setAvatar sets the edit icon's visibility, and again each time the dialog opens to
     * decide whether the update option is offered.
     */
    private var mAvatarEditEnabled: Boolean = true

    init {
        LayoutInflater.from(context).inflate(R.layout.horcrux_chat_settings_header_group, this, true)
    }

    override fun onRefresh(conversation: Conversation) {
        onRefreshListener?.invoke(conversation)
        setData(conversation)
    }

    fun setData(conversation: Conversation): DIMGroupSettingsHeaderView {
        setAvatar(conversation)
        setGroupName(conversation)
        return this
    }

    private fun setAvatar(data: Conversation) {
        // Falls back from the channel avatar to the conversation avatar to an empty string. Both
        // click listeners capture this value, so each setData replaces them with the current URL.
        val avatar = data.channel?.avatarUrl ?: data.avatarUrl ?: ""
        iv_group_avatar.setOnFastClickListener {
            showUpdateAvatarDialog(avatar)
        }
        ImageLoader.loadCircleImage(avatar, iv_group_avatar)
        iv_edit_group.visibility = if (mAvatarEditEnabled) View.VISIBLE else View.GONE
        iv_edit_group.setOnClickListener {
            showUpdateAvatarDialog(avatar)
        }
    }

    /**
     * Only stores the flag and returns this for chaining; the edit icon changes on the next
     * setData or refresh.
     */
    fun setAvatarEditEnabled(enabled: Boolean) = this.apply {
        this.mAvatarEditEnabled = enabled
    }

    private fun setGroupName(data: Conversation) {
        tv_group_name.text = data.channel?.name ?: data.name ?: ""
        // Only a channel explicitly marked not private gets the public label; a null channel or
        // null flag gives 0, which clears the end drawable.
        val resId = if (data.channel?.channelPrivate == false) R.drawable.ic_lable_group_public else 0
        tv_group_name.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, resId, 0)
    }

    fun setMenus(conversation: Conversation) = this.apply {
        // Menus whose shouldShow is false are dropped and the rest are ordered ascending by
        // getSort, so sorts 3, 1, 2 appear as 1, 2, 3 from left to right.
        val menus = DIMGroupSettingsMenuRegistry.getRegistered()
                .filter { it.shouldShow(context, conversation) }
                .sortedBy { it.getSort() }
        recycler.adapter = DIMGroupSettingsHeaderMenuRecyclerAdapter(context, conversation.vchannelId, menus)
        recycler.layoutManager = GridLayoutManager(context, 4)
    }

    private fun showUpdateAvatarDialog(avatarUrl: String) {
        val strViewAvatar = context.getString(R.string.horcrux_chat_look_pic)
        val strUpdateAvatar = context.getString(R.string.horcrux_chat_update_icon)
        // The listener matches items by these localized strings, so with editing disabled a tap
        // can only lead to the preview.
        val items = if (mAvatarEditEnabled) listOf(strViewAvatar, strUpdateAvatar) else listOf(strViewAvatar)
        CommonBottomSheet.StringBuilder(context)
                .items(items).cancelView()
                .listener { _, item ->
                    when (item.data) {
                        strViewAvatar -> handleShowFullSizeImage(avatarUrl)
                        strUpdateAvatar -> handleUpdateAvatar()
                    }
                }.build()
                .show()
    }

    private fun handleShowFullSizeImage(url: String) {
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION, StatisticConst.TraceEvent.TRACE_EVENT_VIEW_GROUP_AVATAR)
        HorcruxMediaPreviewNavigator.startSimpleImagePreview(context, url, null)
    }

    private fun handleUpdateAvatar() {
        DIMImagePicker.from(context)
                .withParam(DIMImagePicker.PickParam.build {
                    this.enableCamera = true
                    this.singlePick = true
                    this.enablePickVideo = false
                    this.showGif = false
                })
                .startPick { paths, _ ->
                    if (paths.isNotEmpty()) {
                        startCrop(paths.first())
                    }
                }
    }

    private fun startCrop(path: String) {
        // Every crop writes to the same file in the external cache directory, replacing any
        // earlier output.
        val dest = Uri.fromFile(File(context.externalCacheDir, "icon.jpg"))
        // Forces a 1:1 crop so the result fits the circular avatar shown by loadCircleImage.
        UCrop.of(Uri.fromFile(File(path)), dest)
                .withAspectRatio(1f, 1f)
                .withOptions(UCrop.Options().apply {
                    setAllowedGestures(UCropActivity.ALL, UCropActivity.NONE, UCropActivity.ALL)
                    setToolbarTitle("")
                    setCropGridStrokeWidth(2)
                    setCropFrameStrokeWidth(10)
                    setMaxScaleMultiplier(3f)
                    setHideBottomControls(true)
                    setShowCropGrid(false)
                    setCircleDimmedLayer(true)
                    setShowCropFrame(false)
                    setToolbarWidgetColor(Color.parseColor("#ffffff"))
                    setDimmedLayerColor(Color.parseColor("#AA000000"))
                    setToolbarColor(Color.parseColor("#000000"))
                    setStatusBarColor(Color.parseColor("#000000"))
                    setCropGridColor(Color.parseColor("#ffffff"))
                    setCropFrameColor(Color.parseColor("#ffffff"))
                }).start(context as AppCompatActivity)
    }

    private class DIMGroupSettingsHeaderMenuRecyclerAdapter(
            private val context: Context,
            private val vchannelId: String,
            data: List<AbsGroupSettingsMenu>
    ) : BaseQuickAdapter<AbsGroupSettingsMenu, BaseViewHolder>(R.layout.horcrux_chat_item_container, data) {
        /**
         * Null entries are skipped and leave the recycled container unchanged.
         */
        override fun convert(holder: BaseViewHolder, menu: AbsGroupSettingsMenu?) {
            if (menu == null) {
                return
            }
            holder.getView<FrameLayout>(R.id.container)
                    .apply {
                        // Holders are reused, so the previous menu's view is removed before the
                        // current menu's view is added.
                        removeAllViews()
                        addView(menu.getView(context, vchannelId))
                    }
        }
    }
}
