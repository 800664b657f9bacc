/*
 * Describes one outgoing call, P2P, create-meeting or join-meeting, each made with its own
 * builder. Each builder sets a default MediaProfile that setMediaProfile can replace, and build
 * passes the builder to the private constructor, which picks the call type, subtype and fields
 * from the builder's class. Fields that a kind of call does not use stay null.
 */
package com.didi.comlab.quietus.java.profile;

import java.util.ArrayList;
import java.util.UUID;

public class CallProfile {
    private CallType callType;
    private CallSubtype callSubtype;
    private MediaProfile mediaProfile;

    private String toUri;
    private String meetingUUID;
    private String meetingCode;
    private String meetingName;
    private ArrayList<String> meetingMemberIds;

    /**
     * A plain ProfileBuilder matches no branch, so the profile it builds has every field null.
     */
    private CallProfile(ProfileBuilder builder) {
        if (builder instanceof P2PProfileBuilder) {
            P2PProfileBuilder p2pProfileBuilder = (P2PProfileBuilder) builder;
            this.callType = CallType.P2P;
            this.callSubtype = CallSubtype.P2P_CALLER;
            this.toUri = p2pProfileBuilder.toUri;
            this.mediaProfile = p2pProfileBuilder.mediaProfile;
        } else if (builder instanceof CreateMeetingProfileBuilder) {
            CreateMeetingProfileBuilder createMeetingProfileBuilder = (CreateMeetingProfileBuilder) builder;
            this.callType = CallType.MEETING;
            this.callSubtype = CallSubtype.CREATE_MEETING;
            // A fresh random UUID on each build, so building twice from one builder gives two
            // different meeting ids.
            this.meetingUUID = UUID.randomUUID().toString();
            this.meetingName = createMeetingProfileBuilder.meetingName;
            // The builder's list is stored as is, without a copy, so later changes to it show in
            // getMeetingMemberIds; it is null if never set.
            this.meetingMemberIds = createMeetingProfileBuilder.meetingMemberUriList;
            this.mediaProfile = createMeetingProfileBuilder.mediaProfile;
        } else if (builder instanceof JoinMeetingProfileBuilder) {
            JoinMeetingProfileBuilder joinMeetingProfileBuilder = (JoinMeetingProfileBuilder) builder;
            this.callType = CallType.MEETING;
            this.callSubtype = CallSubtype.JOIN_MEETING;
            this.meetingUUID = joinMeetingProfileBuilder.meetingUUID;
            this.meetingCode = joinMeetingProfileBuilder.meetingCode;
            this.mediaProfile = joinMeetingProfileBuilder.mediaProfile;
        }
    }

    public CallType getCallType() {
        return this.callType;
    }

    public CallSubtype getCallSubtype() {
        return this.callSubtype;
    }

    public MediaProfile getMediaProfile() {
        return this.mediaProfile;
    }

    public String getToUri() {
        return toUri;
    }

    public String getMeetingUUID() {
        return meetingUUID;
    }

    public String getMeetingCode() {
        return meetingCode;
    }

    public String getMeetingName() {
        return meetingName;
    }

    public ArrayList<String> getMeetingMemberIds() {
        return meetingMemberIds;
    }

    /**
     * Self-typed so that setMediaProfile returns the subclass and chains with its own setters,
     * e.g. new CreateMeetingProfileBuilder(name).setMediaProfile(p).setMeetingMemberUriList(ids).
     */
    public static class ProfileBuilder<T extends ProfileBuilder> {
        MediaProfile mediaProfile;

        public ProfileBuilder() {
            // Every subclass constructor replaces this default right after super runs.
            this.mediaProfile = MediaProfile.getDefault();
        }

        @SuppressWarnings("unchecked")
        public T setMediaProfile(MediaProfile mediaProfile) {
            this.mediaProfile = mediaProfile;
            // The cast holds because each subclass passes itself as T.
            return (T) this;
        }

        public CallProfile build() {
            return new CallProfile(this);
        }
    }

    public static class P2PProfileBuilder extends ProfileBuilder<P2PProfileBuilder> {
        private String toUri;
        public P2PProfileBuilder(String toUri) {
            super();
            this.toUri = toUri;
            // P2P calls start with the mic on and the speaker off.
            this.mediaProfile = new MediaProfile.MediaProfileBuilder().setEnableMic(true).setEnableSpeaker(false).build();
        }
    }

    public static class CreateMeetingProfileBuilder extends ProfileBuilder<CreateMeetingProfileBuilder> {
        private String meetingName;
        private ArrayList<String> meetingMemberUriList;

        public CreateMeetingProfileBuilder(String name) {
            super();
            this.meetingName = name;
            // Created meetings start with the mic off and the speaker on, as joined meetings do
            // below.
            this.mediaProfile = new MediaProfile.MediaProfileBuilder().setEnableMic(false).setEnableSpeaker(true).build();
        }

        public CreateMeetingProfileBuilder setMeetingMemberUriList(ArrayList<String> meetingMemberUriList) {
            this.meetingMemberUriList = meetingMemberUriList;
            return this;
        }

    }

    public static class JoinMeetingProfileBuilder extends ProfileBuilder<JoinMeetingProfileBuilder> {
        private String meetingCode;
        private String meetingUUID;

        public JoinMeetingProfileBuilder(String meetingCode, String meetingUUID) {
            super();
            this.meetingCode = meetingCode;
            this.meetingUUID = meetingUUID;
            this.mediaProfile = new MediaProfile.MediaProfileBuilder().setEnableMic(false).setEnableSpeaker(true).build();
        }

    }
}
