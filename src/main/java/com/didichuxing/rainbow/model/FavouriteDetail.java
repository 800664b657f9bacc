/*
 * Gson model for one favourite's id and its messages, kept as a raw JsonArray so each message can
 * be parsed later.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

public class FavouriteDetail {

    @SerializedName("favorite_id")
    public int favorite_id;
    @SerializedName("favorite_content")
    public FavContent favourite_content;

    public class FavContent {
        @SerializedName("msgs")
        public JsonArray msgs;

    }
}
