/*
 * Matches reaction models whose reaction value equals the target's; no other field is compared, so
 * every entry with that reaction matches.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.json.MessageReactionModel

internal class DeleteReactionModelPredicate(private val targetReaction: MessageReactionModel) : (MessageReactionModel) -> Boolean {
    override fun invoke(reactionModel: MessageReactionModel): Boolean = reactionModel.reaction == targetReaction.reaction
}
