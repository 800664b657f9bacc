/*
 * Predicate that matches a user model whose id equals the given uid.
 */
package com.didi.comlab.horcrux.core.network.comet

import com.didi.comlab.horcrux.core.data.json.UserModel

internal class DeleteReactionUidPredicate(private val uid: String) : (UserModel) -> Boolean {
    override fun invoke(user: UserModel): Boolean = user.id == uid
}
