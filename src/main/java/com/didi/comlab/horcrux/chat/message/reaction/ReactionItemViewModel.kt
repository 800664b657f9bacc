/*
 * Exposes one reaction of a message to data binding: whether the current user reacted, which
 * orange or grey icon to show, whether it is visible and how many users reacted. Every property is
 * recomputed from reaction.users on each read, so the initial values given to them are never
 * returned. A click toggles the current user's reaction through the conversation API, observing on
 * the main thread and passing errors to DIMExceptionHandler.
 */
package com.didi.comlab.horcrux.chat.message.reaction

import android.content.Context
import android.view.View

import androidx.databinding.BaseObservable

import com.didi.comlab.horcrux.chat.R
import com.didi.comlab.horcrux.core.TeamContext
import com.didi.comlab.horcrux.core.data.json.MessageReactionModel
import com.didi.comlab.horcrux.core.data.personal.model.Message
import com.didi.comlab.horcrux.core.exception.DIMExceptionHandler
import com.didi.comlab.horcrux.core.network.model.request.ReactionRequestBody

import io.reactivex.android.schedulers.AndroidSchedulers

class ReactionItemViewModel(val context: Context, val teamContext: TeamContext, val message: Message, val reaction: MessageReactionModel) : BaseObservable() {

    var containsSelf: Boolean = false
        get() {
            val uid = teamContext.selfUid
            return reaction.users.find { it.id == uid } != null
        }

    var reactionResId: Int = 0
        get() {
            // With no users the icon id is -1, matching reactionVisibility, which hides the view
            // in that case.
            if (reaction.users.isEmpty()) {
                return -1
            }
            val containsSelf = this.containsSelf
            return when (reaction.reaction) {
                "ok" -> if (containsSelf) R.drawable.icon_ok_orange else R.drawable.icon_ok_grey
                "-1" -> if (containsSelf) R.drawable.icon_cai_orange else R.drawable.icon_cai_grey
                "+1" -> if (containsSelf) R.drawable.icon_zan_orange else R.drawable.icon_zan_grey
                else -> -1
            }
        }

    var reactionVisibility: Int = View.GONE
        get() {
            return if (reaction.users.isEmpty()) View.GONE else View.VISIBLE
        }

    var reactionCount: String = ""
        get() = reaction.users.size.toString()

    var clickReactionListener = View.OnClickListener {
        // The request names the channel, the message key and the reaction key, and the same body
        // serves both adding and removing.
        val requestBody = ReactionRequestBody(message.vchannelId, message.key, reaction.reaction)
        // If selfUid is already among the users the reaction is removed, otherwise it is added;
        // success needs no handling here.
        if (containsSelf) {
            teamContext.conversationApi().deleteReaction(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        //nothing to do
                    }, {
                        DIMExceptionHandler.handle(context, it)
                    })
        } else {
            teamContext.conversationApi().createReaction(requestBody)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        //nothing to do
                    }, {
                        DIMExceptionHandler.handle(context, it)
                    })
        }
    }

    val longClickReactionListener: View.OnLongClickListener
        get() = View.OnLongClickListener {
            val containsReaction = reaction
            true
        }
}
