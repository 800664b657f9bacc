/*
 * Builds the Message objects for calls and login. INVITE and LOGIN requests are filled field by
 * field, and in-dialog requests take Call-ID, tags, URIs and CSeq from a Dialog. Responses are
 * made by rewriting the received message in place. INVITE, ACK and in-dialog requests each get a
 * fresh random resourceKey.
 */
package com.didi.comlab.quietus.util

import com.didi.comlab.quietus.CODE_REQUEST_TERMINATED
import com.didi.comlab.quietus.dialog.Dialog
import com.didi.comlab.quietus.model.Authentication
import com.didi.comlab.quietus.model.Message
import java.util.UUID

object MessageFactory {

  fun createInviteRequest(callId: String, fromUri: String, fromTag: String, toUri: String,
                          cseqNo: Int, offerBody: Message.Body, authentication: Authentication?): Message {
    return Message().let {
      it.callId = callId
      it.fromUri = fromUri
      it.fromTag = fromTag
      it.toUri = toUri
      it.uri = toUri
      it.method = "INVITE"
      it.cseqNo = cseqNo
      it.cseqMethod = "INVITE"
      it.body = offerBody
      // The single Via entry is built from the caller URI and the Call-ID.
      it.via = listOf(Message.ViaComponent(fromUri, callId))
      it.protocolVersion = "1.0"
      it.resourceKey = UUID.randomUUID().toString()
      it.authentication = authentication
      it
    }
  }

  fun createResponse(message: Message, code: Int, body: Message.Body? = null, authentication: Authentication?): Message {
    // Clearing method and setting code turns the caller's own message into the response and
    // returns that same instance; a null body keeps the old body.
    message.method = null
    message.code = code
    body?.let { message.body = it }
    message.authentication = authentication
    return message
  }

  fun createInviteTerminatedResponse(message: Message, authentication: Authentication?): Message {
    message.method = null
    message.code = CODE_REQUEST_TERMINATED
    // cseqMethod is set to INVITE whatever the message held.
    message.cseqMethod = "INVITE"
    message.authentication = authentication
    return message
  }

  fun create2xxAckRequest(dialog: Dialog, body: Message.Body?, authentication: Authentication?): Message {
    return createRequest(dialog, "ACK", null, body, authentication = authentication)
  }

  fun createNon2xxAckRequest(message: Message, authentication: Authentication?): Message {
    // A JSON round trip gives an independent copy, so the message passed in stays unchanged while
    // the ACK keeps its Call-ID, tags, CSeq number and Via.
    return GsonSingle.get().fromJson(GsonSingle.get().toJson(message), Message::class.java).let {
      it.method = "ACK"
      it.cseqMethod = "ACK"
      it.code = null
      it.resourceKey = UUID.randomUUID().toString()
      it.authentication = authentication
      it
    }
  }

  fun createAuthRequestMessage(uri: String, tag: String, token: String?, sessionKey: String?): Message {
    val message = Message()
    message.method = "LOGIN"
    message.fromUri = uri
    message.fromTag = tag
    message.cseqNo = 1
    message.cseqMethod = "LOGIN"

    val kernelAuthentication = Authentication()
    kernelAuthentication.uid = uri
    kernelAuthentication.token = token
    kernelAuthentication.sessionKey = sessionKey
    message.authentication = kernelAuthentication
    return message
  }

  fun createCancelRequest(message: Message?, dialog: Dialog, triggerBy: String, authentication: Authentication?): Message {
    val component = message?.via?.firstOrNull()
    return createRequest(dialog, "CANCEL", component, null, triggerBy = triggerBy, authentication = authentication)
  }

  fun createRequest(dialog: Dialog, method: String, component: Message.ViaComponent?,
                    body: Message.Body?, triggerBy: String? = null, authentication: Authentication?): Message {

    // ACK and CANCEL reuse the current local CSeq number, while other methods increment it first.
    // For example, with local CSeq 3 a new request carries 4, and a following CANCEL also carries
    // 4.
    if (method != "ACK" && method != "CANCEL") {
      dialog.incLocalCseqNumber()
    }

    return Message().let {
      it.callId = dialog.callId
      it.fromUri = dialog.localUri
      it.fromTag = dialog.localTag
      it.toUri = dialog.remoteUri
      it.toTag = dialog.remoteTag
      it.uri = dialog.remoteUri
      it.triggerBy = triggerBy
      it.method = method
      it.cseqNo = dialog.localCseqNumber
      it.cseqMethod = method
      it.body = body
      // A supplied Via component (CANCEL passes the first Via of the given message) becomes the
      // only entry. Otherwise one is made from the local URI and a random UUID, which needs a
      // non-null dialog.localUri.
      it.via = component?.run { listOf(component) } ?: kotlin.run { listOf(Message.ViaComponent(it.fromUri!!, UUID.randomUUID().toString())) }
      it.resourceKey = UUID.randomUUID().toString()
      it.authentication = authentication
      it
    }
  }

}
