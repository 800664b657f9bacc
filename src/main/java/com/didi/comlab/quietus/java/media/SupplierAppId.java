/*
 * Holds per-vendor application ids. Within this code, MediaEngine reads only the Agora id, when it
 * builds its adapter. The TRTC id is just stored and exposed through its getter and setter.
 */
package com.didi.comlab.quietus.java.media;

public class SupplierAppId {

    private String agoraAppId;
    private String trtcAppId;

    public SupplierAppId(String agoraAppId, String trtcAppId) {
        this.agoraAppId = agoraAppId;
        this.trtcAppId = trtcAppId;
    }

    public String getAgoraAppId() {
        return agoraAppId;
    }

    public void setAgoraAppId(String agoraAppId) {
        this.agoraAppId = agoraAppId;
    }

    public String getTrtcAppId() {
        return trtcAppId;
    }

    public void setTrtcAppId(String trtcAppId) {
        this.trtcAppId = trtcAppId;
    }
}
