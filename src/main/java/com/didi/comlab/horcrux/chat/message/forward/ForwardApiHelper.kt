/*
 * Sends forward and share requests for messages, files, channel and user cards, and links to
 * target vchannels through the team's conversation and files APIs, and offers two lookups that
 * fill in a message or link title before display or sending. Each forward method resolves
 * TeamContext.current(), builds a request body, subscribes, and reports on the Android main thread
 * through an optional callback: null on success, the throwable on failure. When there is no
 * current context, only a warning is logged and the callback is never invoked. Link forwarding may
 * first fetch page metadata and write it into the passed ShareLinkInfo before the create request
 * is chained. No state is kept between calls apart from those mutated ShareLinkInfo objects.
 */
package com.didi.comlab.horcrux.chat.message.forward

import android.annotation.SuppressLint
import com.didi.comlab.horcrux.core.DIMCore
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.MessageHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.log.Herodotus
import com.didi.comlab.horcrux.core.network.model.request.ChannelApiRequestBody
import com.didi.comlab.horcrux.core.network.model.request.CombineMessageRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ConversationCombineMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ConversationFileMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ConversationTextMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.MsgContent
import com.didi.comlab.horcrux.core.network.model.request.MultiRepostFileRequestBody
import com.didi.comlab.horcrux.core.network.model.request.QueryMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ShareLinkCreateBodyInfos
import com.didi.comlab.horcrux.core.network.model.request.ShareMessagesRequestBody
import com.didi.comlab.horcrux.core.network.model.request.ShareUserCardRequestBody
import com.didi.comlab.horcrux.core.network.model.response.BaseResponse
import com.didi.comlab.horcrux.core.network.model.response.ShareLinkInfoResponse
import com.didi.comlab.horcrux.core.util.GsonSingleton
import com.didichuxing.ep.im.tracelog.trace.Trace
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

object ForwardApiHelper {

    /**
     * Delivers the message to onFetched either synchronously from the local realm or later on the
     * main thread from the server, passing null when the query fails.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun fetchMessage(teamContext: TeamContext, vchannelId: String,
                     key: String, onFetched: (Message?) -> Unit) {
        // Looks the message up locally first and queries the server only when it is missing
        val message: Message? = teamContext.personalRealm().use {
            // copyFromRealm detaches the object so it stays readable after use closes the realm at
            // the end of this block.
            MessageHelper.fetchByKey(it, key)?.let { message ->
                it.copyFromRealm(message)
            }
        }
        if (message != null) {
            onFetched(message)
        } else {
            val body = QueryMessagesRequestBody.createSinceBackwardForKeyQuery(key, 1, true)
            teamContext.conversationApi().queryMessages(vchannelId, body)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    val msgs = it.result.messages
                    // Picks the returned message whose key equals the requested one; first throws
                    // when no returned message has that key.
                    onFetched(msgs.first { msg -> msg.key == key })
                }, Consumer {
                    DIMExceptionHandler.handle(it)
                    // The error is handed to the exception handler before the caller is told there
                    // is no message.
                    onFetched(null)
                })

        }
    }

    /**
     * Treats any non-null title as already resolved and returns the same object at once; an empty
     * title counts as present.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun fetchShareLinkInfo(teamContext: TeamContext, linkInfo: ShareLinkInfo,
                           parentTrace: Trace?, onFetched: (ShareLinkInfo?) -> Unit) {
        if (linkInfo.title != null) {
            onFetched(linkInfo)
        } else {
            // The trace is opened under the parent's context when one exists, and each outcome
            // closes it with out, the error path passing the throwable.
            val fetchLinkInfoTrace = com.didichuxing.ep.im.tracelog.trace.Trace.`in`(parentTrace?.context(), "ShareFetchEntity")
            teamContext.conversationApi().fetchShareLinkInfo(linkInfo.url, "dichat.web").observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { djLinkInfoRsp ->
                    fetchLinkInfoTrace.out()
                    // Mutates the caller's object in place, and the title stays null when the
                    // response has no urlInfo, yet onFetched still receives the object rather than
                    // null.
                    linkInfo.title = djLinkInfoRsp.result.urlInfo?.title
                    onFetched(linkInfo)
                }, Consumer {
                    fetchLinkInfoTrace.out(it)
                    onFetched(null)
                })

        }
    }

    /**
     * Chooses between reposting parsed raw content, a combined repost of the keys and a plain
     * repost of the keys, then reports the single outcome through onFinish.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardMessages(fromVchannelId: String, toVchannelId: String,
                        messageKeys: List<String>, isEnterpriseVersion: Boolean,
                        rawContent: String? = null,
                        onFinish: ((Throwable?) -> Unit)? = null) {
        TeamContext.current()?.let { context ->
            // With raw content given, the parsed content is reposted instead of the message keys
            val netReq = if (!rawContent.isNullOrBlank()) {
                // Unparseable raw content is logged and the call returns after passing an error
                // to onFinish.
                val msgContent = try {
                    GsonSingleton.get().fromJson(rawContent, MsgContent::class.java)
                } catch (e: Exception) {
                    DIMCore.logger.e("Gson fromJson error:$e, with input: $rawContent")
                    null
                } ?: run {
                    onFinish?.invoke(IllegalArgumentException("Raw content could not be parsed"))
                    return
                }

                // A null subtype ends the call: no request is sent and onFinish receives an
                // error; the same holds when the JSON does not parse.
                when (msgContent.subtype ?: run {
                    onFinish?.invoke(IllegalArgumentException("Raw content has no subtype"))
                    return
                }) {
                    "combined" -> {
                        // Only the nested combined messages are sent, so this body carries null
                        // content when the parsed content has no combined part.
                        val body = ConversationCombineMessagesRequestBody(
                                targetUsernames = null,
                                targetVChannelIds = listOf(toVchannelId),
                                fromVchannelId = fromVchannelId.toLong(),
                                msgContent = msgContent.content.combined?.messages
                        )
                        context.conversationApi().repostCombineMessages(body)
                    }
                    else -> {
                        // Every subtype other than combined sends the whole parsed MsgContent as a
                        // text repost.
                        val body = ConversationTextMessagesRequestBody(
                                targetUsernames = null,
                                targetVChannelIds = listOf(toVchannelId),
                                fromVchannelId = fromVchannelId.toLong(),
                                msgContent = msgContent
                        )
                        context.conversationApi().repostTextMessages(body)
                    }
                }
            } else if (isEnterpriseVersion)
                // In the enterprise build all keys go into one combined repost, whatever their
                // count.
                context.conversationApi().repostCombineMessage(CombineMessageRequestBody(fromVchannelId, toVchannelId, messageKeys))
            else if (isEnterpriseVersion && messageKeys.size != 1) {
                Observable.empty()
            } else context.conversationApi().repostMessages(ShareMessagesRequestBody(fromVchannelId, messageKeys, listOf(toVchannelId)))
            netReq.observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { onFinish?.invoke(null) }, Consumer { onFinish?.invoke(it) })
        } ?: Herodotus.w("Cannot forward Files, TeamContext is null!")
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardFiles(toVchannelId: String, fileIds: List<String>,
                     isTransmitUser: Boolean = false,
                     onFinish: ((Throwable?) -> Unit)? = null) {
        TeamContext.current()?.let {
            // isTransmitUser takes precedence for any count; otherwise exactly one id, such as
            // ["f1"], goes to shareFile("f1", target), and zero or several ids go to the
            // multi-file endpoint.
            val obs = if (isTransmitUser)
                it.conversationApi().repostFileMessages(ConversationFileMessagesRequestBody(fileIds, listOf(toVchannelId)))
            else if (fileIds.size == 1)
                it.filesApi().shareFile(fileIds.single(), toVchannelId)
            else
                it.filesApi().shareMultiFiles(MultiRepostFileRequestBody(fileIds, listOf(toVchannelId)))

            obs.observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer { onFinish?.invoke(null) }, Consumer { onFinish?.invoke(it) })
        } ?: Herodotus.w("Cannot forward Files, TeamContext is null!")
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardChannelCard(toVchannelId: String, channelId: String,
                           onFinish: ((Throwable?) -> Unit)? = null) {
        // Only the channel id and target are sent; the third body field is always null here.
        TeamContext.current()?.let {
            it.conversationApi()
                    .shareChannelCard(ChannelApiRequestBody.ShareChannelCard(channelId, toVchannelId, null))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { onFinish?.invoke(null) }, Consumer { onFinish?.invoke(it) })
        } ?: Herodotus.w("Cannot forward ChannelCard, TeamContext is null!")
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardUserCard(toVchannelId: String, ldapName: String,
                        onFinish: ((Throwable?) -> Unit)? = null) {
        TeamContext.current()?.let {
            // The first and last body fields are passed as null, so only the ldap name and target
            // identify the card.
            it.conversationApi().shareUserCard(ShareUserCardRequestBody(null, ldapName, toVchannelId, null))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { onFinish?.invoke(null) }, Consumer { onFinish?.invoke(it) })
        } ?: Herodotus.w("Cannot forward UserCard,TeamContext is null!")
    }

    /**
     * Fetches page metadata only when no title is supplied, and then fills only the title; the
     * supplied image is sent unchanged.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardLink(toVchannelId: String, url: String, shareLinkTitle: String?, shareLinkImage: String?, quoteMsgKey: String?,
                    onFinish: ((Throwable?) -> Unit)? = null) {
        TeamContext.current()?.let { context ->
            ShareLinkInfo(url, shareLinkTitle, shareLinkImage, quoteMsgKey).let { shareLinkInfo ->
                (if (shareLinkInfo.title == null) {
                    // The create call runs inside flatMap, so it is issued only after the info
                    // fetch succeeds; a fetch error skips creation and reaches onFinish.
                    context.conversationApi().fetchShareLinkInfo(shareLinkInfo.url, "dichat.web")
                        .flatMap(Function<BaseResponse<ShareLinkInfoResponse>, ObservableSource<BaseResponse<Any>>> { baseRet ->
                            shareLinkInfo.title = baseRet.result.urlInfo?.title
                            context.conversationApi().fetchShareLinkCreate(shareLinkInfo.toShareLinkCreateBody(listOf(toVchannelId)))
                        })
                } else context.conversationApi().fetchShareLinkCreate(shareLinkInfo.toShareLinkCreateBody(listOf(toVchannelId))))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { onFinish?.invoke(null) }, Consumer { onFinish?.invoke(it) })
            }
        } ?: Herodotus.w("Cannot forward Link, TeamContext is null!")
    }

    /**
     * Sends directly only when title and image are both non-null; otherwise it fetches metadata
     * and fills just the fields that are null or empty.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardLink(toVchannelId: String, linkInfo: ShareLinkInfo,
                    onFinish: ((Throwable?) -> Unit)? = null) {
        TeamContext.current()?.let { context ->
            (if (linkInfo.title != null && linkInfo.image != null) {
                context.conversationApi().fetchShareLinkCreate(linkInfo.toShareLinkCreateBody(listOf(toVchannelId)))
            } else {
                context.conversationApi()
                        .fetchShareLinkInfo(linkInfo.url, "dichat.web")
                        .flatMap(Function { djLinkInfoRsp ->
                            if (linkInfo.title.isNullOrEmpty()) linkInfo.title = djLinkInfoRsp.result.urlInfo?.title
                            if (linkInfo.image.isNullOrEmpty()) linkInfo.image = djLinkInfoRsp.result.urlInfo?.image
                            // The body is built from the caller's linkInfo after the fill-in, so
                            // the caller sees the fetched values too.
                            context.conversationApi().fetchShareLinkCreate(linkInfo.toShareLinkCreateBody(listOf(toVchannelId)))
                        })
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { onFinish?.invoke(null) }, Consumer { onFinish?.invoke(it) })
        } ?: Herodotus.w("Cannot forward Link, TeamContext is null!")
    }

    /**
     * Sends every link to every target in one request without fetching any metadata, so links
     * lacking a title are created as given.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardLinkBatch(toVchannelIdList: List<String>, linkInfoList: List<ShareLinkInfo>,
                         onFinish: ((Throwable?) -> Unit)? = null) {
        TeamContext.current()?.let {
            // The body carries the current user's uid alongside the converted links and the target
            // list.
            ShareLinkCreateBodyInfos(it.selfUid, linkInfoList.map(ShareLinkInfo::toShareLinkCreateBodyInfo), toVchannelIdList).let { body ->
                it.conversationApi().fetchShareLinkBatchCreate(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { onFinish?.invoke(null) }, Consumer { onFinish?.invoke(it) })
            }
        } ?: Herodotus.w("Cannot forward Link, TeamContext is null!")
    }

    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardCombineMessage(fromVchannelId: String, toVchannelId: String,
                              messagesJson: JsonArray, onFinish: ((Throwable?) -> Unit)? = null) {
        // The JSON body is built by hand, with the source id as a number, a one-element target
        // array and the caller's array as msg_content.
        TeamContext.current()?.let {
            JsonObject().apply {
                // A non-numeric fromVchannelId throws here, synchronously, before any request is
                // made.
                addProperty("from_vchannel_id", fromVchannelId.toLong())
                JsonArray().apply { add(toVchannelId) }.let {
                    add("target_vchannel_ids", it)
                }
                add("msg_content", messagesJson)
            }.let { body ->
                it.conversationApi().forwardCombineMessage(body)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { onFinish?.invoke(null) }, Consumer { onFinish?.invoke(it) })
            }
        } ?: Herodotus.w("Cannot forward Combined, TeamContext is null!")
    }

    /**
     * Builds the same body shape as forwardCombineMessage, except that msg_content is a single
     * object instead of an array.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardStarMessages(fromVchannelId: String, toVchannelId: String,
                            messageJson: JsonObject, onFinish: ((Throwable?) -> Unit)?) {
        TeamContext.current()?.let {
            val body = JsonObject().apply {
                addProperty("from_vchannel_id", fromVchannelId.toLong())
                JsonArray().apply {
                    add(toVchannelId)
                }.let {
                    add("target_vchannel_ids", it)
                }
                add("msg_content", messageJson)
            }
            it.conversationApi().forwardStarMessage(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { onFinish?.invoke(null) }, Consumer { onFinish?.invoke(it) })
        } ?: Herodotus.w("Cannot forward Star Message, TeamContext is null!")
    }

    /**
     * Here from_vchannel_id is added as the string given, and the file ids are copied into the
     * array in list order, so an empty list yields an empty array.
     */
    @JvmStatic
    @SuppressLint("CheckResult")
    fun forwardStarFile(fromVchannelId: String, toVchannelId: String,
                        fileIds: List<String>, onFinish: ((Throwable?) -> Unit)?) {
        TeamContext.current()?.let {
            val body = JsonObject().apply {
                addProperty("from_vchannel_id", fromVchannelId)
                JsonArray().apply {
                    add(toVchannelId)
                }.let {
                    add("target_vchannel_ids", it)
                }
                JsonArray().apply {
                    fileIds.forEach {
                        add(it)
                    }
                }.let {
                        add("file_ids", it)
                }
            }
            it.conversationApi().forwardStarFiles(body)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer { onFinish?.invoke(null) }, Consumer { onFinish?.invoke(it) })
        } ?: Herodotus.w("Cannot forward Star File, TeamContext is null!")
    }

}
