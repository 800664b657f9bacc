/*
 * Gson model for one saved favourite shown in detail. The top level gives the sender, channel,
 * time, type and plain text, and favorite_content holds the body: text, a file, a link card, or
 * lists of nested messages. Details can contain more Details through combined, so combined
 * messages form a tree of any depth. Every class implements Serializable, so the whole model can
 * be passed as one Serializable object.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CollectionDetailModel implements Serializable {

    /**
     * The id is read as a string here, while FavouriteDetail reads favorite_id as an int.
     */
    @SerializedName("favorite_id")
    public String favouriteId;
    @SerializedName("favorite_type")
    public int type;
    @SerializedName("create_time")
    public String collectionTime;
    @SerializedName("from_user_name")
    public String userName;
    @SerializedName("from_user_head_img")
    public String headUrl;
    @SerializedName("from_channel_id")
    public String channelId;
    @SerializedName("from_channel_name")
    public String groupName;
    @SerializedName("favorite_content")
    public CollectionContents collectionContents;
    /**
     * The top-level text key fills this wordDetail, which is separate from the one inside
     * collectionContents.
     */
    @SerializedName("text")
    public String wordDetail;

    /**
     * Has fields for every kind of content; only those present in the JSON are set, and the rest
     * stay null or 0.
     */
    public class CollectionContents implements Serializable {
        @SerializedName("text")
        public String wordDetail;
        @SerializedName("created_at")
        public String collectionTime;
        @SerializedName("sub_type")
        public String subType;
        @SerializedName("preview_url")
        public String previewUrl;
        @SerializedName("file_id_str")
        public String fileIdStr;
        @SerializedName("file_name")
        public String fileName;
        @SerializedName("duration")
        public int duration;
        @SerializedName("file_type")
        public String fileType;
        @SerializedName("from_user_head_img")
        public String headUrl;
        @SerializedName("file_size")
        public String fileSize;
        @SerializedName("url")
        public String fileUrl;
        @SerializedName("from_user_name")
        public String userName;
        /**
         * msgs and combined both give lists of Details, one list per key.
         */
        @SerializedName("msgs")
        public List<Details> details;
        @SerializedName("combined")
        public List<Details> combinedDetails;
        @SerializedName("link")
        public CardDetail cardDetail;
        @SerializedName("file")
        public FileDetail fileDetail;

    }

    /**
     * One nested message. Its combinedDetails can hold more Details, so code reading it has to
     * walk it recursively.
     */
    public class Details implements Serializable {

        @SerializedName("text")
        public String wordDetail;
        @SerializedName("created_at")
        public String collectionTime;
        @SerializedName("sub_type")
        public String subType;
        @SerializedName("from_user_name")
        public String userName;
        @SerializedName("from_user_head_img")
        public String headUrl;
        @SerializedName("file")
        public FileDetail fileDetail;
        @SerializedName("link")
        public CardDetail cardDetail;
        /**
         * card carries a shared contact card and location a shared place, each as its own nested
         * class.
         */
        @SerializedName("card")
        public CarteInfos carteInfos;
        @SerializedName("location")
        public LocationInfos locationInfos;
        @SerializedName("combined")
        public List<Details> combinedDetails;

    }

    public class CarteInfos implements Serializable {
        @SerializedName("user")
        public UserInfos userInfos;
    }


    public class UserInfos implements Serializable {
        @SerializedName("avatar_url")
        public String carteHeader;
        @SerializedName("fullname")
        public String carteName;
        @SerializedName("personal_url")
        public String cartePersonalUrl;
        /**
         * The key departmentInfo is camelCase, unlike the snake_case keys around it; each entry
         * gives an id and a name.
         */
        @SerializedName("departmentInfo")
        public List<RoleInfos> roleInfos;
        @SerializedName("user_flag")
        public String roleFlag;

    }

    public class RoleInfos implements Serializable {
        @SerializedName("id")
        public int roleId;
        @SerializedName("name")
        public String roleName;

    }

    public class LocationInfos implements Serializable {

        /**
         * Coordinates are doubles here, while FavouriteInfo.Location reads the same keys as
         * strings.
         */
        @SerializedName("latitude")
        public double lat;
        @SerializedName("longitude")
        public double lng;
        @SerializedName("address_name")
        public String firstAddress;
        @SerializedName("address_detail")
        public String secondAddress;

    }

    public class CardDetail implements Serializable {
        @SerializedName("image")
        public String cardIconUrl;
        @SerializedName("text")
        public String cardSummary;
        @SerializedName("title")
        public String cardTitle;
        @SerializedName("url")
        public String cardUrl;

        @SerializedName("source")
        public CardDetailSource CardDetailSource;

    }

    public class CardDetailSource  implements Serializable{

        @SerializedName("name")
        public String cardSourceTitle;

    }


    /**
     * File payload used both in CollectionContents and in Details; a missing duration leaves 0.
     */
    public class FileDetail implements Serializable {
        @SerializedName("file_id")
        public String fileId;
        @SerializedName("url")
        public String fileUrl;
        @SerializedName("preview_url")
        public String previewUrl;
        @SerializedName("file_type")
        public String fileType;
        @SerializedName("file_name")
        public String fileName;
        @SerializedName("duration")
        public int duration;
        @SerializedName("file_size")
        public String fileSize;

    }
}
