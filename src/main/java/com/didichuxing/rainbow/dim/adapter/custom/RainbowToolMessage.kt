/*
 * Builds the chat views for custom messages registered under the "rainbowTool" type, and supplies
 * their summary text. Both view builders inflate the same layout and fill the tip, title,
 * description and icon from the model's `toolData`. They also attach a tap handler that compares
 * the current user's id with the sender and with `toDchatId`. Only the addressee can go on, either
 * to an in-app web view (type 1) or, after a confirm dialog, to an external URI (type 2). The item
 * variant differs from the card variant only by its incoming-message background.
 */
package com.didichuxing.rainbow.dim.adapter.custom

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didi.comlab.dim.common.widget.DIMCommonAlertDialog
import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.message.custom.DIMAbstractCustomMessageView
import com.didi.comlab.horcrux.chat.message.custom.annotations.DIMCustomMessageViewAttribute
import com.didi.comlab.horcrux.chat.message.custom.enums.ViewType
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.message.custom.DIMAbstractCustomMessage
import com.didi.sdk.util.ToastHelper
import com.didichuxing.rainbow.dim.adapter.R
import com.didichuxing.rainbow.dim.adapter.d.RainbowUtils
import com.didichuxing.rainbow.dim.adapter.d.TribeTracker

/**
 * Registers this view for `RainbowToolMessageModel` under the "rainbowTool" key, with read,
 * recall, read-list and reply on and copy and repost off.
 */
@DIMCustomMessageViewAttribute(cls = RainbowToolMessageModel::class, type = "rainbowTool",
        enableRead = true, enableCopy = false, enableReCall = true,
        enableReadList = true, enableReply = true, enableRePost = false)
class RainbowToolMessage : DIMAbstractCustomMessageView() {

    /**
     * Card rendering: returns a detached view that the caller must add to its own container.
     */
    override fun createMessageCardView(context: Context, abstractCustomMessage: DIMAbstractCustomMessage, message: Message): View {
        // Declared before the builder so the cancel lambda can reach the dialog that `build()`
        // returns later. Each call gets its own variable, so each card tracks only its own dialog.
        var jumpConfirmDialog: Dialog? = null
        // The cast runs outside the try block, so a model of another class throws to the caller
        // instead of being logged.
        val rainbowMessage = abstractCustomMessage as RainbowToolMessageModel
        val view = LayoutInflater.from(context).inflate(R.layout.rainbow_horcrux_chat_message_item_tool, null)
        val toolMessageContentLayout = view.findViewById<RelativeLayout>(R.id.tool_message_content_layout)
        // When `toolData` is null, the bare inflated view is returned with no text and no click
        // listener.
        rainbowMessage.toolData?.let { toolData ->
            try {
                val toolMessageTip = view.findViewById<TextView>(R.id.tool_message_tip)
                toolMessageTip.text = toolData.tip
                // Visibility is only ever set to VISIBLE here, so with null content the detail and
                // icon sections keep whatever the layout declares.
                if (toolData.content != null) {
                    toolMessageContentLayout.visibility = View.VISIBLE
                    val toolMessageDescTitle = view.findViewById<TextView>(R.id.tool_message_detail_title)
                    toolMessageDescTitle.text = toolData.content!!.title
                    val toolMessageDesc = view.findViewById<TextView>(R.id.tool_message_detail_desc)
                    toolMessageDesc.text = toolData.content!!.desc
                    val toolIconLayout = view.findViewById<RelativeLayout>(R.id.tool_message_icon_layout)
                    toolIconLayout.visibility = View.VISIBLE
                    // Glide loads the icon asynchronously into the image view, with its request
                    // bound to this context.
                    Glide.with(context).load(toolData.content!!.icon).into(view.findViewById<ImageView>(R.id.tool_message_icon_img))
                }
                view.setOnClickListener {
                    // Any other type value makes the tap do nothing at all, not even tracking.
                    if (toolData.type == 1 || toolData.type == 2) {
                        // Tracking runs before the permission checks, so taps by the sender or by
                        // unrelated users are counted too.
                        TribeTracker.trackDriverToolCard(toolData.content?.title)
                        // The sender may not open the tool, only the addressed user may
                        if (TeamContext.current()?.selfUid.equals(message.uid)) {
                            ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_manager_not_allowed)
                        } else if (TeamContext.current()?.selfUid.equals(toolData.toDchatId)) {
                            if (toolData.type == 1) {
                                // The channel id is appended with "&", so the stored url is
                                // expected to carry a query already. For example, "…?a=1" with
                                // channel 42 becomes "…?a=1&vchannelId=42".
                                HorcruxChatActivityNavigator.startOrangeWebView(context, toolData.url + "&vchannelId=${message.vchannelId}", message.vchannelId)
                            } else if (toolData.type == 2) {
                                // The package to check is read from a string resource, so the
                                // installed-app test follows that resource's value.
                                if (RainbowUtils.isAppInstalled(R.string.driver_package_name, context)) {
                                    // A new dialog is built on every qualifying tap, with the
                                    // right button confirming the jump and the left button
                                    // cancelling.
                                    jumpConfirmDialog = DIMCommonAlertDialog.Builder(context)
                                            .content(R.string.horcrux_chat_message_item_tool_confirm_content)
                                            .rightButtonText("确定")
                                            .rightButtonClickCallback {
                                                // A parse failure or a missing handler activity
                                                // (startActivity throws when no app can take the
                                                // intent) ends in the same "not exist" toast as a
                                                // missing app.
                                                try {
                                                    val uri = Uri.parse(toolData.url)
                                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                                    context.startActivity(intent)
                                                } catch (e: Exception) {
                                                    ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_tool_jump_not_exist)
                                                }
                                            }
                                            .leftButtonText("取消")
                                            .leftButtonClickCallback {
                                                jumpConfirmDialog?.dismiss()
                                            }
                                            .build()
                                    // Clearing the reference on dismiss keeps a closed dialog from
                                    // being dismissed again through the cancel lambda.
                                    jumpConfirmDialog?.setOnDismissListener { jumpConfirmDialog = null }
                                    jumpConfirmDialog?.show()
                                } else {
                                    // The target app is not installed, so no dialog is shown.
                                    ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_tool_jump_not_exist)
                                }
                            }
                        } else {
                            // The user is neither the sender nor the addressee.
                            ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_not_allowed)
                        }
                    }
                }
            } catch (e: Exception) {
                // This only catches failures while binding the views. The click handler runs
                // later, outside this try, so its exceptions are not logged here.
                Log.i("RainbowToolMessage", "RainbowToolMessage error is $e")
            }

        }
        return view
    }

    /**
     * List-item rendering: the same binding and tap rules as the card, plus the incoming-message
     * background.
     */
    override fun createMessageItemView(context: Context, abstractCustomMessage: DIMAbstractCustomMessage, message: Message): View {
        // Local to this call for the same reason as in the card builder: the cancel callback needs
        // the dialog built after it.
        var jumpConfirmDialog: Dialog? = null
        val rainbowMessage = abstractCustomMessage as RainbowToolMessageModel
        val view = LayoutInflater.from(context).inflate(R.layout.rainbow_horcrux_chat_message_item_tool, null)
        // Set before binding, so the background applies even when `toolData` is null.
        view.setBackgroundResource(R.drawable.horcrux_chat_bg_item_message_incoming_container)
        val toolMessageContentLayout = view.findViewById<RelativeLayout>(R.id.tool_message_content_layout)
        // As in the card builder, a null `toolData` leaves the view without text or a tap handler.
        rainbowMessage.toolData?.let { toolData ->
            try {
                val toolMessageTip = view.findViewById<TextView>(R.id.tool_message_tip)
                toolMessageTip.text = toolData.tip
                if (toolData.content != null) {
                    toolMessageContentLayout.visibility = View.VISIBLE
                    val toolMessageDescTitle = view.findViewById<TextView>(R.id.tool_message_detail_title)
                    toolMessageDescTitle.text = toolData.content!!.title
                    val toolMessageDesc = view.findViewById<TextView>(R.id.tool_message_detail_desc)
                    toolMessageDesc.text = toolData.content!!.desc
                    val toolIconLayout = view.findViewById<RelativeLayout>(R.id.tool_message_icon_layout)
                    toolIconLayout.visibility = View.VISIBLE
                    Glide.with(context).load(toolData.content!!.icon).into(view.findViewById<ImageView>(R.id.tool_message_icon_img))
                }
                view.setOnClickListener {
                    // Types other than 1 and 2 leave the tap silent.
                    if (toolData.type == 1 || toolData.type == 2) {
                        TribeTracker.trackDriverToolCard(toolData.content?.title)
                        // The sender may not open the tool, only the addressed user may
                        if (TeamContext.current()?.selfUid.equals(message.uid)) {
                            ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_manager_not_allowed)
                        } else if (TeamContext.current()?.selfUid.equals(toolData.toDchatId)) {
                            if (toolData.type == 1) {
                                // The channel id is appended with "&", as in the card variant.
                                HorcruxChatActivityNavigator.startOrangeWebView(context, toolData.url + "&vchannelId=${message.vchannelId}", message.vchannelId)
                            } else if (toolData.type == 2) {
                                if (RainbowUtils.isAppInstalled(R.string.driver_package_name, context)) {
                                    // A fresh dialog per tap; the confirm callback does not
                                    // dismiss it itself.
                                    jumpConfirmDialog = DIMCommonAlertDialog.Builder(context)
                                            .content(R.string.horcrux_chat_message_item_tool_confirm_content)
                                            .rightButtonText("确定")
                                            .rightButtonClickCallback {
                                                try {
                                                    val uri = Uri.parse(toolData.url)
                                                    val intent = Intent(Intent.ACTION_VIEW, uri)
                                                    context.startActivity(intent)
                                                } catch (e: Exception) {
                                                    // Unparseable or unhandled URIs end in the same
                                                    // toast as a missing app.
                                                    ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_tool_jump_not_exist)
                                                }
                                            }
                                            .leftButtonText("取消")
                                            .leftButtonClickCallback {
                                                jumpConfirmDialog?.dismiss()
                                            }
                                            .build()
                                    // Drops the stale reference once the dialog closes, whichever
                                    // way it was closed.
                                    jumpConfirmDialog?.setOnDismissListener { jumpConfirmDialog = null }
                                    jumpConfirmDialog?.show()
                                } else {
                                    ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_tool_jump_not_exist)
                                }
                            }
                        } else {
                            ToastHelper.showShortInfo(context, R.string.horcrux_chat_message_item_not_allowed)
                        }
                    }
                }
            } catch (e: Exception) {
                // Binding errors are logged at info level, and the partially filled view is still
                // returned.
                Log.i("RainbowToolMessage", "RainbowToolMessage error is $e")
            }

        }
        return view
    }

    /**
     * Summary text for the given view type; the type argument is ignored and the model's
     * `summaryValue()` is returned for every context.
     */
    override fun displaySummary(context: Context, viewType: ViewType, abstractCustomMessage: DIMAbstractCustomMessage): CharSequence {
        // The same unchecked cast as the view builders, so a mismatched model throws here as well.
        val rainbowMessage = abstractCustomMessage as RainbowToolMessageModel
        return rainbowMessage.summaryValue()
    }
}
