package com.didi.onekeyshare.entity;

import android.graphics.Bitmap;

/** What to share, and where. */
public class OneKeyShareInfo {

    public SharePlatform platform;

    public String title;

    public String content;

    public String url;

    public String imageUrl;

    public String imagePath;

    public Bitmap imageData;

    /** "miniApp" shares a mini program described by {@link #ext}. */
    public String type;

    public ExtInfo ext;

    public String phone;

    public String smsMessage;

    /** The mini program that a "miniApp" share opens. */
    public static class ExtInfo {
        public String appId;

        public String path;

        public int miniprogramType;
    }

    @Override
    public String toString() {
        return "OneKeyShareInfo{platform=" + platform + ", title=" + title + ", url=" + url + "}";
    }
}
