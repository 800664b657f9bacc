/*
 * Shows the conversation user's identity title as a rounded, colored label when
 * UserIdentityManager maps the user's userFlag to an identity. shouldShow checks this through the
 * caller's Realm. getFlagView looks the identity up again through the current team's personal
 * Realm, which use closes afterwards.
 */
package com.didi.comlab.horcrux.chat.message.toolbar.flag

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.chat.util.UserIdentityManager
import com.didi.comlab.horcrux.chat.view.RadiusBackgroundSpan
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.helper.ConversationHelper

import io.realm.Realm

class FlagItemUserIdentity : AbsMessageToolbarFlagItem() {

    override fun shouldShow(context: Context, realm: Realm, vchannelId: String): Boolean {
        // The result is false when getUserIdentity returns null, and also when there is no
        // conversation or no user.
        return ConversationHelper.fetchByVid(realm, vchannelId)?.user?.let { user ->
            UserIdentityManager.getUserIdentity(user.userFlag) != null
        } ?: false
    }

    override fun getFlagView(context: Context, vchannelId: String): View {
        return TextView(context).apply {
            setTextColor(ContextCompat.getColor(context, R.color.horcrux_chat_grey1))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9F)
            isSingleLine = true
            gravity = Gravity.CENTER_VERTICAL
            // Without a current team, personal Realm, conversation, user or identity, the chain
            // yields null and the TextView is left without text.
            TeamContext.current()?.personalRealm()?.use {
                ConversationHelper.fetchByVid(it, vchannelId)?.user?.let { user ->
                    UserIdentityManager.getUserIdentity(user.userFlag)
                }
            }?.let {
                // The span covers only the title, not the trailing space; for example, a 4-letter
                // title gives a 5-character string with a span from 0 to 4.
                val content = "${it.title} "
                text = SpannableStringBuilder(content).apply {
                    // bgColor and textColor must be strings that Color.parseColor accepts, such as
                    // #RRGGBB, or building the view throws IllegalArgumentException.
                    setSpan(
                        RadiusBackgroundSpan(
                            context,
                            Color.parseColor(it.bgColor),
                            Color.parseColor(it.textColor)
                        ),
                        0,
                        it.title.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }
}
