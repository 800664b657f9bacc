/*
 * Loads the current user's mention messages a page at a time and turns each into a MentionViewBean
 * with read state, author, time and channel name. It also checks a conversation before it is
 * opened and reports removal or deletion as an error. fetchMentionMessage sends server results
 * through resultToViewBean, which reads channels from the Realm passed to the constructor. That
 * Realm stays open across calls and is closed only in onDestroy. The checking flag lets only one
 * checkConversation request run at a time.
 */
package com.didi.comlab.horcrux.chat.status.mention

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.manager.DIMConversationManager
import com.didi.comlab.horcrux.chat.util.DateUtil
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.extension.fetchAuthor
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.helper.VChannelHelper
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.framework.view.IContext
import com.didi.comlab.horcrux.framework.viewmodel.DIMBaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm

class MentionViewModel constructor(context: IContext, private val teamContext: TeamContext, private val realm: Realm) : DIMBaseViewModel<IContext>(context) {

    /**
     * Set on entry to checkConversation and cleared in both its success and error handlers, so
     * calls made while a check is in flight are dropped without calling their callback.
     */
    private var checking = false
    /**
     * Paging cursor: the createdTs of the first message in the last non-empty page, sent as the
     * start time when refresh is false.
     */
    private var mNextStartTime: Long = 0

    fun fetchMentionMessage(refresh: Boolean = true, callback: (ArrayList<MentionViewBean>?) -> Unit) {
        // A refresh sends -1L in place of the cursor; both callbacks run on the main thread, and a
        // failed request passes null instead of a list.
        teamContext.generalApi()
                        .fetchActivityHubMessage("mention", if (refresh) -1L else mNextStartTime, PAGE_SIZE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer {
                                    val list = it.result
                                    val data = resultToViewBean(list)
                                    if (list.isNotEmpty()) {
                                        // An empty page leaves the cursor unchanged, so the next
                                        // load-more asks for the same start time again.
                                        mNextStartTime = list.first().createdTs
                                    }
                                    callback(data)
                                },
                                Consumer {
                                    callback(null)
                                }).addToDisposables()
    }

    private fun resultToViewBean(list: List<Message>): ArrayList<MentionViewBean> {
        val data = arrayListOf<MentionViewBean>()
        for (message in list) {
            val mentionViewBean = MentionViewBean(message, message.key, message.vchannelId)
            // A message with no parsed mentions, or none for the current user, counts as read; if
            // several mentions match selfUid, the last one decides.
            var read = true
            val messageMentionModels = MessageContentModel.parse(message)?.mentions
            messageMentionModels?.let {
                for (mention in it) {
                    if (mention.uid == teamContext.selfUid) read = mention.hasRead
                }
            }
            mentionViewBean.read = read
            val author = message.fetchAuthor()
            mentionViewBean.name = author?.displayName()
            mentionViewBean.avatarUrl = author?.avatarUrl
            // The view context must be non-null here, otherwise the !! throws while the page is
            // being converted.
            mentionViewBean.time = DateUtil.prettyDatetime(context.getContext()!!, message.createdTs, true)
            val channel = VChannelHelper.fetchByVid(realm, message.vchannelId)
            mentionViewBean.channelName = channel?.displayName ?: ""
            data.add(mentionViewBean)
        }
        return data
    }

    /**
     * The callback gets null when the conversation can be opened, or a Throwable whose message
     * describes the deletion or removal.
     */
    fun checkConversation(vchannelId: String, callback: (e: Throwable?) -> Unit) {
        if (checking) return
        checking = true
        DIMConversationManager.fetchObservable(vchannelId)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                Consumer {
                                    // A separate personal Realm is opened for this lookup, and the
                                    // channel id and name are copied into locals before it is
                                    // closed.
                                    val realm = teamContext.personalRealm()
                                    val channel = ChannelHelper.fetchByVid(realm, it.vchannelId)
                                    val channelId = channel?.id
                                    val channelName = channel?.name
                                    realm.close()
                                    if (it.toBeKicked || it.toBeDelete) {
                                        callback(
                                                Throwable(
                                                        if (channelId != null && channelName != null) {
                                                            // If the view context is gone, the Throwable is
                                                            // built with a null message.
                                                            context.getContext()?.getString(
                                                                    if (it.toBeDelete) {
                                                                        R.string.horcrux_chat_channel_delete_format
                                                                    } else {
                                                                        R.string.horcrux_chat_channel_member_remove_format
                                                                    },
                                                                    getStringLimited(channelName))
                                                        } else {
                                                            "cannot post local event, channelId or channelName is null"
                                                        }
                                                )
                                        )
                                    } else {
                                        callback(null)
                                    }
                                    checking = false
                                },
                                Consumer {
                                    callback(
                                            it
                                    )
                                    checking = false
                                }).addToDisposables()
    }

    /**
     * Shortens names for the error text, e.g. a 25-character name becomes its first 20 characters
     * plus "...".
     */
    private fun getStringLimited(str: String, max: Int = 20) =
            if (str.length > max) {
                str.substring(0, max) + "..."
            } else {
                str
            }

    override fun onDestroy() {
        super.onDestroy()
        // Closes the Realm handed in at construction; newInstance supplies one from personalRealm,
        // so this view model owns it.
        realm.close()
    }

    companion object {
        const val PAGE_SIZE = 20

        /**
         * Returns null when there is no current TeamContext.
         */
        fun newInstance(context: IContext): MentionViewModel? {
            val teamContext = TeamContext.current() ?: return null
            return MentionViewModel(context, teamContext, teamContext.personalRealm())
        }
    }
}
