/*
 * Describes one meeting participant, either read from JSON or built locally, with a role, a mute
 * flag and a call status. Sorting puts hosts ahead of the others through compareTo, and the mute
 * and status setters log each change with the member URI before storing it.
 */
package com.didi.comlab.quietus.java.signalling.message;

import com.didi.comlab.quietus.java.utils.log.DIMVoIPLogger;
import com.google.gson.annotations.SerializedName;

public class MeetingMember implements Comparable<MeetingMember> {

    public static final String ROLE_HOST = "host";
    public static final String ROLE_NORMAL = "normal";

    @SerializedName("uri")
    private String uri;
    @SerializedName("fullname")
    private String name;
    @SerializedName("avatar_url")
    private String avatarUrl;
    @SerializedName("agora_id")
    private String agoraId;
    @SerializedName("role")
    private String role = ROLE_NORMAL;

    /**
     * Starts muted; isMute also reports a null value as muted.
     */
    private Boolean mute = true;
    private Status status;

    /**
     * 会控成员状态
     */
    public enum Status {
        INVITING("inviting"),       // 正在邀请
        RINGING("ringing"),         // 已经被邀请
        ACCEPTED("accepted"),       // 对方同意
        DECLINED("declined"),       // 对方拒绝
        BUSY("busy"),               // 对方忙线中
        JOINED("joined"),           // 对方已加入会议
        BYE("bye"),                 // 结束会议
        FAILED("failed"),           // 错误状态
        NOT_IN_MEETING("not_in_meeting"),   // 未在会议中
        UNAVAILABLE("unavailable"),         // 不可用
        TIMEOUT("timeout"),                 // 超时未接听
        UNKNOWN("unknown");         // 未知

        /**
         * Lowercase wire text for each state, matched by getByValue.
         */
        private final String value;

        Status(String value) {
            this.value = value;
        }

        /**
         * Linear, case-sensitive search: "ringing" gives RINGING, while "RINGING", null or any
         * unlisted text gives UNKNOWN instead of an exception.
         */
        public static Status getByValue(String value) {
            for (Status status : Status.values()) {
                if (status.value.equals(value)) {
                    return status;
                }
            }
            return UNKNOWN;
        }
    }

    public MeetingMember(String uri, String name, String avatarUrl, String agoraId, Status status) {
        this.uri = uri;
        this.name = name;
        this.avatarUrl = avatarUrl;
        this.agoraId = agoraId;
        this.status = status;
    }

    /**
     * Descending order of getSort, so hosts come first: a host compared with a normal member gives
     * 0 - Integer.MAX_VALUE, which is negative, and two hosts give 0. The only sort values are 0
     * and Integer.MAX_VALUE, so the difference cannot overflow.
     */
    @Override
    public int compareTo(MeetingMember o) {
        return o.getSort() - getSort();
    }

    private int getSort() {
        // A null role, set through setRole or left by the JSON, counts as not the host.
        if (ROLE_HOST.equals(role)) {
            return Integer.MAX_VALUE;
        } else {
            return 0;
        }
    }

    public String getUri() {
        return uri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * A null mute flag counts as muted.
     */
    public Boolean isMute() {
        return mute == null ? true : mute;
    }

    public void setMute(Boolean mute) {
        // Logs the old and new values before assigning, so the log shows each transition; null is
        // accepted and later reads as muted.
        DIMVoIPLogger.i("MeetingMember mute change: " + uri + " mute: " + this.mute + " -> " + mute);

        this.mute = mute;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        // Logs old and new status with the member URI before the change.
        DIMVoIPLogger.i("MeetingMember status change: " + uri + " status: " + this.status + " -> " + status);

        this.status = status;
    }

    public String getAgoraId() {
        return agoraId;
    }

    public void setAgoraId(String agoraId) {
        this.agoraId = agoraId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
