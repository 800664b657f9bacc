/*
 * Gson model of a QR code payload; the JSON key channel_id maps to channelId.
 */
package com.cynolio.droid.model;

import com.google.gson.annotations.SerializedName;

public class QrCodeModel {
    @SerializedName("channel_id")
    public String channelId;
    public String uid;
    public String token;
}
