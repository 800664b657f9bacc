/*
 * Shows a channel card dialog through which the user opens, joins, accepts an invitation to, or
 * asks to join a channel. There are three public entry points: message card, QR code and direct
 * join. The first two check the personal Realm for a usable local conversation and open it without
 * showing the dialog. Otherwise they fall through to a server fetch that shows the dialog with a
 * spinner. The fetch result either navigates straight in, or picks one of four show* screens that
 * hide the spinner, fill the card and wire the confirm and cancel buttons. onDone gets false on
 * cancel or a failed fetch, and true once the user is already a member or a confirm request has
 * finished.
 */
package com.didi.comlab.horcrux.chat.view

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.didi.comlab.horcrux.chat.HorcruxChatActivityNavigator
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.util.DensityUtil
import com.didi.comlab.horcrux.chat.util.ImageLoader
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.chat.util.toast
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.json.ChannelModel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.response.ChannelApiResponseBody
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

/**
 * One instance drives a single flow. Callers create the dialog and call exactly one entry method,
 * which calls show() itself.
 */
class JoinChannelDialog(context: Context) : Dialog(context, R.style.HorcruxChatCommonAlertDialog) {
    /**
     * The layout is inflated at construction, so every view field below is ready before onCreate.
     * onCreate later installs this same view as the content.
     */
    private val view = View.inflate(context, R.layout.horcrux_chat_dialog_channel_card, null)
    private val tvTitle = view.findViewById<TextView>(R.id.tv_title)
    private val ivAvatar = view.findViewById<ImageView>(R.id.iv_avatar)
    private val tvChannelName = view.findViewById<TextView>(R.id.tv_channel_name)
    private val tvMemberCount = view.findViewById<TextView>(R.id.tv_member_count)
    /**
     * Replaces any layout-defined filters with a single MaxLengthInputFilter of 30. Its callback
     * shows the out-of-limit toast. Only the approval screen makes this field visible.
     */
    private val etApplyReason = view.findViewById<EditText>(R.id.et_apply_reason).apply {
        filters = arrayOf(MaxLengthInputFilter(30) {
            context.toast(R.string.horcrux_chat_input_out_of_limit)
        })
    }

    /**
     * The spinner and the four button and divider views are toggled as one group by showProgress
     * and hideProgress.
     */
    private val pbLoading = view.findViewById<ProgressBar>(R.id.pb_loading)
    private val btCancel = view.findViewById<TextView>(R.id.tv_cancel)
    private val btConfirm = view.findViewById<TextView>(R.id.tv_confirm)
    private val viewDivider = view.findViewById<View>(R.id.view_divider)
    private val btDivider = view.findViewById<View>(R.id.bt_divider)

    /**
     * Message-card fallback that loads the invitation card for inviterUid and the card's token. A
     * user who is already a member is sent to the channel and the dialog is dismissed. Otherwise
     * an owner-approval channel gets the apply screen with method "card", and any other channel
     * gets the invite screen. A failure is handed to DIMExceptionHandler, which receives dismiss
     * as its follow-up.
     */
    @SuppressLint("CheckResult")
    private fun fetchChannelInfoThenShowForInvite(
            teamContext: TeamContext,
            inviterUid: String,
            inviterName: String,
            channelCard: ChannelModel
    ) {
        teamContext.channelApi()
                .channelInvitationCardInfo(ChannelApiRequestBody.ChannelInvitationCardInfo(inviterUid, channelCard.token))
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<ChannelApiResponseBody.Invitation> {
                    val channel = it.channel
                    if (channel.memberIn) {
                        HorcruxChatActivityNavigator.startMessageActivity(context, channel.id)
                        dismiss()
                    } else {
                        // parse may yield null. The ?.ownerApproval == true test treats null, like
                        // false, as needing no approval.
                        val model = ChannelModeModel.parse(channel)
                        (if (model?.ownerApproval == true) {
                            showForApproval(teamContext, "card", channelCard)
                        } else {
                            showForInvite(teamContext, inviterName, inviterUid, channelCard)
                        })
                    }
                }, Consumer {
                    DIMExceptionHandler.handle(context, it) { dismiss() }
                })
        // show and showProgress run right after subscribing. observeOn(mainThread) posts the
        // result to the main looper, so hideProgress in a show* screen always runs after this
        // spinner setup and is not overwritten by it.
        show()
        showProgress()
    }

    /**
     * QR fallback using channelInvitation(inviterUid, token). Unlike the card path, it reports its
     * outcome through onDone instead of dismissing on a member hit.
     */
    @SuppressLint("CheckResult")
    private fun fetchChannelInfoThenShowForQRCode(
            teamContext: TeamContext,
            inviterUid: String,
            token: String,
            onDone: (Boolean) -> Unit
    ) {
        teamContext.channelApi()
                .channelInvitation(inviterUid, token)
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val channel = it.channel
                    if (channel.memberIn) {
                        HorcruxChatActivityNavigator.startMessageActivity(context, channel.id)
                        onDone.invoke(true)
                    } else {
                        // The card model is rebuilt from the server channel and carries the QR
                        // token. The approval request later reads channel.token from it.
                        val channelModel = ChannelModel(channel.id, channel.name, channel.avatarUrl, channel.memberCount, token)
                        val channelModeModel = ChannelModeModel.parse(channel)

                        (if (channelModeModel?.ownerApproval == true) {
                            showForApproval(teamContext, "card", channelModel, onDone)
                        } else {
                            showForQRCode(teamContext, channelModel, inviterUid, token, onDone)
                        })
                    }
                }, Consumer {
                    // Only false is reported here. The handler gets no dismiss callback, unlike
                    // the card path.
                    DIMExceptionHandler.handle(context, it)
                    onDone.invoke(false)
                })
        show()
        showProgress()
    }

    /**
     * Message-card entry. The personal Realm is opened with use, so it is closed when the block
     * ends, including after a network call has merely been started. A missing local channel or
     * conversation means the invitation must be fetched. A conversation marked toBeKicked or
     * toBeDelete is removed first and then fetched again. Any other local conversation opens
     * directly by its vchannelId, and the dialog is never shown.
     */
    fun fetchChannelInfoThenShowDialogForMessageCard(
            teamContext: TeamContext,
            inviterUid: String,
            inviterName: String,
            channelCard: ChannelModel
    ) {
        teamContext.personalRealm().use { realm ->
            val channel = ChannelHelper.fetchById(realm, channelCard.id)
            (if (channel == null) {
                fetchChannelInfoThenShowForInvite(teamContext, inviterUid, inviterName, channelCard)
            } else {
                val conversation = ConversationHelper.fetchByVid(realm, channel.vchannelId)
                if (conversation == null) {
                    fetchChannelInfoThenShowForInvite(teamContext, inviterUid, inviterName, channelCard)
                } else {
                    if (conversation.toBeKicked || conversation.toBeDelete) {
                        // Drop the stale local conversation before fetching the channel again
                        if (realm.isInTransaction) {
                            // Deleting needs a write transaction. If the caller already holds one,
                            // the delete joins it, because starting a nested executeTransaction on
                            // the same Realm throws.
                            conversation.deleteFromRealm()
                        } else {
                            realm.executeTransaction { conversation.deleteFromRealm() }
                        }
                        fetchChannelInfoThenShowForInvite(teamContext, inviterUid, inviterName, channelCard)
                    } else {
                        // This path opens the conversation through DIMMessageActivityLauncher with
                        // the vchannelId. The QR path instead passes the channel id to
                        // HorcruxChatActivityNavigator.
                        DIMMessageActivityLauncher.launch(context, channel.vchannelId)
                    }
                }
            })
        }
    }

    /**
     * QR entry. The local checks match the message-card entry, but this one is keyed by channelId
     * and reports through onDone. When a valid local conversation exists, it opens the channel by
     * channelId, reports true, and never shows the dialog.
     */
    @SuppressLint("CheckResult")
    fun fetchChannelInfoThenShowDialogForQRCode(
            teamContext: TeamContext,
            channelId: String,
            inviterUid: String,
            token: String,
            onDone: (Boolean) -> Unit
    ) {
        teamContext.personalRealm().use { realm ->
            val channel = ChannelHelper.fetchById(realm, channelId)
            if (channel == null) {
                fetchChannelInfoThenShowForQRCode(teamContext, inviterUid, token, onDone)
            } else {
                val conversation = ConversationHelper.fetchByVid(realm, channel.vchannelId)
                if (conversation == null) {
                    fetchChannelInfoThenShowForQRCode(teamContext, inviterUid, token, onDone)
                } else {
                    if (conversation.toBeDelete || conversation.toBeKicked) {
                        // Drop the stale local conversation before fetching the channel again
                        if (realm.isInTransaction) {
                            // The same transaction rule as the card path applies: delete inside
                            // the caller's open transaction, or open a new one.
                            conversation.deleteFromRealm()
                        } else {
                            realm.executeTransaction { conversation.deleteFromRealm() }
                        }
                        fetchChannelInfoThenShowForQRCode(teamContext, inviterUid, token, onDone)
                    } else {
                        HorcruxChatActivityNavigator.startMessageActivity(context, channelId)
                        onDone.invoke(true)
                    }
                }
            }
        }
    }

    /**
     * Direct-join entry. It skips the Realm check and always fetches the channel by id. A member
     * is sent in, the dialog is dismissed and true is reported. A non-member gets a ChannelModel
     * with a null token, since no invitation exists, and then goes to approval with method "self"
     * or to the plain join screen. A failure dismisses the dialog and reports false.
     */
    @SuppressLint("CheckResult")
    fun fetchChannelInfoThenShowDialogForJoin(
            teamContext: TeamContext,
            channelId: String,
            onDone: (Boolean) -> Unit
    ) {
        teamContext.channelApi()
                .fetchChannel(ChannelApiRequestBody.ChannelInfo(channelId))
                .map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    if (it.memberIn) {
                        HorcruxChatActivityNavigator.startMessageActivity(context, channelId)
                        dismiss()
                        onDone.invoke(true)

                    } else {
                        val channelModel = ChannelModel(it.id, it.name, it.avatarUrl, it.memberCount, null)
                        val channelModeModel = ChannelModeModel.parse(it)

                        (if (channelModeModel?.ownerApproval == true) {
                            showForApproval(teamContext, "self", channelModel, onDone)
                        } else {
                            showForJoin(teamContext, channelModel, onDone)
                        })
                    }
                }, Consumer {
                    DIMExceptionHandler.handle(context, it)
                    dismiss()
                    onDone.invoke(false)
                })
        show()
        showProgress()
    }

    /**
     * The content is the view inflated at construction, so the field lookups above already point
     * at the displayed views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(view)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // This runs once the window exists. It makes the dialog span the full screen width with
        // wrap-content height at offset 0,0. Writing the attributes back applies them, and
        // clearing the decor padding stops the theme's inset from narrowing the card.
        window?.attributes?.apply {
            x = 0
            y = 0
            width = DensityUtil.getScreenWidthInPx(context)
            height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = this
            window?.decorView?.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Shared by the join and QR screens. It uses the generic join title, while approval and invite
     * set their own titles. The member count is formatted into the count string, for example 12
     * fills its placeholder with 12.
     */
    private fun bindChannelInfo(channel: ChannelModel) {
        ImageLoader.loadCircleImage(channel.avatarUrl, ivAvatar)
        tvTitle.setText(R.string.horcrux_chat_message_join_channel_title)
        tvChannelName.text = channel.name
        tvMemberCount.text = String.format(context.getString(R.string.horcrux_chat_format_member_count), channel.memberCount)
    }

    /**
     * Apply-for-approval screen used by all three flows. method tells the server how the request
     * arose: "card" from an invitation or QR code, "self" from direct join. channel.token is null
     * on the self path. onDone is optional because the message-card flow passes none, so its
     * outcomes go unreported.
     */
    private fun showForApproval(
            teamContext: TeamContext,
            method: String,
            channel: ChannelModel,
            onDone: ((Boolean) -> Unit)? = null
    ) {
        hideProgress()
        ImageLoader.loadCircleImage(channel.avatarUrl, ivAvatar)
        tvTitle.text = context.getString(R.string.horcrux_chat_join_channel_apply)
        tvChannelName.text = channel.name
        tvMemberCount.text = String.format(context.getString(R.string.horcrux_chat_format_member_count), channel.memberCount)
        etApplyReason.show(true)
        // Cancel closes the dialog without sending anything and reports false.
        btCancel.setOnClickListener {
            dismiss()
            onDone?.invoke(false)
        }
        // Sends the trimmed reason, so an all-space entry is sent as empty. The button is disabled
        // while the request is in flight to block a second submit. doFinally re-enables it,
        // dismisses, and reports true after either success or error. Only success shows the
        // request-sent toast.
        btConfirm.setOnClickListener {
            teamContext.channelApi()
                    .memberRequest(channel.id, ChannelApiRequestBody.MemberRequest(etApplyReason.text.toString().trim(), method, channel.token))
                    .map(ResponseToResult())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(Consumer { btConfirm.isEnabled = false })
                    .doFinally(Action { btConfirm.isEnabled = true; dismiss(); onDone?.invoke(true) })
                    .subscribe(Consumer {
                        context.toast(R.string.horcrux_chat_join_request_sent)
                    }, Consumer {
                        DIMExceptionHandler.handle(context, it)
                    })
        }
    }

    /**
     * Invitation screen for the message-card flow. The title names the inviter and the reason
     * field is hidden. Cancel only dismisses, since this flow has no onDone.
     */
    private fun showForInvite(teamContext: TeamContext, inviterName: String, inviterUid: String, channel: ChannelModel) {
        hideProgress()
        ImageLoader.loadCircleImage(channel.avatarUrl, ivAvatar)
        tvTitle.text = String.format(context.getString(R.string.horcrux_chat_message_channel_card_title_format), inviterName)
        tvChannelName.text = channel.name
        tvMemberCount.text = String.format(context.getString(R.string.horcrux_chat_format_member_count), channel.memberCount)
        etApplyReason.show(false)
        btCancel.setOnClickListener {
            dismiss()
        }
        // Accepting uses the inviter uid and the card token. The response map's "vchannel_id"
        // picks the conversation to open, with an empty string if the key is absent. doFinally
        // dismisses the dialog after success or failure.
        btConfirm.setOnClickListener {
            teamContext.channelApi()
                    .acceptInvitation(ChannelApiRequestBody.AcceptJoinInvitation(inviterUid, channel.token))
                    .map(ResponseToResult())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(Consumer { btConfirm.isEnabled = false })
                    .doFinally(Action { btConfirm.isEnabled = true; dismiss() })
                    .subscribe(Consumer { map ->
                        HorcruxChatActivityNavigator.startMessageActivity(context, map["vchannel_id"] ?: "")
                    }, Consumer {
                        DIMExceptionHandler.handle(context, it)
                    })
        }
    }

    /**
     * Plain join for channels without owner approval, reached only from the direct-join entry.
     */
    private fun showForJoin(teamContext: TeamContext, channel: ChannelModel, onDone: (Boolean) -> Unit) {
        hideProgress()
        bindChannelInfo(channel)

        btCancel.setOnClickListener {
            dismiss()
            onDone.invoke(false)
        }

        // joinChannel's result is not passed through ResponseToResult here. Success opens the
        // channel by its id. doFinally is declared before doOnSubscribe, but it still runs only
        // when the request terminates, so the button stays disabled until then. Afterwards it
        // dismisses and reports true.
        btConfirm.setOnClickListener {
            teamContext.channelApi().joinChannel(channel.id)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(Action {
                        btConfirm.isEnabled = true
                        dismiss()
                        onDone.invoke(true)
                    })
                    .doOnSubscribe(Consumer { btConfirm.isEnabled = false })
                    .subscribe(Consumer {
                        HorcruxChatActivityNavigator.startMessageActivity(context, channel.id)
                    }, Consumer {
                        DIMExceptionHandler.handle(context, it)
                    })
        }
    }

    /**
     * QR invitation screen. Confirm accepts with the scanned inviterUid and token rather than the
     * model's token field, though the two match when the model comes from the QR fetch.
     */
    private fun showForQRCode(
            teamContext: TeamContext,
            channel: ChannelModel,
            inviterUid: String,
            token: String,
            onDone: (Boolean) -> Unit
    ) {
        hideProgress()
        bindChannelInfo(channel)

        btCancel.setOnClickListener {
            dismiss()
            onDone.invoke(false)
        }

        // Success opens the channel by the model's id, not by a returned vchannel id. doFinally
        // re-enables the button, dismisses and reports true whether or not the accept succeeded.
        btConfirm.setOnClickListener {
            teamContext.channelApi()
                    .acceptInvitation(ChannelApiRequestBody.AcceptJoinInvitation(inviterUid, token))
                    .map(ResponseToResult())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(Action {
                        btConfirm.isEnabled = true
                        dismiss()
                        onDone.invoke(true)
                    })
                    .doOnSubscribe(Consumer { btConfirm.isEnabled = false })
                    .subscribe(Consumer {
                        HorcruxChatActivityNavigator.startMessageActivity(context, channel.id)
                    }, Consumer {
                        DIMExceptionHandler.handle(context, it)
                    })
        }
    }

    /**
     * Used while the initial fetch runs. Hiding both buttons and their dividers means nothing can
     * be confirmed before a show* screen has wired the listeners.
     */
    private fun showProgress() {
        pbLoading.show(true)
        btCancel.show(false)
        btConfirm.show(false)
        viewDivider.show(false)
        btDivider.show(false)
    }

    /**
     * Every show* screen calls this first, which restores the buttons the spinner replaced.
     */
    private fun hideProgress() {
        pbLoading.show(false)
        btCancel.show(true)
        btConfirm.show(true)
        viewDivider.show(true)
        btDivider.show(true)
    }
}
