/*
 * Holds one signaling message, a request when method is set or a response when code is set, with
 * the JSON field names Gson uses for each property. The message derives the identifiers used to
 * route it: a transaction id from call id, from URI, CSeq and the top via branch, a dialog id from
 * call id and tags, and a method id. Equality and hashing depend on callId alone. Nested types
 * carry the media-vendor body and details read from the running device.
 */
package com.didi.comlab.quietus.model

import android.os.Build
import com.didi.comlab.quietus.identifier.DialogIdentifier
import com.didi.comlab.quietus.identifier.Identifier
import com.didi.comlab.quietus.identifier.MethodIdentifier
import com.didi.comlab.quietus.identifier.TransactionIdentifier
import com.didi.comlab.quietus.util.NetUtil
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Message: Serializable {
    var method: String? = null

    @SerializedName("call_id")
    var callId: String = ""

    @SerializedName("cseq_no")
    var cseqNo: Int = -1

    @SerializedName("cseq_method")
    var cseqMethod: String? = null

    @SerializedName("from_tag")
    var fromTag: String? = null

    @SerializedName("from_uri")
    var fromUri: String? = null

    @SerializedName("to_tag")
    var toTag: String? = null

    @SerializedName("to_uri")
    var toUri: String? = null

    @SerializedName("trigger_by")
    var triggerBy: String? = null

    @SerializedName("protocol_version")
    var protocolVersion: String? = null

    var via: List<ViaComponent> = emptyList()

    var code: Int? = null

    @SerializedName("resource_key")
    var resourceKey: String? = null

    @SerializedName("client_info")
    var clientInfo: ClientInfo = ClientInfo()

    var authentication: Authentication? = null

    var body: Body? = null

    var uri: String? = null

    data class ViaComponent(val uri: String, val branch: String)

    /**
     * A message with both method and code set, or with neither set, counts as neither a response
     * nor a request.
     */
    fun isResponse(): Boolean {
        return code != null && method == null
    }

    fun isRequest(): Boolean {
        return method != null && code == null
    }

    /**
     * With at least one via entry the id combines callId, fromUri (empty when null), cseqMethod,
     * cseqNo and the first via's branch; without via it rests on cseqMethod alone. Both paths
     * throw if cseqMethod is null.
     */
    fun transactionId(): Identifier = if (via.firstOrNull() != null) {
        TransactionIdentifier(callId, fromUri ?: "", cseqMethod!!, cseqNo, via.first().branch)
    } else {
        TransactionIdentifier(cseqMethod!!)
    }

    /**
     * Only a request puts toTag first and fromTag second; any other message, including one that is
     * neither request nor response, puts fromTag first.
     */
    fun dialogId(): Identifier = DialogIdentifier(callId, if (isRequest()) toTag else fromTag,
        if (isRequest()) fromTag else toTag)

    /**
     * Throws if cseqMethod is null.
     */
    fun methodId(): Identifier = MethodIdentifier(cseqMethod!!)

    /**
     * Keyed on callId only, so in a HashSet or as a map key every message of the same call
     * collapses into one entry.
     */
    override fun hashCode(): Int {
        return callId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        return if (other != null && other is Message) callId == other.callId else false
    }

    class Body: Serializable {
        constructor(vendorList: List<String>?, preferedVendor: String?, media: String?) {
            this.vendorList = vendorList
            this.preferedVendor = preferedVendor
            this.media = media
        }

        /**
         * Leaves preferedVendor null.
         */
        constructor(vendorList: List<String>?, media: String?) {
            this.vendorList = vendorList
            this.media = media
        }

        @SerializedName("agora_token")
        var agoraToken: String? = null

        @SerializedName("trtc_room_id")
        var trtcRoomId: Long? = null

        @SerializedName("trtc_token")
        var trtcToken: String? = null

        @SerializedName("vendor_list")
        var vendorList: List<String>? = null

        var media: String? = null

        @SerializedName("prefered_vendor")
        var preferedVendor: String? = null
    }

    /**
     * Each default is read when the object is built, so a ClientInfo records the network state and
     * device at that moment.
     */
    class ClientInfo {
        var access: String = NetUtil.state

        @SerializedName("sdk_type")
        var sdkType: String = "Android"

        @SerializedName("sdk_version")
        var sdkVersion: String = "0.13.6"

        @SerializedName("os")
        var os: String = Build.MANUFACTURER

        @SerializedName("device_type")
        var deviceType: String = Build.MODEL

        @SerializedName("os_version")
        var osVersion: String = Build.VERSION.RELEASE
    }
}
