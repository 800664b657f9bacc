/*
 * Media negotiation payload carried in Message.body: a vendor list, an optional preferred vendor
 * and a media string, plus an agora token that neither constructor sets.
 */
package com.didi.comlab.quietus.java.signalling.message;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Body {

    @SerializedName("vendor_list")
    public List<String> vendorList;
    /**
     * The JSON key is spelled prefered_vendor, and that spelling is what Gson reads and writes.
     */
    @SerializedName("prefered_vendor")
    public String preferedVendor;
    @SerializedName("agora_token")
    public String agoraToken;
    public String media;

    public Body(List<String> vendorList, String media) {
        this.vendorList = vendorList;
        this.media = media;
    }

    public Body(List<String> vendorList, String preferredVendor, String media) {
        this.vendorList = vendorList;
        this.preferedVendor = preferredVendor;
        this.media = media;
    }

}
