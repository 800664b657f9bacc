/*
 * Carries one banner's page type, title, text, image address and route under the JSON keys in its
 * annotations, built by Gson or by one of three constructors that fill fewer and fewer fields.
 */
package com.didichuxing.rainbow.model.v3;

import com.google.gson.annotations.SerializedName;

public class Banner {
    @SerializedName("page_type") public int page_type;
    @SerializedName("title") public String title; // 标题
    @SerializedName("text") public String text; // 文本
    @SerializedName("img_url") public String img_url; // 图片地址
    @SerializedName("path") public String path; // 跳转路由

    public Banner(int page_type, String title, String text, String img_url, String path) {
        this.page_type = page_type;
        this.title = title;
        this.text = text;
        this.img_url = img_url;
        this.path = path;
    }

    /**
     * page_type is left unset here, so as a primitive it reads 0.
     */
    public Banner(String title, String text, String img_url, String path) {
        this.title = title;
        this.text = text;
        this.img_url = img_url;
        this.path = path;
    }

    /**
     * Only image and route are filled; title and text stay null and page_type stays 0.
     */
    public Banner(String img_url, String path) {
        this.img_url = img_url;
        this.path = path;
    }
}
