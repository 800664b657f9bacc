/*
 * Hosts the conversation picker used for forwarding and hands the chosen conversation id back to
 * the caller. A pick arrives in onPickedResult as a map, and PickedResultHandler turns it into a
 * channel id, an avatar and a name. ForwardConfirmDialog then asks for confirmation. A confirmed
 * pick is refused when the target is muted; otherwise it is delivered either through the static
 * externalSharedCallback or as an Activity result under "vchannelId". Back navigation reports
 * cancellation through the same two routes, and the nested Builder writes the launch extras that
 * the dialog reads later.
 */
package com.didi.comlab.horcrux.chat.message.forward

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.didi.comlab.dim.common.contact.util.showToast
import com.didi.comlab.horcrux.chat.BR
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityForwardPickerBinding
import com.didi.comlab.horcrux.chat.di.manager.ActivityManager
import com.didi.comlab.horcrux.chat.message.forward.header.AbsForwardPickerHeaderItem
import com.didi.comlab.horcrux.chat.message.forward.header.DIMForwardPickerHeaderRegistry
import com.didi.comlab.horcrux.chat.util.activity.ActivityLauncher
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.isMuted
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper
import com.didi.comlab.horcrux.core.event.HorcruxEventBus
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.framework.view.ui.DIMBaseActivity

class ForwardPickerActivity :
    DIMBaseActivity<HorcruxChatActivityForwardPickerBinding>(),
    IForwardPickerContext {

    companion object {
        const val SHARE_DATA_PATH = "/share_link"

        const val INTENT_KEY_TITLE = "key_title"
        const val INTENT_KEY_FORWARD_CONTENT = "key_forward_content"
        const val INTENT_KEY_CONTENT_MAX_LINES = "key_content_max_lines"
        const val INTENT_KEY_EXTERNAL_SHARED = "key_external_shared"
        /**
         * This is the only value of INTENT_KEY_EXTERNAL_SHARED that selects the callback route
         * instead of setResult.
         */
        const val TYPE_EXTERNAL_SHARED = "external_shared"

        /**
         * Held statically because it cannot travel in an Intent; it is cleared in onDestroy, unless
         * the screen is only being recreated, so a later launch never reaches an old caller.
         */
        var externalSharedCallback: ((String?, Boolean) -> Unit)? = null

        /**
         * Launches with plain startActivity and the external-share marker; the caller hears back
         * only through the stored callback, which gets (channel id, false) on confirm and (null,
         * true) on back.
         */
        fun startActivityForResult(context: Context, callback: (String?, Boolean) -> Unit) {
            val intent = Intent(context, ForwardPickerActivity::class.java)
            intent.putExtra(INTENT_KEY_EXTERNAL_SHARED, TYPE_EXTERNAL_SHARED)
            externalSharedCallback = callback
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.horcrux_chat_activity_forward_picker

    override fun initViewModel(savedInstanceState: Bundle?) {
        // No ViewModel is added when no team is active; in that case onCreate finishes the screen.
        TeamContext.current()?.let {
            addViewModel(ForwardPickerViewModel(this, it), BR.vm, savedInstanceState)
        }
    }

    fun isExternalSharedType(): Boolean {
        // A missing Intent or missing extra becomes an empty string, so only the exact
        // TYPE_EXTERNAL_SHARED marker returns true.
        val sharedType = intent?.getStringExtra(INTENT_KEY_EXTERNAL_SHARED)
            ?: ""
        return sharedType == TYPE_EXTERNAL_SHARED
    }

    override fun initViews(savedInstanceState: Bundle?) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Nothing can be picked without an active team, so a login event is posted on the event
        // bus and the screen closes.
        if (TeamContext.current() == null) {
            HorcruxEventBus.post("EVENT_KEY_GUIDE_USER_TO_LOGIN")
            Herodotus.w("ForwardPickerActivity Finished caused by TeamContext is null")
            finish()
        }
    }

    override fun onPickedResult(map: Map<String, String>) {
        // This is read from the extra set by Builder.start; external launches never set it, so
        // their dialog shows no content.
        val forwardContent = intent?.getCharSequenceExtra(INTENT_KEY_FORWARD_CONTENT)
        showLoading()
        // The loading indicator is dismissed as soon as the handler answers; a blank channel id
        // ends the flow with no dialog and no result.
        PickedResultHandler.preparePickedData(this, map) { vChannelId, targetAvatarUrl, targetName ->
            dismissLoading()
            @Suppress("UNNECESSARY_SAFE_CALL")
            if (vChannelId.isNullOrBlank()) return@preparePickedData

            ForwardConfirmDialog.Builder(this)
                .title(intent?.getStringExtra(INTENT_KEY_TITLE))
                .content(forwardContent)
                .contentMaxLines(intent?.getIntExtra(INTENT_KEY_CONTENT_MAX_LINES, 3) ?: 3)
                .targetAvatarUrl(targetAvatarUrl)
                .targetName(targetName)
                .onConfirmed {
                    // The ban is checked at confirm time rather than at pick time, so a muted
                    // target still gets the dialog; the user then sees only a toast, and the
                    // picker stays open for another choice.
                    if (checkBanStatus(vChannelId)) {
                        showToast(getString(R.string.horcrux_chat_user_ban_status_toast))
                        return@onConfirmed
                    }
                    if (isExternalSharedType()) {
                        externalSharedCallback?.invoke(vChannelId, false)
                        finish()
                    } else {
                        val intent = Intent()
                        intent.putExtra("vchannelId", vChannelId)
                        setResult(Activity.RESULT_OK, intent)
                        finish()
                    }
                }.build().show()
        }
    }

    /**
     * Returns the target conversation's muted state when the personal realm holds it. Otherwise it
     * falls back to whether the current user is muted, or false when there is no user. For
     * example, an id not found locally with self.isMute true yields true.
     */
    fun checkBanStatus(vChannelId: String?): Boolean {
        val isCreatorMute = TeamContext.current()?.self?.isMute ?: false
        return TeamContext.current()
            ?.personalRealm()
            ?.let { realm ->
                ConversationHelper.fetchByVid(realm, vChannelId)
            }?.isMuted()
            ?: isCreatorMute
    }

    /**
     * Reports cancellation to an external caller but calls no setResult, so a normal caller gets
     * the Activity's default cancelled result.
     */
    override fun onBackClick() {
        externalSharedCallback?.invoke(null, true)
        finish()
    }

    override fun onBackPressed() {
        try {
            val mainActivityClass = ActivityManager.getMainActivityClass()

            @Suppress("SENSELESS_COMPARISON")
            if (ActivityManager.stackActivityCount == 1 && javaClass != mainActivityClass) {
                startActivity(Intent(this, mainActivityClass))
            }
        } catch (e: Exception) {
            Herodotus.e(e)
        }

        externalSharedCallback?.invoke(null, true)
        setResult(Activity.RESULT_CANCELED)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (!isChangingConfigurations) {
            externalSharedCallback = null
        }
    }

    @Suppress("MemberVisibilityCanPrivate")
    class Builder(private val activity: Activity) {

        private var mTitle: String? = null
        private var mForwardContent: CharSequence? = null
        private var mContentMaxLines: Int = 3

        /**
         * Registration happens at once when this is called, not when start runs.
         */
        fun addHeader(header: AbsForwardPickerHeaderItem): Builder {
            DIMForwardPickerHeaderRegistry.register(header)
            return this
        }

        fun title(title: String): Builder {
            this.mTitle = title
            return this
        }

        fun forwardContent(content: CharSequence?): Builder {
            this.mForwardContent = content
            return this
        }

        fun contentMaxLines(maxLines: Int): Builder {
            this.mContentMaxLines = maxLines
            return this
        }

        /**
         * 启动转发会话选择页
         * */
        fun start(callback: (Int, Intent?) -> Unit) {
            val intent = Intent(activity, ForwardPickerActivity::class.java).apply {
                putExtra(INTENT_KEY_TITLE, mTitle)
                putExtra(INTENT_KEY_FORWARD_CONTENT, mForwardContent)
                putExtra(INTENT_KEY_CONTENT_MAX_LINES, mContentMaxLines)
            }
            // activity must be a FragmentActivity or this cast throws. callback receives RESULT_OK
            // with the id under "vchannelId" on confirm, and RESULT_CANCELED on system back.
            ActivityLauncher.from(activity as FragmentActivity).startActivityForResult(intent, callback)
        }

        /**
         * 外部分享
         * */
        fun startSharedExternal(callback: (String?, Boolean) -> Unit) {
            // Goes through the companion launcher, so the title, content and line limit set on
            // this Builder are not sent; the dialog then shows the layout's default title and no
            // content.
            startActivityForResult(activity, callback)
        }
    }
}
