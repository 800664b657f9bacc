/*
 * Realm helpers on a Channel. Deleting a channel runs a sub-object step and then removes the
 * channel itself. The permission checks parse the channel's mode and admin JSON models. They
 * answer false for an invalid object or for data that cannot be parsed.
 */
package com.didi.comlab.horcrux.core.data.extension

import com.didi.comlab.horcrux.core.data.json.ChannelAdminModel
import com.didi.comlab.horcrux.core.data.json.ChannelModeModel
import com.didi.comlab.horcrux.core.data.personal.model.Channel

/**
 * Cascading delete the whole data from database.
 */
fun Channel.cascadingDelete() {
    // Sub-objects are handled first, since a Realm object can no longer be read once it is
    // deleted.
    cascadingDeleteSubObj()
    deleteFromRealm()
}

fun Channel.cascadingDeleteSubObj() {

}

/**
 * Elvis binds tighter than &&, so this reads isValid && (parsed flag ?: false), and a null parse
 * gives false.
 */
fun Channel.isDenyLeaveChannel(): Boolean = isValid && ChannelModeModel.parse(this)?.denyLeave ?: false

fun Channel.isOnlyOwnerManage(): Boolean = isValid && ChannelModeModel.parse(this)?.ownerManageOnly ?: false

fun Channel.isOwnerOrAdmin(uid: String): Boolean = isOwner(uid) || isAdmin(uid)

fun Channel.isOwner(uid: String): Boolean = isValid && ChannelAdminModel.parse(this)?.id == uid

/**
 * Only the admin list is searched; the owner is matched separately by isOwner, and isOwnerOrAdmin
 * joins the two.
 */
fun Channel.isAdmin(uid: String): Boolean = isValid && ChannelAdminModel.parseAdminList(this).find { it.id == uid } != null

fun Channel.isNoneRobot(): Boolean = isValid && robotCount == 0

fun Channel.isChannelHide(): Boolean {
    return isValid && ChannelModeModel.parse(this)?.deleteChannelHide ?: false
}

// The same checks read as properties, the form in which the screens read them.
val Channel.isDenyLeaveChannel: Boolean @JvmName("isDenyLeaveChannelValue") get() = isDenyLeaveChannel()
/**
 * JvmName gives these getters JVM names apart from the same-named functions, whose static
 * signatures they would otherwise share.
 */
val Channel.isOnlyOwnerManage: Boolean @JvmName("isOnlyOwnerManageValue") get() = isOnlyOwnerManage()
