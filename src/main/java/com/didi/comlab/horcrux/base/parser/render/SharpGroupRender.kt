/*
 * Turns a channel-name token into "#<display name>" linked to that channel's internal vchannel
 * URL, looking the channel up by name in the current team's personal Realm. With no team context,
 * no Realm or no matching channel, the token stays as it is.
 */
package com.didi.comlab.horcrux.base.parser.render

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View

import com.didi.comlab.horcrux.base.parser.spans.CommonUrlSpan
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ChannelHelper
import com.didi.comlab.horcrux.core.data.personal.model.Message

import java.util.regex.Matcher

import kotlin.io.use
import kotlin.Function1
import kotlin.Function3

class SharpGroupRender : BaseRender() {

    override fun render(context: Context, matcher: Matcher, input: SpannableStringBuilder, trustable: Boolean, message: Message?, aaCallback: Function3<View, Int, String, Unit>?, callback: Function1<String, Unit>?) {
        // Located by the first occurrence of the token text; end is the token length, not an end
        // offset.
        val start = input.indexOf(matcher.group())
        val end = matcher.group().length
        // use closes the Realm after the block, so displayName and vchannelId are read while it is
        // still open.
        TeamContext.current()?.personalRealm()?.use {
            val channelName = matcher.group(1)
            val channel = ChannelHelper.findChannelByName(it, channelName)

            channel?.let {
                val channelRealName = "#${it.displayName}"
                input.replace(start, start + end, channelRealName)
                input.setSpan(CommonUrlSpan(getVchannelUrl(it.vchannelId), trustable, aaCallback), start, start + channelRealName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }

}
