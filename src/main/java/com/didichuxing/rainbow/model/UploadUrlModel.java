/*
 * Holds an upload URL from the "upload_url" key, plus source and url matched by field name.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

public class UploadUrlModel {

    @SerializedName("upload_url")
    public String uploadUrl;

    public String source;
    public String url;
}
