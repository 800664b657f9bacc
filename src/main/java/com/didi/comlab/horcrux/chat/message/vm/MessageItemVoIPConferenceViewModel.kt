/*
 * Turns a conference-call chat message into display fields. onDataSet parses the message content
 * and, when it has a conference section, fills in the time, topic, host, code, UUID, status and
 * media fields from it. The join click listener later reads those same fields, so it can only
 * dispatch after onDataSet has filled them. It does nothing while the status text shows the
 * ended-call string. Otherwise it passes the fields to DIM's UI event handler as a join request.
 */
package com.didi.comlab.horcrux.chat.message.vm

import android.app.Activity
import android.view.View
import androidx.databinding.ViewDataBinding
import com.didi.comlab.horcrux.chat.DIM
import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.event.DIMUIEventHandler
import com.didi.comlab.horcrux.chat.message.MessageViewModel
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.log.Herodotus

class MessageItemVoIPConferenceViewModel(activity: Activity, binding: ViewDataBinding) : BaseMessageViewModel(activity, binding) {

    var conferenceTimeText = ""
    var conferenceTopicText = ""
    var conferenceTopic = ""
    var conferenceHost: String? = null
    var conferenceInviterAvatar: String? = null
    var conferenceUUID: String? = null
    /**
     * Starts GONE and is set to VISIBLE only for a conference that is not active; nothing here
     * sets it back to GONE.
     */
    var timeVisible: Int = View.GONE
    var conferenceInviterText: String? = null
    var conferenceCode: String? = null
    var conferenceStatus: String? = null
    var mediaType: Int? = null
    var activeStatus: Boolean? = true

    override fun onDataSet(teamContext: TeamContext, message: Message, messageViewModel: MessageViewModel?) {
        val model = MessageContentModel.parse(message)
        val voipConference = model?.voipConference
        // Without a conference section, every field keeps its previous value.
        voipConference?.let {
            Herodotus.d("CONFERENCE_INCALL content $it  message $message")
            // The length is divided by 1000 to get the seconds that formatTimer expects, e.g.
            // 3725000 gives 3725, which shows as "01:02:05".
            conferenceTimeText = activity.getString(R.string.horcrux_chat_function_conference_call_time_tips).format(formatTimer(it.length / 1000))
            conferenceTopicText = activity.getString(R.string.horcrux_chat_function_conference_topic_tips).format(it.topic)
            conferenceTopic = it.topic
            conferenceHost = it.host?.id
            conferenceInviterAvatar = it.creator?.avatarUrl
            conferenceUUID = it.meetingUuid
            conferenceCode = it.code
            // Any status other than exactly "active", null included, counts as ended and also
            // makes the time row visible.
            conferenceStatus = if (it.status == "active") {
                activity.getString(R.string.horcrux_chat_channel_conference_message_join)
            } else {
                timeVisible = View.VISIBLE
                activity.getString(R.string.horcrux_chat_channel_conference_message_end_tips)
            }
            activeStatus = it.status == "active"
            // Only the media value "video" maps to 1; any other value, null included, maps to 0.
            mediaType = if (it.media == "video") 1 else 0
        }


    }

    /**
     * Each part is padded to two digits, and hours appear only when nonzero: 125 gives "02:05",
     * and 3725 gives hour 1, minute 125/60 = 2, second 5, so "01:02:05".
     */
    private fun formatTimer(seconds: Long): String {
        val hour = seconds / 3600
        val minute =
                if (hour == 0L) {
                    seconds / 60
                } else {
                    seconds % 3600 / 60
                }
        val second = seconds % 60
        val time = StringBuilder()
        time.append(if (second < 10) "0$second" else "$second")
        time.insert(0, if (minute < 10) "0$minute:" else "$minute:")
        if (hour != 0L) {
            time.insert(0, if (hour < 10) "0$hour:" else "$hour:")
        }
        return time.toString()
    }

    val onJoinClickListener = View.OnClickListener {
        // The ended state is detected by comparing the status text with the ended string, so both
        // must come from the same resource in the same locale.
        if (conferenceStatus == activity.getString(R.string.horcrux_chat_channel_conference_message_end_tips)) return@OnClickListener
        // Dispatches only when both code and UUID are set; host and media type may still be null
        // in the map.
        if (conferenceCode != null && conferenceUUID != null) {
            DIM.getUIEventHandler()?.handle(DIMUIEventHandler.OPT_CLICK_JOIN_CONFERENCE_CALL,
                    mapOf("conferenceTopic" to conferenceTopic, "conferenceHost" to conferenceHost, "conferenceCode" to conferenceCode, "conferenceUUID" to conferenceUUID, "conferenceMedia" to mediaType), context = activity)
        }
    }
}
