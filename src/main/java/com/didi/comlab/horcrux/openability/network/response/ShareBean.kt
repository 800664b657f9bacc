/*
 * Holds share content as seven mutable strings that each default to empty when left unset.
 */
package com.didi.comlab.horcrux.openability.network.response

data class ShareBean(
        var icon:String = "",
        var title:String = "",
        var wechatIcon:String = "",
        var description:String = "",
        var url:String = "",
        var sso:String = "",
        var sms:String = ""
)
