/*
 * Wire format for every signalling message, serialized by Gson with snake_case keys. The
 * constructor fills the routing fields, a fresh one-entry Via list, the current authentication
 * from DIMVoIPCore, a random resource key and protocol version 2.0; MessageFactory then sets the
 * extras for each kind of message. The is* methods classify a message by method or response code,
 * and the get*Id methods turn its fields into identifier keys that compare by value.
 */
package com.didi.comlab.quietus.java.signalling.message;

import com.didi.comlab.quietus.java.DIMVoIPCore;
import com.didi.comlab.quietus.java.signalling.identifier.CustomIdentifier;
import com.didi.comlab.quietus.java.signalling.identifier.DialogIdentifier;
import com.didi.comlab.quietus.java.signalling.identifier.Identifier;
import com.didi.comlab.quietus.java.signalling.identifier.MeetingIdentifier;
import com.didi.comlab.quietus.java.signalling.identifier.MethodIdentifier;
import com.didi.comlab.quietus.java.signalling.identifier.TransactionIdentifier;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Message {
    /**
     * 请求 URI
     */
    @SerializedName("uri")
    public String uri;

    /**
     * 发送者的 URL,
     */
    @SerializedName("from_uri")
    public String fromUri;

    /**
     * 发送者的虚拟 TAG
     */
    @SerializedName("from_tag")
    public String fromTag;

    /**
     * 接收者的 URL
     */
    @SerializedName("to_uri")
    public String toUri;

    /**
     * 接收者的虚拟 TAG
     */
    @SerializedName("to_tag")
    public String toTag;

    /**
     * 通话标记，一次会话不会变
     */
    @SerializedName("call_id")
    public String callId;

    /**
     * 序列号
     */
    @SerializedName("cseq_no")
    public int cseqNo;

    /**
     * cseq method
     */
    @SerializedName("cseq_method")
    public String cseqMethod;

    /**
     * 方法名：INVITE、ACK、BYE、CANCEL 等
     */
    @SerializedName("method")
    public String method;

    /**
     * via 表示发送方
     */
    @SerializedName("via")
    public List<ViaComponent> via;

    /**
     * Starts as "sip"; MessageFactory switches it to "detect" for network detection and to
     * "assign_host" for host changes.
     */
    @SerializedName("voip_message_type")
    public String voipMessageType = "sip";

    /**
     * 过滤字段
     */
    @SerializedName("event_type")
    public String eventType;
    @SerializedName("status")
    public String status;


    /**
     * 响应码
     */
    @SerializedName("code")
    public Integer code;
    @SerializedName("trigger_by")      // cancel
    public String triggerBy;
    @SerializedName("authentication")
    public Authentication authentication;
    @SerializedName("refer")                // 会议INVITE时
    public String refer;

    @SerializedName("host_uri")
    public String hostUri;              // 主持人 URI

    /**
     * Each Message gets its own ClientInfo, so device data is read when the message is built.
     */
    @SerializedName("client_info")
    public ClientInfo clientInfo = new ClientInfo();

    @SerializedName("meeting_uuid")
    public String meetingUUID;          // 会议 ID

    @SerializedName("uuid")
    public String uuid;                 // UUID

    @SerializedName("meeting_name")
    public String meetingName;          // 创建会议时候的名字

    // 电话信息
    @SerializedName("invitor_info")
    public MeetingMember invitorInfo;   // 呼叫电话的信息，来电者信息
    @SerializedName("body")
    public Body body;
    @SerializedName("conference_uri")
    public String conferenceUri;        // 当前接入的电话会议的URI
    @SerializedName("conference_code")
    public String conferenceCode;

    @SerializedName("members")
    public ArrayList<MeetingMember> meetingMembers;

    // 网测
    @SerializedName("detect_type")
    public String detectType;

    /**
     * Boxed, so it stays null unless set or read from JSON.
     */
    @SerializedName("duration")
    public Long duration;

    @SerializedName("user_info")
    public UserInfo userInfo;

    /**
     * Primitive, so it reads false when absent from the JSON.
     */
    @SerializedName("is_focus")
    public boolean isFocus;

    /**
     * Set once per instance to a random UUID, so every built message carries its own value.
     */
    @SerializedName("resource_key")
    private String resourceKey;
    @SerializedName("protocol_version")
    private String protocolVersion;


    /**
     * DIMVoIPCore.get() must already hold the current authentication, because every message reads
     * it here. The Via list starts as one new entry for fromUri with a random branch;
     * MessageFactory replaces it wherever a message has to keep an earlier branch.
     */
    public Message(String uri, String fromUri, String fromTag, String toUri, String toTag, String callId, int cseqNo, String cseqMethod, String method) {
        this.uri = uri;
        this.fromUri = fromUri;
        this.fromTag = fromTag;
        this.toUri = toUri;
        this.toTag = toTag;
        this.callId = callId;
        this.cseqNo = cseqNo;
        this.cseqMethod = cseqMethod;
        this.method = method;
        this.via = ViaComponent.create(fromUri);
        this.authentication = DIMVoIPCore.get().getCurrentAuthentication();
        this.resourceKey = UUID.randomUUID().toString();
        this.protocolVersion = "2.0";
    }

    public String getSipImportant() {
        return "code: " + this.code + " | method: " + this.method + " | cseqMethod: " + this.cseqMethod + " | cseqNo: " + this.cseqNo;
    }

    public String getNotificationImportant() {
        return "uri: " + this.uri + " | eventType: " + this.eventType + " | status: " + this.status;
    }

    /**
     * Response and request are judged separately: a response from createResponse has a code and a
     * null method, while createCallDetectRequest and createMeetingAssignHostRequest leave the
     * method null, so those requests are neither.
     */
    public boolean isResponse() {
        return this.code != null;
    }

    public boolean isRequest() {
        return (this.method != null);
    }

    /**
     * The constant goes first so a null method gives false instead of throwing.
     */
    public boolean isAck() {
        return "ACK".equals(this.method);
    }

    public boolean isCancel() {
        return "CANCEL".equals(this.method);
    }

    public boolean isInvite() {
        return "INVITE".equals(this.method);
    }

    public boolean isBye() {
        return "BYE".equals(this.method);
    }

    /**
     * Keys on the first Via branch. A non-2xx ACK copies the INVITE's Via and CSeq, so its key
     * equals the INVITE's; a 2xx ACK built by createRequest gets a new branch and a different key.
     */
    public Identifier getTransactionId() {
        if (this.via.size() > 0) {
            return new TransactionIdentifier(this.callId, this.fromUri, this.cseqMethod, this.cseqNo, this.via.get(0).branch);
        } else {
            return new TransactionIdentifier(this.cseqMethod);
        }
    }

    /**
     * Tags swap by direction: a request with fromTag a and toTag b gives (callId, b, a), and a
     * message without a method and with the same tags gives (callId, a, b).
     */
    public Identifier getDialogId() {
        String remoteTag = this.isRequest() ? this.toTag : this.fromTag;
        String localTag = this.isRequest() ? this.fromTag : this.toTag;
        return new DialogIdentifier(this.callId, remoteTag, localTag);
    }

    public Identifier getMethodId() {
        return new MethodIdentifier(this.cseqMethod);
    }

    public Identifier getCustomId() {
        return new CustomIdentifier(this.callId, this.fromUri, this.toUri);
    }

    /**
     * A null call ID gives the key built from the conference URI alone.
     */
    public Identifier getMeetingId() {
        return new MeetingIdentifier(this.callId, this.conferenceUri);
    }

    /**
     * Per-user details read from user_info; role has no accessor here.
     */
    public class UserInfo {
        @SerializedName("fullname")
        public String fullname;

        @SerializedName("uri")
        public String uri;

        @SerializedName("role")
        private String role;

        @SerializedName("avatar_url")
        public String avatarUrl;

        @SerializedName("agora_id")
        public String agoraId;
    }
}
