/*
 * Gathers the chat module's screen launches in one stateless object. Most methods build an Intent
 * for a target activity, store their arguments under the shared KEY_* names or literal extra
 * names, and start it in one of three ways: plainly, with FLAG_ACTIVITY_NEW_TASK so a non-Activity
 * Context can launch it, or for a result on an Activity. The target screens read the same names,
 * so renaming a constant or literal affects both ends. A few routes do more work first: file
 * details may fetch a preview URL behind a progress dialog, the member pickers turn picked
 * contacts into ids through ContactPicker callbacks, and web links go to the host's UI event
 * handler or to the system browser.
 */
package com.didi.comlab.horcrux.chat

import com.billy.cc.core.component.CC
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Browser

import androidx.appcompat.app.AppCompatActivity

import com.didi.comlab.dim.common.contact.ContactPicker
import com.didi.comlab.dim.common.contact.core.PickContactDataCallback
import com.didi.comlab.dim.common.contact.core.PickParam
import com.didi.comlab.dim.common.contact.data.model.Department
import com.didi.comlab.dim.common.contact.data.model.Member
import com.didi.comlab.dim.common.contact.util.ContactUtils
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.preview.SimpleImagePreviewActivity
import com.didi.comlab.horcrux.chat.account.AccountPreferenceActivity
import com.didi.comlab.horcrux.chat.channel.ChannelsActivity
import com.didi.comlab.horcrux.chat.channel.ChooseMemberOptions
import com.didi.comlab.horcrux.chat.channel.GroupMemberListActivity
import com.didi.comlab.horcrux.chat.channel.view.ChannelChooseMemberActivity
import com.didi.comlab.horcrux.chat.channel.view.ChannelMuteActivity
import com.didi.comlab.horcrux.chat.debug.DIMDebugPanelActivity
import com.didi.comlab.horcrux.chat.di.view.DiMessageDetailActivity
import com.didi.comlab.horcrux.chat.di.view.DiMessageEditActivity
import com.didi.comlab.horcrux.chat.file.FileDetailsHostActivity
import com.didi.comlab.horcrux.chat.message.DIMMessageActivityLauncher
import com.didi.comlab.horcrux.chat.message.announcement.AnnouncementActivity
import com.didi.comlab.horcrux.chat.message.combined.CombinedMessageListActivity
import com.didi.comlab.horcrux.chat.message.conference.VoIPConferencePreviewActivity
import com.didi.comlab.horcrux.chat.message.conference.VoIPConferencePreviewActivityV2
import com.didi.comlab.horcrux.chat.message.forward.ForwardPicker
import com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberActivity
import com.didi.comlab.horcrux.chat.message.input.sticker.CustomStickerManagerActivity
import com.didi.comlab.horcrux.chat.message.received.MessageReceivedActivity
import com.didi.comlab.horcrux.chat.message.snippet.MessageSnippetPreviewActivity
import com.didi.comlab.horcrux.chat.officialAccount.view.OfficialAccountListActivity
import com.didi.comlab.horcrux.chat.officialAccount.view.OfficialAccountSearchActivity
import com.didi.comlab.horcrux.chat.preview.PreviewToSendActivity
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMediaListActivity
import com.didi.comlab.horcrux.chat.profile.channel.ChannelNotificationSettingsActivity
import com.didi.comlab.horcrux.chat.profile.channel.GroupFilesListActivity
import com.didi.comlab.horcrux.chat.profile.ebot.EbotQrCodeActivity
import com.didi.comlab.horcrux.chat.profile.robot.RobotCardActivity
import com.didi.comlab.horcrux.chat.profile.robot.RobotEditTextActivity
import com.didi.comlab.horcrux.chat.profile.robot.RobotProfileActivity
import com.didi.comlab.horcrux.chat.profile.robot.SystemRobotActivity
import com.didi.comlab.horcrux.chat.session.SessionManageActivity
import com.didi.comlab.horcrux.chat.star.StarMessageListActivity
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.chat.view.CommonProgressDialog
import com.didi.comlab.horcrux.core.DIMCoreConfig
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageFileModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.response.PreviewFileResponseBody
import com.didi.comlab.horcrux.core.network.model.response.RobotViewResponse
import com.didi.comlab.horcrux.core.network.model.response.SortMember
import com.didi.comlab.horcrux.core.network.snitch.ResponseToResult

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

object HorcruxChatActivityNavigator {
    const val CODE_REQUEST = 100
    const val CODE_RESULT = 200
    const val KEY_CARD_NAME = "card_name"
    const val KEY_IMAGE_LIST_SHOW_MENU = "show_menu"
    const val KEY_PARCELABLE = "key_parcelable"
    const val KEY_CHANNEL_ID = "channel_id"
    const val KEY_CAN_ADD_MEMBER = "can_add_member"
    const val KEY_CAN_REMOVE_MEMBER = "can_remove_member"

    /**
     * Holds an integer origin code. The member list and the robot text editor both read it under
     * this name.
     */
    const val KEY_TYPE = "from_type"
    const val KEY_FROM_VOIP = "from_voip"
    /**
     * The value type depends on the target: the robot profile receives a whole RobotViewResponse
     * here, while the robot text editor and robot card receive a plain String id.
     */
    const val KEY_ROBOT_ID = "robot_id"
    const val KEY_CAN_MANAGE = "can_manage"
    const val KEY_MESSAGE_KEY_LIST = "message_key_list"
    /**
     * The robot text editor also uses this name, but to carry the text being edited rather than a
     * message key.
     */
    const val KEY_MESSAGE_KEY = "message_key"
    const val KEY_MULTIPLE = "multiple"
    const val KEY_IMAGE_URL = "image_url"
    const val KEY_FILE_URL = "file_url"
    const val KEY_FILE_ID = "file_id"
    const val KEY_FILE_LIST = "file_id_list"
    const val KEY_VCHANNEL_ID = "vchannel_id"
    const val KEY_TITLE = "title"
    const val KEY_COLLECTION_ID = "collectionId"
    const val KEY_COMBINE_ID = "combine_id"
    const val KEY_SHARE_LINK_INFO = "share_url"
    const val KEY_WEB_URL = "web_url"
    const val KEY_WEB_HEADERS = "web_headers"
    const val KEY_TOKEN = "token"
    const val KEY_RESULT = "key_result"
    const val KEY_DI_MESSAGE_CONFIRMED = "key_di_message_confirm"
    const val KEY_DI_MESSAGE_OUT = "key_di_message_out"
    const val KEY_FROM_MESSAGE_LIST = "from_message_list"
    const val KEY_UID = "uid"
    const val KEY_LDAP_NAME = "ldap_name"
    const val KEY_CONTACT_DEPARTMENTS = "key_contact_departments"
    const val KEY_CONTACT_MEMBERS = "key_contact_members"
    const val KEY_CONTACT_MEMBER_IDS = "key_contact_member_ids"
    const val KEY_ANNOUNCEMENT_ENABLE_EDIT = "key_announcement_enable_edit"
    const val KEY_MESSAGES_JSON = "messagesJson"
    const val KEY_MESSAGES_KEYS = "messageKeys"

    /**
     * Passes messageKey to DIMMessageActivityLauncher unchanged, including null, and adds nothing
     * of its own.
     */
    fun startMessageActivity(context: Context, vchannelId: String, messageKey: String? = null) {
        DIMMessageActivityLauncher.launchAndJumpTo(context, vchannelId, messageKey)
    }

    fun startPreviewToSendActivity(
        activity: Activity,
        allImages: java.util.ArrayList<String>,
        selectedImages: ArrayList<String>,
        requestCode: Int,
        index: Int,
        compressed: Boolean,
        fromPhotos: Boolean = false
    ) {
        // The extra names here are literals rather than KEY_* constants, so PreviewToSendActivity
        // must read exactly these strings. The result comes back to the caller's onActivityResult
        // under the given requestCode.
        val intent = Intent(activity, PreviewToSendActivity::class.java)
        intent.putStringArrayListExtra("images", allImages)
        intent.putStringArrayListExtra("selected", selectedImages)
        intent.putExtra("index", index)
        intent.putExtra("compressed", compressed)
        intent.putExtra("from_photos", fromPhotos)
        activity.startActivityForResult(intent, requestCode)
    }

    /**
     * Opens file details and may first ask the server for a preview URL. The Disposable returned
     * by subscribe is not kept, which is what the CheckResult suppression covers. Every path ends
     * in FileDetailsHostActivity.start, except when no TeamContext exists.
     */
    @SuppressLint("CheckResult")
    fun startFileDetailActivity(context: Context, file: MessageFileModel, collectionId: String? = null, isCombined: Boolean = false) {
        // With no current team context the method returns at once, and no screen opens at all, not
        // even the plain fallback.
        val ctx = TeamContext.current() ?: return

        val key = file.key
        // A network round trip happens only if the file allows preview and has a non-blank key.
        // Otherwise the else branch opens the details directly, with no dialog.
        if (file.enablePreview() && !key.isNullOrBlank()) {
            // The dialog cannot be dismissed by an outside touch, so the user waits until the
            // request finishes or fails.
            val progressDialog = CommonProgressDialog.Builder(context).canceledOnTouchOutside(false).build()

            // The collectionId picks the endpoint. For example, null or "  " uses the regular
            // preview URL call, while any non-blank id uses the collection call. Both calls
            // receive the same file key.
            val previewObservable = if (collectionId.isNullOrBlank()) {
                ctx.filesApi().fetchPreviewFileUrl(key)
            } else {
                ctx.filesApi().fetchCollectionPreviewFileUrl(key)
            }
            // Results are observed on the main thread, so showing the dialog and starting the
            // activity run on the UI thread. doFinally dismisses the dialog after both success and
            // error.
            previewObservable.map(ResponseToResult())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer<Disposable> { progressDialog.show() })
                .doFinally(Action { progressDialog.dismiss() })
                .subscribe(Consumer<PreviewFileResponseBody> { responseBody ->
                    val url = responseBody.url
                    // The preview URL is forwarded only when support equals 1 and url is non-null.
                    // A support value of 0, or a missing url, opens the same screen without one.
                    if (responseBody.support == 1 && url != null) {
                        FileDetailsHostActivity.start(context, file, url, collectionId = collectionId, isCombined = isCombined)
                    } else {
                        FileDetailsHostActivity.start(context, file, collectionId = collectionId, isCombined = isCombined)
                    }
                }, Consumer<Throwable> { throwable ->
                    DIMExceptionHandler.handle(context, throwable)
                    // After the handler reports the error, the details still open. The call passes
                    // null for the URL and true for the next positional flag, so the user is never
                    // left without a screen.
                    FileDetailsHostActivity.start(context, file, null, true, collectionId, isCombined)
                })
        } else {
            // Files that cannot be previewed, or that have a blank key, skip the request and open
            // directly.
            FileDetailsHostActivity.start(context, file, collectionId = collectionId, isCombined = isCombined)
        }
    }

    @SuppressLint("CheckResult")
    fun startFileDetailActivity(context: Context, fileId: String, filename: String, type: String, fileSize: Long, url: String) {
        // Wraps the loose fields into a MessageFileModel and passes no collectionId. Any preview
        // request therefore goes to the regular endpoint, with the file id as the key.
        val fileModel = MessageFileModel(fileId, url, null, type, null, filename, size = fileSize)
        startFileDetailActivity(context, fileModel)
    }

    fun startStarActivity(context: Context) {
        val intent = Intent(context, StarMessageListActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK lets any Context start this screen, including an application or
        // service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun startSystemRobotActivity(context: Context, vchannelId: String) {
        val intent = Intent(context, SystemRobotActivity::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun startAnnouncementActivity(context: Context, vchannelId: String) {
        val intent = Intent(context, AnnouncementActivity::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        context.startActivity(intent)
    }

    /**
     * The vchannelId may be null and is then stored as a null extra. The picked result returns
     * under requestCode.
     */
    fun startAtMemberActivity(activity: Activity, vchannelId: String?, requestCode: Int) {
        val intent = Intent(activity, AtMemberActivity::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        activity.startActivityForResult(intent, requestCode)
    }

    fun startCustomStickerManagerActivity(context: Context) {
        val intent = Intent(context, CustomStickerManagerActivity::class.java)
        context.startActivity(intent)
    }

    fun startChannelNotificationSettingsActivity(context: Context, vchannelId: String) {
        val intent = Intent(context, ChannelNotificationSettingsActivity::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        context.startActivity(intent)
    }

    /**
     * The two permission flags travel separately. canAddMember defaults to false, so callers that
     * omit it get a list where adding is not offered.
     */
    fun startChannelMemberListActivity(context: Context, vchannelId: String, fromType: Int, canRemoveMember: Boolean, canAddMember: Boolean = false) {
        val intent = Intent(context, GroupMemberListActivity::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        intent.putExtra(KEY_CAN_ADD_MEMBER, canAddMember)
        intent.putExtra(KEY_CAN_REMOVE_MEMBER, canRemoveMember)
        intent.putExtra(KEY_TYPE, fromType)
        context.startActivity(intent)
    }

    /**
     * The context must really be an Activity, because the launch casts it. Any other Context fails
     * the cast.
     */
    fun startChannelChooseMemberActivity(
        context: Context,
        options: ChooseMemberOptions,
        requestCode: Int,
        isFromVoIP: Boolean? = false
    ) {
        // ChooseMemberOptions goes in whole under KEY_PARCELABLE, and the VoIP origin flag goes
        // under KEY_FROM_VOIP.
        val intent = Intent(context, ChannelChooseMemberActivity::class.java)
        intent.putExtra(KEY_PARCELABLE, options)
        intent.putExtra(KEY_FROM_VOIP, isFromVoIP)
        (context as Activity).startActivityForResult(intent, requestCode)
    }

    /**
     * The context is cast to Activity, so callers must pass one. The V2 variant below uses the
     * same key and the same precondition, and differs only in its target class.
     */
    fun startConferencePreviewActivity(context: Context, vchannelId: String) {
        val intent = Intent(context, VoIPConferencePreviewActivity::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        (context as Activity).startActivity(intent)
    }

    fun startConferencePreviewActivityV2(context: Context, vchannelId: String) {
        val intent = Intent(context, VoIPConferencePreviewActivityV2::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        (context as Activity).startActivity(intent)
    }

    fun startRobotProfileActivity(context: Context, vchannelId: String, robotBean: RobotViewResponse) {
        val intent = Intent(context, RobotProfileActivity::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        intent.putExtra(KEY_ROBOT_ID, robotBean)
        context.startActivity(intent)
    }

    /**
     * The from_type value serves twice: as the KEY_TYPE extra and as the request code. The result
     * therefore comes back under the same number the editor was told it came from.
     */
    fun startRobotEditTextActivity(context: Activity, robotId: String, content: String, from_type: Int) {
        val intent = Intent(context, RobotEditTextActivity::class.java)
        intent.putExtra(KEY_MESSAGE_KEY, content)
        intent.putExtra(KEY_ROBOT_ID, robotId)
        intent.putExtra(KEY_TYPE, from_type)
        context.startActivityForResult(intent, from_type)
    }

    /**
     * isOwner is stored under KEY_CAN_MANAGE, which is the name the card screen reads to allow
     * management.
     */
    fun startRobotCardActivity(context: Activity, robotId: String, isOwner: Boolean) {
        val intent = Intent(context, RobotCardActivity::class.java)
        intent.putExtra(KEY_CAN_MANAGE, isOwner)
        intent.putExtra(KEY_ROBOT_ID, robotId)
        context.startActivity(intent)
    }

    fun startOfficialAccountListActivity(context: Context) {
        val intent = Intent(context, OfficialAccountListActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * The search key defaults to an empty string and is stored under a literal name, not a KEY_*
     * constant.
     */
    fun startOfficialAccountSearchActivity(context: Context, searchKey: String = "") {
        val intent = Intent(context, OfficialAccountSearchActivity::class.java)
        intent.putExtra("extra_search_key", searchKey)
        context.startActivity(intent)
    }

    /**
     * A Kotlin lambda cannot go into an Intent directly. When a callback is given, it is wrapped
     * in ChannelsActivity.Params and stored as a Binder inside a Bundle under "bundle" and
     * "params".
     */
    fun startChannelsActivity(context: Context, block: ((Channel) -> Unit)? = null) {
        val intent = Intent(context, ChannelsActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Without a block, no bundle extra is added at all, so ChannelsActivity sees no "bundle"
        // entry.
        if (block != null) {
            intent.putExtra(
                "bundle",
                Bundle().apply {
                    // The callback travels as a Binder object reference rather than as serialized
                    // data. It can therefore be invoked only while the chat screen and this code
                    // run in the same process.
                    putBinder("params", ChannelsActivity.Params().also { it.callback = block })
                }
            )
        }
        context.startActivity(intent)
    }

    fun startSimpleImagePreviewActivity(context: Context, imageUrl: String) {
        val intent = Intent(context, SimpleImagePreviewActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // SimpleImagePreviewViewModel reads the picture's address under this key.
        intent.putExtra("image_url", imageUrl)
        context.startActivity(intent)
    }

    /**
     * This overload opens the editor with only the message key. The overload below also passes
     * preselected member ids.
     */
    fun startDiMessageEditActivity(context: Context, messageKey: String) {
        val intent = Intent(context, DiMessageEditActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(HorcruxChatActivityNavigator.KEY_MESSAGE_KEY, messageKey)
        context.startActivity(intent)
    }

    fun startDiMessageEditActivity(context: Context, messageKey: String, selectedIds: ArrayList<String>) {
        val intent = Intent(context, DiMessageEditActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.putExtra(HorcruxChatActivityNavigator.KEY_MESSAGE_KEY, messageKey)
        // The preselected ids go under KEY_CONTACT_MEMBER_IDS as a plain string list.
        intent.putStringArrayListExtra(HorcruxChatActivityNavigator.KEY_CONTACT_MEMBER_IDS, selectedIds)
        context.startActivity(intent)
    }

    /**
     * Unlike the other two editor launches, this one adds no new-task flag, so the context should
     * be an Activity. The members go as parcelable SortMember objects under KEY_CONTACT_MEMBERS.
     */
    fun startDiMessageEditActivityFromUnread(context: Context, messageKey: String, list: ArrayList<SortMember>) {
        val intent = Intent(context, DiMessageEditActivity::class.java)
        intent.putExtra(HorcruxChatActivityNavigator.KEY_MESSAGE_KEY, messageKey)
        intent.putParcelableArrayListExtra(HorcruxChatActivityNavigator.KEY_CONTACT_MEMBERS, list)
        context.startActivity(intent)
    }

    fun startDiMessageDetailActivity(context: Context,
                                     messageKey: String,
                                     isFromMe: Boolean,
                                     isRead: Boolean,
                                     isFromMessageList: Boolean = false) {
        val intent = Intent(context, DiMessageDetailActivity::class.java)
        // Each boolean goes under its own key in the order shown; the detail screen reads them by
        // name, not by position.
        intent.putExtra(HorcruxChatActivityNavigator.KEY_MESSAGE_KEY, messageKey)
        intent.putExtra(HorcruxChatActivityNavigator.KEY_DI_MESSAGE_CONFIRMED, isFromMe)
        intent.putExtra(HorcruxChatActivityNavigator.KEY_DI_MESSAGE_OUT, isRead)
        intent.putExtra(HorcruxChatActivityNavigator.KEY_FROM_MESSAGE_LIST, isFromMessageList)
        // setFlags replaces any flags set earlier rather than adding to them. On this fresh Intent
        // the effect is the same as adding.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun startSessionManageActivity(context: Context) {
        val intent = Intent(context, SessionManageActivity::class.java)
        context.startActivity(intent)
    }

    fun startMessageReceivedActivity(context: Context, messageKey: String) {
        val intent = Intent(context, MessageReceivedActivity::class.java)
        intent.putExtra(HorcruxChatActivityNavigator.KEY_MESSAGE_KEY, messageKey)
        context.startActivity(intent)
    }

    fun startRepostMessageListActivity(
        context: Context,
        title: String,
        collectionId: String?,
        combineId: String?,
        snippets: String? = null,
        channelId: String? = null,
        messageKeys: java.util.ArrayList<String>? = null
    ) {
        // Nothing opens if either id is null or empty. For example, a combineId of "" returns
        // silently. Snippets, channelId and messageKeys may stay null.
        if(collectionId.isNullOrEmpty() || combineId.isNullOrEmpty()) return
        CombinedMessageListActivity.start(context, title, collectionId, combineId,
            snippets, channelId, messageKeys)
    }



    fun startChannelFileListActivity(context: Context, vchannelId: String) {
        val intent = Intent(context, GroupFilesListActivity::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        context.startActivity(intent)
    }

    /**
     * showMenu defaults to true, so the menu is hidden only when a caller passes false.
     */
    fun startChannelImagesListActivity(context: Context, vchannelId: String, showMenu: Boolean = true) {
        val intent = Intent(context, ChannelMediaListActivity::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        intent.putExtra(KEY_IMAGE_LIST_SHOW_MENU, showMenu)
        context.startActivity(intent)
    }

    fun startAccountPreferenceActivity(context: Context) {
        val intent = Intent(context, AccountPreferenceActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun startDebugPanelActivity(context: Context) {
        val intent = Intent(context, DIMDebugPanelActivity::class.java)
        context.startActivity(intent)
    }

    fun startChannelMuteActivity(context: Context, vchannelId: String) {
        val intent = Intent(context, ChannelMuteActivity::class.java)
        intent.putExtra(KEY_VCHANNEL_ID, vchannelId)
        context.startActivity(intent)
    }

    /**
     * Opens the shared contact picker and reports picks through either or both callbacks. Default
     * parameter values are evaluated on each call, so enableShowRecent reads the current DIM
     * contacts config every time it is omitted.
     */
    fun startCommonMemberPicker(
        context: Context,
        vchannelId: String? = null,
        excludedIds: List<String> = emptyList(),
        blockIds: List<String> = emptyList(),
        choosedMembers: List<Member> = emptyList(),
        isSelectDepartment: Boolean = false,
        maxCount: Int = -1,
        enableShowRecent: Boolean = DIM.getConfig().contacts.contactRecentEnabled,
        isLimit: Boolean = false,
        isSinglePick: Boolean = false,
        originalCallback: ((List<Department>, List<Member>, List<com.didi.comlab.dim.common.contact.data.model.Channel>) -> Unit)? = null,
        idCallback: ((String, String, String) -> Unit)? = null
    ) {
        // The picker needs an AppCompatActivity, so any other Context returns without opening
        // anything and without invoking either callback.
        if (context !is AppCompatActivity) return

        val builder = PickParam.Builder()

        // Each filter is added only when given. An empty list or null channel leaves the builder's
        // own default in place instead of setting an empty value.
        if (!vchannelId.isNullOrEmpty()) {
            builder.setChannelId(vchannelId)
        }
        if (excludedIds.isNotEmpty()) {
            builder.addExcludedIdInfo(excludedIds)
        }
        if (blockIds.isNotEmpty()) {
            builder.addBlockIdInfo(blockIds)
        }
        if (choosedMembers.isNotEmpty()) {
            builder.addChoosedMemberData(choosedMembers)
        }
        // Without department selection, no department cap is set on the builder.
        if (isSelectDepartment) {//限制一下部门个数
            builder.setDeptPickMaxCount(1000)
        }
        // A maxCount of -1 is the marker for "not given". In that case the builder keeps its own
        // limit, while any other value, including 0, is passed through.
        if (maxCount != -1) {
            builder.maxCount(maxCount)
        }
        // The search types, the single-pick mode, the limit display and the title are set on every
        // call, whatever filters were added above.
        builder
            .setEnableShowRecent(enableShowRecent)
            .setSearchTypes(listOf("SEARCH_TYPE_MEMBER", "SEARCH_TYPE_DIDI_ACCOUNT"))
            .setIsSinglePick(isSinglePick)
            .showLimitCount(isLimit)
            .setTitleName(context.getString(R.string.horcrux_chat_select_contact))

        ContactPicker.from(context)
            .withParams(builder.build())
            .startPick(object : PickContactDataCallback {
                // Both callbacks may be set, and both then fire. The raw lists go to
                // originalCallback first, and afterwards ContactUtils turns each list into one id
                // string for idCallback.
                override fun onPickContactData(deptData: List<Department>, memberData: List<Member>, channelData: List<com.didi.comlab.dim.common.contact.data.model.Channel>) {
                    originalCallback?.invoke(deptData, memberData, channelData)
                    idCallback?.invoke(ContactUtils.getIdStringFromContactModel(deptData),
                            ContactUtils.getIdStringFromContactModel(memberData),
                            ContactUtils.getIdStringFromContactModel(channelData))
                }
            })
    }


    /**
     * Opens the contact picker for choosing conference members. The activity is cast to
     * AppCompatActivity, so callers must pass one. Members already chosen are excluded from the
     * list rather than preselected.
     */
    fun startVoIPMemberPickerActivity(activity: Activity,
                                      vchannelId: String,
                                      chooseMembers: ArrayList<String>,
                                      callback: (memberIds: ArrayList<String>,
                                                 deptIds: ArrayList<String>,
                                                 groupIds: ArrayList<String>) -> Unit) {
        ContactPicker.from(activity as AppCompatActivity).withParams(
                PickParam.Builder()
                        .setEnableShowRecent(true)
                        .setTitleName(activity.getString(R.string.horcrux_chat_channel_conference_choose_member))
                        .addExcludedIdInfo(chooseMembers)
                        .setRecentFunctionMenus(if (vchannelId.isEmpty()) listOf("RECENT_FUNCTION_MY_DEPARTMENT", "RECENT_FUNCTION_MY_FOLLOW") else arrayListOf())
                        .setSearchTypes(listOf("SEARCH_TYPE_MEMBER"))
                        .setChannelId(vchannelId)
                        .showLimitCount(true)
                        .setOnlyPickChannelMember(vchannelId.isNotEmpty())
                        .maxCount(DIMCoreConfig.VoIPConferenceMaxCount)
                        .build()
        ).startPick(object : PickContactDataCallback {
            override fun onPickContactData(
                deptData: List<Department>,
                memberData: List<Member>,
                channelData: List<com.didi.comlab.dim.common.contact.data.model.Channel>
            ) {
                // Builds three new lists in a fixed order: member uids, department ids, then
                // channel ids. The callback always receives all three, even when some are empty.
                callback.invoke(
                    arrayListOf<String>().apply {
                        memberData.forEach {
                            // A member with a null uid contributes "", so the member list length
                            // always equals memberData's size.
                            add(it.uid ?: "")
                        }
                    },
                    arrayListOf<String>().apply {
                        deptData.forEach {
                            add(it.id)
                        }
                    },
                    arrayListOf<String>().apply {
                        channelData.forEach {
                            add(it.id)
                        }
                    }
                )
            }
        })
    }

    /**
     * When DIM has no UI event handler, the safe call does nothing, and the link is not opened at
     * all.
     */
    fun startOrangeWebView(context: Context, url: String) {
        DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_URL_LOAD, mapOf("url" to url), context = context)
    }

    /**
     * For a link that names no known kind: the host's event handler opens it, from a context of
     * its own.
     */
    fun startOrangeWebViewByCC(url: String) {
        DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_URL_LOAD, mapOf("url" to url))
    }

    /** The main component shows the member's page (activity code 106), as the contact list does. */
    fun startMemberDetailActivityByCC(name: String) {
        // The call is made with callAsync and no callback, so this method returns at once and
        // learns nothing of the outcome.
        CC.obtainBuilder("ComponentMain")
                .setActionName("action_cmpt_main_show_activity")
                .addParam("param_show_activity", 106)
                .addParam("param_user_name", name)
                .build()
                .callAsync()
    }

    fun startOrangeWebView(context: Context, url: String, vChannelId: String?) {
        // The map may hold a null vchannelId. The handler receives the key either way, with or
        // without a channel.
        val paramMap = mapOf("url" to url, "vchannelId" to vChannelId)
        DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_URL_LOAD, paramMap, context = context)
    }

    /**
     * A null displayName falls back to the ldap name. A Context that is not an Activity does
     * nothing.
     */
    fun startShareUserCardPickerActivity(context: Context, ldapName: String, displayName: String?) {
        // The forward picker hands its pick back to an Activity.
        (context as? Activity)?.let { ForwardPicker.forwardUserCard(it, ldapName, displayName ?: ldapName) }
    }

    /**
     * The new-task flag allows the QR code screen to start from any Context.
     */
    fun startEbotQrCodeActivity(context: Context) {
        val intent = Intent(context, EbotQrCodeActivity::class.java)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * Returns false only when no installed app can view the URL. Any other exception from
     * startActivity is not caught here.
     */
    fun openLinkWithBrowser(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The app's package name is passed as the browser application id, so a browser that honors
        // it can reuse one window for this app's links.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.packageName)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            return false
        }
        return true
    }

    fun startMessageSnippetDetailActivity(context: Context, file: MessageFileModel,
                                          title: String? = null, enablePageTurn: Boolean = false) {
        // The view-all event is traced on every call, before the snippet screen opens.
        StatisticUtil.traceEvent(StatisticConst.TraceCat.TRACE_CAT_CONVERSATION,
                StatisticConst.TraceEvent.TRACE_EVENT_SNIPPET_VIEW_ALL)
        MessageSnippetPreviewActivity.start(context, file, title, enablePageTurn)
    }
}
