/*
 * Models the news and notice section: a tag plus a list of title-and-route items read from the
 * "news_list" key.
 */
package com.didichuxing.rainbow.model.v3;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 资讯通知
 */
public class News {
    @SerializedName("tag") public String tag;
    @SerializedName("news_list") public List<NewsItem> news_list;

    public class NewsItem {
        @SerializedName("title") public String title;
        @SerializedName("path") public String path;

        /**
         * NewsItem is an inner class, so building one needs an enclosing News, as in news.new
         * NewsItem(title, path).
         */
        public NewsItem(String title, String path) {
            this.title = title;
            this.path = path;
        }
    }
}
