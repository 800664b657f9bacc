/*
 * Common shape of a user record, where isRobot is true only when type equals "robot".
 */
package com.didi.comlab.horcrux.core.data.personal.model

interface IUser {

    val id: String?

    var name: String

    var nickname: String?

    var fullname: String?

    var lastModified: Long

    var avatarUrl: String?

    val isRobot: Boolean
        get() = type == "robot"

    var displayName: String?

    var type: String
}
