/*
 * Gson model for one page of the favourites list: paging counters plus the items on the page. Each
 * item gives sender, channel, time and type. Its favourite_content holds the parts present in the
 * JSON: text, a link with its source, a file, a location, a name card, or a list of short
 * messages.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FavouriteInfo {

    @SerializedName("total_count")
    public int total_count;
    @SerializedName("total_page")
    public int total_page;
    @SerializedName("page")
    public int page;
    /**
     * The list key maps to favouriteList; a missing key leaves it null, not empty.
     */
    @SerializedName("list")
    public ArrayList<FavouriteItem> favouriteList;

    public class FavouriteItem {

        /**
         * favorite_id_str is read as text into favorite_id. duration here is an int, while
         * FavouriteContent.duration is a string.
         */
        @SerializedName("favorite_id_str")
        public String favorite_id;
        @SerializedName("duration")
        public int duration;
        @SerializedName("favorite_type")
        public int favorite_type;
        @SerializedName("from_user_name")
        public String from_user_name;
        @SerializedName("from_user_head_img")
        public String from_user_head_img;
        @SerializedName("create_time")
        public String create_time;
        /**
         * Content fields not present in the JSON stay null.
         */
        @SerializedName("favorite_content")
        public FavouriteContent favourite_content;
        @SerializedName("from_channel_id")
        public String from_channel_id;
        @SerializedName("from_channel_name")
        public String from_channel_name;

    }

    public class FavouriteContent {

        @SerializedName("text")
        public String text;

        @SerializedName("url")
        public String url;
        @SerializedName("image")
        public String image;

        @SerializedName("file_size")
        public String file_size;
        @SerializedName("file_name")
        public String file_name;
        @SerializedName("file_type")
        public String file_type;
        @SerializedName("preview_url")
        public String preview_url;

        @SerializedName("title")
        public String title;
        @SerializedName("host")
        public String host;
        @SerializedName("source")
        public LinkSource source;
        @SerializedName("file_id_str")
        public String file_id_str;
        @SerializedName("location")
        public Location location;
        @SerializedName("card")
        public NameCard card;
        @SerializedName("key")
        public String key;
        /**
         * A flat list of Msg entries with sender name, text and key; unlike
         * CollectionDetailModel.Details, they do not nest.
         */
        @SerializedName("msgs")
        public ArrayList<Msg> msgs;
        @SerializedName("duration")
        public String duration;

    }

    public class NameCard {

        @SerializedName("user")
        public User user;

    }


    public class User {

        @SerializedName("user_flag")
        public String user_flag;
        @SerializedName("avatar_url")
        public String avatarUrl;
        @SerializedName("id")
        public int id;
        @SerializedName("fullname")
        public String fullName;
        @SerializedName("nickname")
        public String nickname;
        @SerializedName("personal_url")
        public String personal_url;
        /**
         * Department entries keep only their name.
         */
        @SerializedName("departmentInfo")
        public ArrayList<DepartmentInfo> deps;
        @SerializedName("name")
        public String name;

    }


    public class DepartmentInfo {

        @SerializedName("name")
        public String name;

    }

    public class Location {

        @SerializedName("address_name")
        public String address_name;
        @SerializedName("address_detail")
        public String address_detail;
        /**
         * latitude and longitude are strings here, so callers have to parse them;
         * CollectionDetailModel reads the same keys as doubles.
         */
        @SerializedName("latitude")
        public String latitude;
        @SerializedName("longitude")
        public String longitude;


    }


    public class LinkSource {

        @SerializedName("name")
        public String name;
        @SerializedName("icon")
        public String icon;
        /**
         * name_en gives a second name for the source next to name.
         */
        @SerializedName("name_en")
        public String name_en;

    }


    public class Msg {
        @SerializedName("from_user_name")
        public String from_user_name;
        @SerializedName("text")
        public String text;
        @SerializedName("key")
        public String key;

    }
}
