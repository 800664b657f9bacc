/*
 * View model for the repost picker, built only through newInstance from the launching intent. It
 * reads message keys, file ids, channel and card details and an optional shared link from the
 * extras, opens the personal Realm of the current team, and hands all of it to a
 * RepostPickerRecyclerAdapter that it owns and closes along with itself. The bound layout uses
 * onBackClick and the progress bar toggle.
 */
package com.didi.comlab.horcrux.chat.message.repost

import android.app.Activity
import android.view.View
import android.widget.ProgressBar

import com.didi.comlab.horcrux.chat.HorcruxViewModel
import com.didi.comlab.horcrux.chat.databinding.HorcruxChatActivityRepostPickerBinding
import com.didi.comlab.horcrux.chat.util.show
import com.didi.comlab.horcrux.core.TeamContext

import io.realm.Realm

class RepostPickerViewModel private constructor(
        activity: Activity,
        binding: HorcruxChatActivityRepostPickerBinding,
        context: TeamContext,
        realm: Realm,
        messageKeys: List<String>?,
        fileIds: List<String>?,
        channelId: String?,
        vchannelId: String?,
        ldapName: String?,
        cardName: String?,
        shareLinkInfo: ShareLinkInfo?,
        multiple: Boolean)
    : HorcruxViewModel<HorcruxChatActivityRepostPickerBinding>(activity, binding) {

    val onBackClick: View.OnClickListener = View.OnClickListener { activity.finish() }

    /**
     * The adapter receives this view model and the raw intent in addition to the parsed extras.
     */
    val adapter: RepostPickerRecyclerAdapter =
            RepostPickerRecyclerAdapter(activity, context, realm, this, messageKeys, fileIds, channelId, vchannelId, ldapName, cardName,
                    shareLinkInfo, activity.intent, multiple)

    fun showProgressBar(show: Boolean) {
        with(binding.progressBar) {
            show(show)
        }
    }

    /**
     * Closes the adapter before the base class runs its own close.
     */
    override fun close() {
        adapter.close()
        super.close()
    }

    companion object {
        const val MIUI_URI = "com.miui.share.extra.url"

        const val SHARE_SUB_TEXT = "android.intent.extra.SUBJECT"

        const val SHARE_TEXT = "android.intent.extra.TEXT"

        const val WEB_LINK_SHARE = "text/plain"

        /**
         * Returns null when no team is current, or when a share_link data URI carries no url
         * parameter.
         */
        fun newInstance(activity: Activity, binding: HorcruxChatActivityRepostPickerBinding): RepostPickerViewModel? {
            val intent = activity.intent
            val messageKeys = intent.getStringArrayListExtra("message_key_list")
            val fileIds = intent.getStringArrayListExtra("file_id_list")
            val channelId = intent.getStringExtra("channel_id")
            val vchannelId = intent.getStringExtra("vchannel_id")
            val ldapName = intent.getStringExtra("ldap_name")
            val cardName = intent.getStringExtra("card_name")
            var shareLinkInfo = intent.getParcelableExtra<ShareLinkInfo>("share_url")
            val multiple = intent.getBooleanExtra("multiple", false)
            TeamContext.current()?.let { teamContext ->
                val realm = teamContext.personalRealm()
                // Auto refresh lets this Realm pick up changes committed elsewhere.
                realm.isAutoRefresh = true
                val uri = intent.data

                // A data URI with path /share_link replaces any share_url extra; its title query
                // parameter may be null.
                if (uri != null && uri.path == "/share_link") {
                    uri.getQueryParameter("url")?.let {
                        shareLinkInfo = ShareLinkInfo(it, uri.getQueryParameter("title"), null, null)
                    } ?: return null
                } else if (intent.type == WEB_LINK_SHARE) {
                    var url: String? = intent.getStringExtra("url")
                    val title: String

                    // Fall back to the MIUI share extra, then to the plain shared text
                    if (url.isNullOrEmpty()) {
                        url = intent.getStringExtra(MIUI_URI)
                        if (url.isNullOrEmpty()) {
                            url = intent.getStringExtra(SHARE_TEXT)
                        }
                        // When the url came from a fallback, the subject becomes the title, or
                        // share if there is no subject.
                        title = intent.getStringExtra(SHARE_SUB_TEXT) ?: "share"
                    } else {
                        title = intent.getStringExtra(SHARE_TEXT)
                    }
                    // If every source was empty, shareLinkInfo keeps whatever the share_url extra
                    // held.
                    if (!url.isNullOrEmpty()) {
                        shareLinkInfo = ShareLinkInfo(url, title, null, null)
                    }
                }

                return RepostPickerViewModel(activity, binding, teamContext, realm, messageKeys, fileIds, channelId, vchannelId, ldapName, cardName, shareLinkInfo, multiple)
            }
            return null
        }
    }
}
