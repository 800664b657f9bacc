/*
 * Turns a user-mention token into "@name" using the mentions stored in the message content, then
 * marks the name with an AtUserSpan whose flag depends on read state. Group 1 of the matcher is
 * the uid looked up among those mentions.
 */
package com.didi.comlab.horcrux.base.parser.render

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View

import com.didi.comlab.horcrux.base.parser.spans.AtUserSpan
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageContentModel
import com.didi.comlab.horcrux.core.data.personal.model.Message

import java.util.regex.Matcher

import kotlin.Function1
import kotlin.Function3

class AtUserRender : BaseRender() {

    override fun render(context: Context, matcher: Matcher, input: SpannableStringBuilder, trustable: Boolean, message: Message?, aaCallback: Function3<View, Int, String, Unit>?, callback: Function1<String, Unit>?) {
        val uid = matcher.group(1)
        // Without the message, or when its content has no mentions, the token is left untouched.
        if (message == null) return
        val mentions = MessageContentModel.parse(message)?.mentions ?: return
        val msg = mentions.firstOrNull {
            it.uid == uid
        }
        // With no mention matching uid, or no name for it, the raw token is left in place.
        val mentionName = msg?.let {
            it.fullname ?: it.nickname
        } ?: return
        val userName = "@$mentionName"
        // Located by the first occurrence of the token text rather than by the matcher offsets.
        val start = input.indexOf(matcher.group())
        val length = matcher.group().length

        input.replace(start, start + length, userName)
        msg?.let {
            val teamContext = TeamContext.current()
            val selfUid = teamContext?.selfUid
            // True only when the current user sent the message and the mentioned person, someone
            // other than the current user, has read it. For example, if self mentions B who has
            // read it, the span gets false when trustable. Input that is not trustable always gets
            // null.
            val isImpedeRead = (it.hasRead && it.uid != selfUid) &&
                    message.uid == selfUid
            input.setSpan(AtUserSpan(it.name,
                    if (trustable) !isImpedeRead else null, callback), start, start + userName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}
