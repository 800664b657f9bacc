/*
 * Turns integer operation codes into typed UI callbacks. onHandle rejects a call without a Context
 * by logging an error. Otherwise it hands the code and data map to dispatch, which picks a branch
 * by code, pulls named keys out of the map, casts them and calls one abstract hook. Subclasses
 * supply every hook, so this class only routes calls and extracts arguments, plus one statistics
 * trace for joining a conference card. A code that matches no branch is dropped without any log.
 */
package com.didi.comlab.horcrux.chat.event

import android.content.Context
import com.didi.comlab.dim.ability.logger.DIMLogger
import com.didi.comlab.horcrux.chat.statistic.StatisticConst
import com.didi.comlab.horcrux.chat.statistic.StatisticUtil
import com.didi.comlab.horcrux.core.data.personal.model.Channel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.event.DIMEventHandler

abstract class DIMUIEventHandler: DIMEventHandler() {

    /**
     * Operation codes that callers pass to onHandle, one per dispatch branch. The values are not
     * listed in numeric order (10018 comes after 10023), so check the whole block for a clash
     * before adding a code.
     */
    companion object {
        // clickListener
        const val OPT_CLICK_COMMON_URL              = 10000
        const val OPT_CLICK_ENTER_CHANNEL_PROFILE   = 10001
        const val OPT_CLICK_USER_PROFILE            = 10004
        const val OPT_CLICK_SHOW_PHOTO              = 10005
        const val OPT_CLICK_URL_LOAD                = 10006
        const val OPT_CLICK_CHECK_UPDATE            = 10007
        const val OPT_CLICK_MESSAGE_TO_ISSUE        = 10008
        const val OPT_CLICK_ANNOUNCEMENT            = 10010
        const val OPT_CLICK_RED_ENVELOPE_MENU       = 10011
        const val OPT_CLICK_RED_ENVELOPE_CARD       = 10012
        const val OPT_CLICK_RED_ENVELOPE_PAY        = 10013
        const val OPT_CLICK_MINE_WALLET             = 10014
        const val OPT_CLICK_QUIT_OR_DISBAND_CHANNEL = 10017
        const val OPT_CLICK_CONFERENCE_CALL         = 10020
        const val OPT_CLICK_JOIN_CONFERENCE_CALL    = 10021
        const val OPT_CLICK_START_REQUEST_RECEIPT   = 10022
        const val OPT_CLICK_SEARCH_PANEL            = 10023
        const val OPT_CLICK_P2P_PROFILE             = 10018

        // input menu
        const val OPT_FORWARD_SEARCH = 10009

        // VoIP
        const val OPT_VOIP_SHOW_OPTIONS_IF_NEED    = 10015
        const val OPT_VOIP_START_CALL              = 10016
        const val OPT_VOIP_START_CONFERENCE_CALL   = 10019
    }

    /**
     * The logger is created from the runtime class, so its lines name the concrete subclass rather
     * than this abstract type.
     */
    protected val mLogger = DIMLogger.getLogger(this.javaClass)

    /**
     * ext is never read. data may be null, but most branches cast it with a hard cast, so a null
     * map only gets through for codes whose hooks take no arguments or only optional ones.
     */
    override fun onHandle(operation: Int, data: Map<String, Any>?, ext: Any?, frameContext: Context?) {
        if (frameContext == null) {
            { mLogger.e("Cannot handle event[$operation] with data[$data], Context is null!") }()
            return
        }
        dispatch(frameContext, operation, data)
    }

    /**
     * Keys read with a hard as-cast are required: a missing key, a null value or a null map throws
     * instead of calling the hook. Keys read with as? are optional and become null. After the
     * first hard cast succeeds, data is smart-cast to non-null, which is why later lookups drop
     * the safe call.
     */
    private fun dispatch(context: Context, operation: Int, data: Map<String, Any?>?) {
        when(operation) {
            DIMUIEventHandler.OPT_CLICK_COMMON_URL -> {
                this@DIMUIEventHandler.onClickCommonUrl(context, data?.get("url") as String)
            }
            DIMUIEventHandler.OPT_CLICK_ENTER_CHANNEL_PROFILE -> {
                this@DIMUIEventHandler.onClickEnterChannelProfile(context, (data?.get("vchannelId") as String))
            }
            DIMUIEventHandler.OPT_CLICK_USER_PROFILE -> {
                this@DIMUIEventHandler.onClickUserProfile(context, (data?.get("name") as String))
            }
            DIMUIEventHandler.OPT_CLICK_URL_LOAD -> {
                // Example: data {"url": "a"} gives onClickUrlLoad(context, "a", null). If "url" is
                // absent, the cast fails before vchannelId is read.
                this@DIMUIEventHandler.onClickUrlLoad(
                    context,
                    data?.get("url") as String,
                    data["vchannelId"] as? String
                )
            }
            DIMUIEventHandler.OPT_CLICK_SHOW_PHOTO -> {
                // The only argument is optional, so a null map or a non-String url still reaches
                // the hook, with null.
                this@DIMUIEventHandler.onClickShowPhoto(context, data?.get("url") as? String)
            }
            DIMUIEventHandler.OPT_CLICK_CHECK_UPDATE -> {
                // These codes ignore data entirely, so they work with a null map.
                this@DIMUIEventHandler.onClickCheckUpdate(context)
            }
            DIMUIEventHandler.OPT_CLICK_MESSAGE_TO_ISSUE -> {
                this@DIMUIEventHandler.onClickMessageToIssue(context, data?.get("data") as String)
            }
            DIMUIEventHandler.OPT_CLICK_ANNOUNCEMENT -> {
                this@DIMUIEventHandler.onClickAnnouncement(context, data?.get("channel") as Channel)
            }
            DIMUIEventHandler.OPT_CLICK_RED_ENVELOPE_MENU -> {
                this@DIMUIEventHandler.onClickRedEnvelopeMenu(context, data?.get("vchannelId") as String)
            }
            DIMUIEventHandler.OPT_CLICK_RED_ENVELOPE_CARD -> {
                this@DIMUIEventHandler.onClickRedEnvelopeCard(context, data?.get("message") as Message)
            }
            DIMUIEventHandler.OPT_CLICK_RED_ENVELOPE_PAY -> {
                this@DIMUIEventHandler.onClickRedEnvelopePay(context, data?.get("orderNo") as String)
            }
            DIMUIEventHandler.OPT_CLICK_MINE_WALLET -> {
                this@DIMUIEventHandler.onClickMineWallet(context)
            }
            DIMUIEventHandler.OPT_CLICK_QUIT_OR_DISBAND_CHANNEL -> {
                this@DIMUIEventHandler.onChannelQuitOrDisband(context)
            }
            DIMUIEventHandler.OPT_FORWARD_SEARCH -> {
                // Because of type erasure, the cast only checks that the value is a one-argument
                // function. A lambda with other parameter types fails later, when the subclass
                // invokes it.
                this@DIMUIEventHandler.onForwardSearch(
                    context,
                    data?.get("callback") as (Map<String, String>) -> Unit
                )
            }
            DIMUIEventHandler.OPT_VOIP_SHOW_OPTIONS_IF_NEED -> {
                // email is optional, while username and userId must be Strings.
                this@DIMUIEventHandler.onVoIPShowOptionsIfNeed(
                    context, data?.get("username") as String,
                    data["userId"] as String, data["email"] as? String
                )
            }
            DIMUIEventHandler.OPT_VOIP_START_CALL -> {
                // callType must be boxed as an Int and traceCallback as a Boolean. A Long or a
                // String under those keys fails the cast.
                this@DIMUIEventHandler.onVoIPStartCall(
                    context, data?.get("username") as String, data["userId"] as String,
                    data["email"] as? String, data["callType"] as Int, data["traceCallback"] as Boolean
                )
            }
            DIMUIEventHandler.OPT_VOIP_START_CONFERENCE_CALL -> {
                // memberList must be an actual ArrayList. A List of another class fails the cast,
                // and its element type is not checked at all.
                this@DIMUIEventHandler.onVoIPStartConferenceCall(
                    context, data?.get("topic") as String, data["memberList"] as ArrayList<String>,
                    data["enableMic"] as Boolean, data["enableCamera"] as Boolean,
                    data["enableSpeakerPhone"] as Boolean, data["traceCallback"] as Boolean
                )
            }
            DIMUIEventHandler.OPT_CLICK_CONFERENCE_CALL -> {
                // The hook's second parameter is named topic but receives the map's vchannelId
                // value. traceCallback is always true from this path.
                this@DIMUIEventHandler.onClickConferenceCall(context, data?.get("vchannelId") as String,  true)
            }
            DIMUIEventHandler.OPT_CLICK_JOIN_CONFERENCE_CALL -> {
                // The trace is recorded before any hook argument is extracted. Example:
                // conferenceMedia 1 records "video", and any other value, such as 0 or 2, records
                // "audio". A missing conferenceTopic therefore fails only after the trace has been
                // sent.
                StatisticUtil.traceEvent(null, StatisticConst.TraceEvent.TRACE_EVENT_MEETING_CLICK_CARD_JOIN, hashMapOf(
                    "meeting_id" to data?.get("conferenceUUID") as String,
                    "media"   to (if (data["conferenceMedia"] as Int == 1) "video" else "audio")
                ))

                // conferenceUUID and conferenceMedia are read a second time here. traceCallback is
                // always true from this path.
                this@DIMUIEventHandler.onClickJoinConferenceCall(
                    context,
                    data?.get("conferenceTopic") as String,
                    data["conferenceHost"] as String,
                    data["conferenceCode"] as String,
                    data["conferenceUUID"] as String,
                    data["conferenceMedia"] as Int,
                    true
                )
            }
            DIMUIEventHandler.OPT_CLICK_START_REQUEST_RECEIPT -> {
                // selectedMembers is optional and becomes null when absent. A List of the wrong
                // element type is not detected here.
                this@DIMUIEventHandler.onClickStartRequestReceipt(
                    context,
                    data?.get("messageKey") as String,
                    data["selectedMembers"] as? List<String>
                )
            }
            DIMUIEventHandler.OPT_CLICK_P2P_PROFILE -> {
                this@DIMUIEventHandler.onClickEnterP2PProfile(
                    context,
                    data?.get("vchannelId") as String
                )
            }
            DIMUIEventHandler.OPT_CLICK_SEARCH_PANEL -> {
                // key is optional, so a null map still opens the search panel with a null key.
                this@DIMUIEventHandler.onClickSearchPanel(
                    context,
                    data?.get("key") as? String
                )
            }
        }
    }

    /**
     * Each hook below is called from exactly one dispatch branch, with Context already checked
     * non-null and arguments already cast. Nullable parameters match the as? lookups.
     */
    protected abstract fun onClickCommonUrl(context: Context, url: String)
    protected abstract fun onClickEnterChannelProfile(context: Context, vchannelId: String)
    protected abstract fun onClickUserProfile(context: Context, name: String)
    protected abstract fun onClickShowPhoto(context: Context, url: String?)
    protected abstract fun onClickUrlLoad(context: Context, url: String, vchannelId: String?)
    protected abstract fun onClickCheckUpdate(context: Context)
    protected abstract fun onClickMessageToIssue(context: Context, data: String)
    protected abstract fun onClickAnnouncement(context: Context, channel: Channel)
    protected abstract fun onClickRedEnvelopeMenu(context: Context, vchannelId: String)
    protected abstract fun onClickRedEnvelopeCard(context: Context, message: Message)
    protected abstract fun onClickRedEnvelopePay(context: Context, orderNo: String)
    protected abstract fun onClickMineWallet(context: Context)

    protected abstract fun onForwardSearch(context: Context, callback: (Map<String, String>) -> Unit)

    /**
     * email arrives as null when the map lacks it or holds a non-String.
     */
    protected abstract fun onVoIPShowOptionsIfNeed(context: Context, username: String, userId: String, email: String?)
    protected abstract fun onVoIPStartCall(context: Context, username: String, userId: String, email: String?,
                                           callType: Int, traceCallback: Boolean)
    protected abstract fun onVoIPStartConferenceCall(context: Context, topic: String, memberList: ArrayList<String>,
                                                     enableMic: Boolean, enableCamera: Boolean, enableSpeakerPhone: Boolean,
                                                     traceCallback: Boolean)

    /**
     * Reached only from OPT_CLICK_CONFERENCE_CALL, with the vchannelId value as topic.
     */
    protected abstract fun onClickConferenceCall(context: Context, topic: String, traceCallback: Boolean)
    /**
     * Reached after the join statistics trace has already been recorded.
     */
    protected abstract fun onClickJoinConferenceCall(
        context: Context, conferenceTopic: String, conferenceHost: String,
        conferenceCode: String, conferenceUUID: String, conferenceMedia: Int,
        traceCallback: Boolean
    )
    protected abstract fun onClickStartRequestReceipt(context: Context, messageKey: String, selectedMembers: List<String>?)
    protected abstract fun onClickEnterP2PProfile(context: Context, vchannelId: String)
    protected abstract fun onClickSearchPanel(context: Context, key: String?)
    /**
     * Receives only the Context, because its branch reads nothing from data.
     */
    protected abstract fun onChannelQuitOrDisband(context: Context)
}
