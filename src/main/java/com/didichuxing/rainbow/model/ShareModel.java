/*
 * Share configuration and its Gson mapping. Channel-type constants name the share targets, and a
 * parsed ShareModel holds WeChat friend and timeline content, an SMS block and a list of channel
 * buttons, each with type and data. Both parse methods turn a JSONObject into a typed object by
 * way of its string form. On any failure they return an empty instance instead of throwing.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ShareModel implements Serializable {

    /**
     * Channel-type strings; the channel code compares them against the type carried in
     * ChannelModel or ChannelData.
     */
    public static final String SHARE_WECHAT = "shareWeixinAppmsg";
    public static final String SHARE_WECHATMOMENTS = "shareWeixinTimeline";
    public static final String SHARE_FACEBOOK = "shareFacebook";
    public static final String SHARE_EMAIL = "shareEmail";
    public static final String SHARE_FBMESSENGER = "shareFBMessenger";
    public static final String SHARE_WHATSAPP = "shareWhatsApp";
    public static final String SHARE_SMS = "shareSMS";
    public static final String SHARE_COPYLINK = "copyLink";
    public static final String SHARE_ALIPAY_FRIENDS = "shareAlipayFriends";
    public static final String SHARE_ALIPAY_TIMELINE = "shareAlipayLife";
    public static final String SHARE_QQ = "shareQqAppmsg";
    public static final String SHARE_QZONE = "shareQzone";
    public static final String SHARE_PAGE_REFRESH = "sharePageRefresh";
    public static final String SHARE_DRIVER_TRIBE_IM = "shareDriverTribeIM";
    public static final String SHARE_WECHAT_MINIAPP = "miniApp";
    public static final String SHARE_SAVE_PICTURE = "savePicture";  // 保存图片
    public static final String SHARE_TWITTER = "shareTwitter";
    public static final String SHARE_LINE = "shareLine";

    /**
     * The two WeChat blocks share WXModel but come from different keys, appmsg for friends and
     * timeline for the circle.
     */
    @SerializedName("share_weixin_appmsg")
    public WXModel mShareWXFriends;

    @SerializedName("share_weixin_timeline")
    public WXModel mShareWXCircle;

    @SerializedName("share_sms")
    public SMSModel mShareSMS;

    /**
     * Null if the JSON has no "buttons" array.
     */
    @SerializedName("buttons")
    public List<ChannelModel> channelModels;

    /**
     * Fields start as "", so a key missing from the JSON leaves an empty string rather than null,
     * because Gson builds the object with its default constructor.
     */
    public static class WXModel implements Serializable {
        //分享出去的链接
        @SerializedName("share_url")
        public String share_url = "";
        //分享出去的图片
        @SerializedName("share_img_url")
        public String share_icon_url = "";
        //分享出去的标题
        @SerializedName("share_title")
        public String share_title = "";
        //分享出去的内容
        @SerializedName("share_content")
        public String share_content = "";
    }


    public static class SMSModel implements Serializable {
        //向谁发送短信
        @SerializedName("phone")
        public String phone;
        //短信发送时，消息内容
        @SerializedName("content")
        public String content;
    }

    public static class ChannelModel implements Serializable {
        //渠道对应的数据
        @SerializedName("data")
        public ChannelData data;
        //渠道的类型
        @SerializedName("type")
        public String type;
    }

    /**
     * Title, content and url default to "", while icon, phone, type and ext stay null when absent.
     */
    public static class ChannelData implements Serializable {
        //分享出去的标题
        @SerializedName("title")
        public String share_title = "";
        //分享出去的内容
        @SerializedName("content")
        public String share_content = "";
        //分享出去的链接
        @SerializedName("url")
        public String share_url = "";
        //分享出去的图片
        @SerializedName("icon")
        public String icon;
        //电话
        @SerializedName("phone")
        public String phone;
        //类型
        @SerializedName("type")
        public String type;

        @SerializedName("ext")
        public Ext ext;
    }

    /**
     * Extra settings for the mini-program channel.
     */
    public static class Ext implements Serializable {

        /**
         * -1 stays when the key is absent, telling a missing value apart from a sent 0.
         */
        @SerializedName("miniprogramType")
        public int miniprogramType = -1;

        @SerializedName("programType")
        public int programType = -1;

        @SerializedName("appId")
        public String appId;

        @SerializedName("path")
        public String path;
    }



    /**
     * Serializes the JSONObject to text, then maps it with a new Gson. A null argument or
     * malformed content throws, and the catch returns a new ShareModel whose fields are all null,
     * so callers must still null-check the blocks.
     */
    public static ShareModel parse(JSONObject jsonObject) {
        try {
            return new Gson().fromJson(jsonObject.toString(), ShareModel.class);
        } catch (Exception e) {
            return new ShareModel();
        }
    }

    /**
     * Same steps as parse, for a single channel entry. On failure the fallback ChannelData still
     * has "" in title, content and url.
     */
    public static ChannelData parseChannelData(JSONObject jsonObject) {
        try {
            return new Gson().fromJson(jsonObject.toString(), ChannelData.class);
        } catch (Exception e) {
            return new ChannelData();
        }
    }
}
