/*
 * Builds outgoing Message instances for login, calls, meetings and network detection. The builders
 * that take a dialog go through createRequest, which raises the dialog's local CSeq unless the
 * method is ACK or CANCEL, addresses the message from the dialog's local side to its remote side
 * and sets one Via entry. The other builders make a Message straight from address components or
 * from the message being answered; ACK and responses copy its Via list so they keep its branch and
 * transaction key.
 */
package com.didi.comlab.quietus.java.signalling.message;

import android.util.Log;

import com.didi.comlab.quietus.java.DIMVoIPCore;
import com.didi.comlab.quietus.java.profile.CallProfile;
import com.didi.comlab.quietus.java.signalling.dialog.InviteDialog;

import java.util.ArrayList;
import java.util.UUID;

public class MessageFactory {

    /**
     * LOGIN uses a new random call ID and CSeq 0, and replaces the authentication the constructor
     * took from DIMVoIPCore with the one passed in.
     */
    public static Message createAuthRequestMessage(UserInfo userInfo, Authentication authentication) {
        Message message = new Message(null, userInfo.getUserId(), userInfo.getUserTag(), null, null,
                UUID.randomUUID().toString(), 0, "LOGIN", "LOGIN");
        message.authentication = authentication;
        return message;
    }

    /**
     * Non 2xx 的时候发送
     */
    public static Message createNon2xxAckRequest(Message message) {
        // Keeps the INVITE's Via and CSeq number, so this ACK's transaction key equals the
        // INVITE's once ACK folds into INVITE.
        Message request = new Message(message.uri, message.fromUri, message.fromTag, message.toUri, message.toTag,
                message.callId, message.cseqNo, "ACK", "ACK");
        request.via = message.via;
        request.meetingUUID = message.meetingUUID;
        return request;
    }

    /**
     * 初始化 INVITE 请求
     */
    public static Message createInviteRequest(String callId, Body body, AddressComponent localComponent, AddressComponent remoteComponent, int cseqNo) {
        // Request URI and to URI are both the remote URI; the constructor gives the request a new
        // Via branch.
        Message request = new Message(remoteComponent.uri, localComponent.uri, localComponent.tag, remoteComponent.uri, remoteComponent.tag,
                callId, cseqNo, "INVITE", "INVITE");
        request.body = body;
        return request;
    }

    /**
     * 2xx 的时候发送
     */
    public static Message create2xxAckRequest(InviteDialog dialog, Body body) {
        // CSeq is not raised for ACK, so the ACK carries the dialog's current number but gets a
        // new Via branch.
        Message request = createRequest(dialog, "ACK", null);
        request.body = body;
        return request;
    }

    /**
     * Reuses the INVITE's top Via, so the CANCEL has the same branch, and its CSeq is not raised;
     * requestMessage.via must have at least one entry.
     */
    public static Message createCancelRequest(Message requestMessage, InviteDialog dialog, String triggerBy) {
        // 这里初始化的是本次INVITE产生的Cancel request,不会改变Dialog的内容
        Message cancelRequest = createRequest(dialog, "CANCEL", requestMessage.via.get(0));
        cancelRequest.triggerBy = triggerBy;
        return cancelRequest;
    }

    /**
     * Raises the dialog's local CSeq before building the BYE.
     */
    public static Message createByeRequest(InviteDialog dialog) {
        return createRequest(dialog, "BYE", null);
    }

    public static Message createMeetingInviteRequest(String callId, CallProfile callProfile, Body body, AddressComponent localComponent, AddressComponent remoteComponent, int cseqNo) {
        Message message = new Message(remoteComponent.uri, localComponent.uri, localComponent.tag, remoteComponent.uri, remoteComponent.tag,
                callId, cseqNo, "INVITE", "INVITE");

        message.body = body;

        // Member IDs are joined with commas; refer stays null when there are none, and so do the
        // meeting UUID and name below when empty.
        String inviteJoin = buildRefer(callProfile.getMeetingMemberIds());
        if (!inviteJoin.isEmpty()) {
            message.refer = inviteJoin;
        }

        String meetingUUID = callProfile.getMeetingUUID();
        if (meetingUUID != null && !meetingUUID.isEmpty()) {
            message.meetingUUID = meetingUUID;
        }
        String meetingName = callProfile.getMeetingName();
        if (meetingName != null && !meetingName.isEmpty()) {
            message.meetingName = meetingName;
        }
        return message;
    }

    public static Message createMeetingInviteMemberRequest(InviteDialog dialog, ArrayList<String> inviteJoin) {
        // "Re-INVITE" is neither ACK nor CANCEL, so the CSeq is raised; isInvite is false for this
        // message because its method is not exactly INVITE.
        Message message = createRequest(dialog, "Re-INVITE", null);

        String inviteJoinString = buildRefer(inviteJoin);
        if (!inviteJoinString.isEmpty()) {
            message.refer = inviteJoinString;
        }
        return message;
    }

    public static Message createMeetingAssignHostRequest(InviteDialog dialog, String uri) {
        // A null method still raises the CSeq and makes isRequest false for this message; hostUri
        // is set only when the URI is not blank.
        Message message = createRequest(dialog, null, null);
        message.voipMessageType = "assign_host";
        if (uri != null && !uri.trim().isEmpty()) {
            message.hostUri = uri;
        }
        return message;
    }

    public static Message createCallDetectRequest(String uuid, AddressComponent localComponent, AddressComponent remoteComponent) {
        // The uuid doubles as the call ID, and the method is left null; createDetectResponse later
        // copies that call ID into the response's uuid.
        Message message = new Message(remoteComponent.uri, localComponent.uri, localComponent.tag, remoteComponent.uri, remoteComponent.tag,
                uuid, 0, null, null);
        message.voipMessageType = "detect";
        message.detectType = "request";
        message.uuid = uuid;
        Log.e("MessageFactory", "" + DIMVoIPCore.get().getCurrentAuthentication());

        return message;
    }

    /**
     * Joins the list with commas, none after the last: ["a", "b", "c"] gives "a,b,c"; null or
     * empty gives "", which callers test before setting refer.
     */
    private static String buildRefer(ArrayList<String> inviteJoin) {
        StringBuilder inviteJoinStr = new StringBuilder();
        if (inviteJoin != null && !inviteJoin.isEmpty()) {
            for (String it : inviteJoin) {
                inviteJoinStr.append(it);
                if (inviteJoin.indexOf(it) != inviteJoin.size() - 1) {
                    inviteJoinStr.append(",");
                }
            }
        }
        return inviteJoinStr.toString();
    }

    /**
     * The CSeq is raised before localCseqNumber is read, so the new message carries the raised
     * value; ACK and CANCEL keep the number of the request they belong to.
     */
    private static Message createRequest(InviteDialog dialog, String method, ViaComponent viaComponent) {
        if (!"ACK".equals(method) && !"CANCEL".equals(method)) {
            dialog.increaseLocalCseqNumber();
        }
        ArrayList<ViaComponent> via = new ArrayList<>();
        if (viaComponent == null) {
            via.add(new ViaComponent(dialog.localURI));
        } else {
            via.add(viaComponent);
        }

        Message message = new Message(dialog.remoteURI, dialog.localURI, dialog.localTag, dialog.remoteURI, dialog.remoteTag,
                dialog.callId, dialog.localCseqNumber, method, method);

        message.via = via;
        message.meetingUUID = dialog.meetingUUID;
        return message;
    }

    /**
     * 处理Request 产生的Response
     *
     * @param body 响应体
     */
    public static Message createResponse(Message message, int code, Body body) {
        // Keeps the from and to fields, call ID, CSeq and Via of the request, so the response's
        // transaction key equals the request's; method and request URI stay null, and a non-null
        // code makes isResponse true.
        Message response = new Message(null, message.fromUri, message.fromTag, message.toUri, message.toTag,
                message.callId, message.cseqNo, message.cseqMethod, null);
        response.via = message.via;
        response.code = code;
        response.body = body;
        response.meetingUUID = message.meetingUUID;
        return response;
    }

    /**
     * Copies the request's call ID into uuid and, unlike createResponse, carries no body and no
     * meeting UUID.
     */
    public static Message createDetectResponse(Message message, int code) {
        Message response = new Message(null, message.fromUri, message.fromTag, message.toUri, message.toTag,
                message.callId, message.cseqNo, message.cseqMethod, null);
        response.via = message.via;
        response.uuid = message.callId;
        response.code = code;
        response.detectType = "response";
        response.voipMessageType = "detect";
        return response;
    }
}
