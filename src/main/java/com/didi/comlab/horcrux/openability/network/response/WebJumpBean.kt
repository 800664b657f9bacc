/*
 * Describes how one configured URL is handled: integer flags for watermark, SSO redirect, internal
 * page, trace id and share level. The boolean helpers read these flags, and for all but the share
 * level any nonzero value counts as on.
 */
package com.didi.comlab.horcrux.openability.network.response

import com.google.gson.annotations.SerializedName

data class WebJumpBean(
        var type: Int = 0,
        var appId: Int = 0,
        var url: String = "",
        @SerializedName("isintra")
        var intra: Int = 0,
        var shareType: Int = 0,
        var watermark: Int = 0,
        var dchatShare: Int = 0,
        val orderNumber: Int = 0,
        @SerializedName("ssoRedirct")
        var ssoRedirect: Int = 0,
        var trace: Int = 0
){

    /**
     * These are the values dchatShare may hold, and the share checks compare against them exactly.
     */
    companion object{
        // 不允许分享
        const val FORBIDDEN = 0
        // 仅允许私有分享
        const val PRIVATE_SHARE = 1
        // 允许私有分享和公开分享
        const val PUBLIC_SHARE = 2
    }

    fun needWaterMark(): Boolean {
        return watermark != 0
    }

    fun needSsoRedirect(): Boolean {
        return ssoRedirect != 0
    }

    fun enablePublicShare(): Boolean {
        return dchatShare == PUBLIC_SHARE
    }
    fun onlyPrivateShare(): Boolean {
        return dchatShare == PRIVATE_SHARE
    }
    /**
     * True only when dchatShare is 1 or 2; 0, or any other value such as 3, disables sharing.
     */
    fun enableShare():Boolean{
        return enablePublicShare() || onlyPrivateShare()
    }

    fun isInternalWeb(): Boolean {
        return intra != 0
    }

    fun appendTraceId(): Boolean {
        return trace != 0
    }
}
