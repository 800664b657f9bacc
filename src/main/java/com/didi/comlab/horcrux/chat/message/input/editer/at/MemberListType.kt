/*
 * Modes for the member list, from viewing channel members to picking one or several people to
 * mention.
 */
package com.didi.comlab.horcrux.chat.message.input.editer.at

enum class MemberListType {
    ChannelMember,       //按频道查看成员,群成员长按头像
    ChannelMemberToUp,   //按频道查看成员，不能移除，但可以向上转
    SingleAtMember,     //单选@某人,输入框@
    MultAtMember,        //多选@某些人，输入框@
    ChannelMemberToUpAndExit
}
