/*
 * Carries the credentials for joining a media channel with one vendor. Each constructor fills
 * exactly one of the four vendor fields and leaves the other three null. Code reading it therefore
 * has to check which field is non-null. The nested classes hold each vendor's own credential
 * shape, from a single token string to a full set of ids, nonce and timestamp.
 */
package com.didi.comlab.quietus.java.media;

public class MediaAuth {

    public Ali ali;
    public TRTC trtc;
    public Agora agora;
    public NRTC nrtc;

    public MediaAuth(Ali ali) {
        this.ali = ali;
    }

    public MediaAuth(TRTC trtc) {
        this.trtc = trtc;
    }

    public MediaAuth(Agora agora) {
        this.agora = agora;
    }

    public MediaAuth(NRTC nrtc) {
        this.nrtc = nrtc;
    }

    public static class Ali {

        /**
         * Kept as the whole array passed in; this class does not check its length or entries.
         */
        public String[] gslb;
        public String userID;
        public Long timestamp;
        public String nonce;
        public String token;
        public String appID;
        public String channelID;

        /**
         * Parameter order differs from field order: channelID comes second and timestamp last, so
         * callers must follow this signature rather than the field layout.
         */
        public Ali(String[] gslb, String channelID, String userID, String token, String nonce, String appID, Long timestamp) {
            this.gslb = gslb;
            this.channelID = channelID;
            this.userID = userID;
            this.token = token;
            this.nonce = nonce;
            this.appID = appID;
            this.timestamp = timestamp;
        }

    }

    public static class TRTC {

        public String userSig;

        public TRTC(String userSig) {
            this.userSig = userSig;
        }

    }

    public static class Agora {

        public String token;

        public Agora(String token) {
            this.token = token;
        }

    }

    public static class NRTC {

        /**
         * Boxed, so it can be null when the caller passes null.
         */
        public Integer uid;
        public String appKey;

        public NRTC(Integer uid, String appKey) {
            this.uid = uid;
            this.appKey = appKey;
        }

    }

}
