/*
 * Turns the app's share data into OneKeyShareInfo records for the ShareBuilder library, either
 * sending one record straight to a single platform or collecting a list for a share panel.
 * shareAll picks the source: when the model has channel entries, addChannelShares maps each
 * entry's type string to a platform; otherwise buildShareList uses the model's fixed WeChat
 * friend, WeChat moments and SMS fields, in that order. Each add method appends at most one record
 * to the caller's list and leaves the list unchanged when its source data is missing. The direct
 * share methods pass no callback, while shareAll forwards the caller's.
 */
package com.didichuxing.rainbow.utils;

import android.content.Context;
import android.graphics.BitmapFactory;

import androidx.fragment.app.FragmentActivity;

import com.didi.onekeyshare.ShareBuilder;
import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.model.ShareModel;
import com.didichuxing.rainbow.utils.log.AppLogger;

import java.util.ArrayList;

import didi.com.dicommon.util.StringUtil2;

public final class ShareUtils2 {

    /**
     * 通过短信分享
     */
    public static void shareBySms(FragmentActivity ativity, String phone, String smsContent) {
        // Only phone and message are set; no title, link or image goes with an SMS share.
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        shareInfo.phone = phone;
        shareInfo.smsMessage = smsContent;
        shareInfo.platform = SharePlatform.SYSTEM_MESSAGE;
        ShareBuilder.shareToPlatform(ativity, shareInfo, null);
    }

    public static void shareToWeChat(FragmentActivity ativity, String shareTitle,
                                     String shareContent, String shareUrl, String shareImageUrl, boolean toCircle) {
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        shareInfo.title = shareTitle;
        shareInfo.content = shareContent;
        shareInfo.url = shareUrl;
        shareInfo.imageUrl = shareImageUrl;
        // A bundled drawable is decoded into imageData on every call, next to the remote imageUrl,
        // so ativity must not be null because its resources are read here.
        shareInfo.imageData = BitmapFactory.decodeResource(ativity.getResources(), R.drawable.album_abc_spinner_white);
        // toCircle true targets WeChat Moments, false a WeChat chat.
        shareInfo.platform = toCircle ? SharePlatform.WXMOMENTS_PLATFORM
                : SharePlatform.WXCHAT_PLATFORM;
        ShareBuilder.shareToPlatform(ativity, shareInfo, null);
    }

    public static void shareImageToWeChat(Context activity, String filePath, boolean toCircle) {
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        // Shares a local image by its path, with no title, text or link.
        shareInfo.imagePath = filePath;
        shareInfo.imageData = BitmapFactory.decodeResource(activity.getResources(),
                R.drawable.album_abc_spinner_white);
        shareInfo.platform = toCircle ? SharePlatform.WXMOMENTS_PLATFORM
                : SharePlatform.WXCHAT_PLATFORM;
        ShareBuilder.shareToPlatform(activity, shareInfo, null);
    }

    /**
     * 分享微信小程序
     */
    public static void shareMiniApp(Context activity, ShareModel.ChannelModel channelModel) {
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        // channelModel.data must be non-null, since every field below is read through it.
        shareInfo.url = channelModel.data.share_url;
        shareInfo.title = channelModel.data.share_title;
        shareInfo.imageUrl = channelModel.data.icon;
        shareInfo.type = channelModel.data.type;
        // Mini programs go only to a WeChat chat, never to Moments.
        shareInfo.platform = SharePlatform.WXCHAT_PLATFORM;
        if (channelModel.data.ext != null) {
            shareInfo.ext = new OneKeyShareInfo.ExtInfo();
            shareInfo.ext.appId = channelModel.data.ext.appId;
            shareInfo.ext.path = channelModel.data.ext.path;
            // -1 marks miniprogramType as unset, so programType is used instead: miniprogramType
            // -1 with programType 2 sends 2, while miniprogramType 0 sends 0.
            shareInfo.ext.miniprogramType = channelModel.data.ext
                    .miniprogramType != -1 ? channelModel.data.ext.miniprogramType
                    : channelModel.data.ext.programType;
        }
        // Logs the whole record locally and remotely before sharing.
        AppLogger.getInstance().debugAndRemote("shareWXMiniApp", "shareinfo is " + shareInfo.toString());
        ShareBuilder.shareToPlatform(activity, shareInfo, null);
    }

    /**
     * Same mapping as shareMiniApp but starting from the ChannelData itself, so the two methods
     * must be kept in step when a field is added.
     */
    public static void shareMiniAppData(Context activity, ShareModel.ChannelData channelData) {
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        shareInfo.url = channelData.share_url;
        shareInfo.title = channelData.share_title;
        shareInfo.imageUrl = channelData.icon;
        shareInfo.type = channelData.type;
        shareInfo.platform = SharePlatform.WXCHAT_PLATFORM;
        if (channelData.ext != null) {
            shareInfo.ext = new OneKeyShareInfo.ExtInfo();
            shareInfo.ext.appId = channelData.ext.appId;
            shareInfo.ext.path = channelData.ext.path;
            shareInfo.ext.miniprogramType = channelData.ext
                    .miniprogramType != -1 ? channelData.ext.miniprogramType
                    : channelData.ext.programType;
        }
        AppLogger.getInstance().debugAndRemote("shareWXMiniApp", "shareinfo is " + shareInfo.toString());
        ShareBuilder.shareToPlatform(activity, shareInfo, null);
    }

    public static void shareAll(FragmentActivity activity, ShareModel shareModel,
                                ICallback.IPlatformShareCallback callback) {
        ArrayList<OneKeyShareInfo> oneKeyShareInfoList = new ArrayList<>();
        // The channel list wins whenever it has entries, even if the fixed WeChat and SMS fields
        // are also filled. A null shareModel goes to buildShareList, which returns at once, so
        // ShareBuilder gets an empty list.
        if (shareModel != null && shareModel.channelModels != null
                && StringUtil2.isNotEmpty(shareModel.channelModels)) {
            addChannelShares(shareModel, oneKeyShareInfoList);
        } else {
            buildShareList(shareModel, oneKeyShareInfoList);
        }
        // buildShare is called even when no record was added.
        ShareBuilder.buildShare(activity, oneKeyShareInfoList, callback);
    }

    public static void buildShareList(ShareModel shareModel,
                                      ArrayList<OneKeyShareInfo> oneKeyShareInfoList) {
        // A null list or model adds nothing, which leaves the caller's list as it was.
        if (oneKeyShareInfoList == null || shareModel == null) {
            return;
        }

        // These calls set the list order: WeChat friends, then Moments, then SMS.
        addWeChatFriendShare(shareModel, oneKeyShareInfoList);
        addWeChatCircleShare(shareModel, oneKeyShareInfoList);
        addSmsShare(shareModel, oneKeyShareInfoList);
    }

    public static void addSmsShare(ShareModel shareModel,
                                   ArrayList<OneKeyShareInfo> oneKeyShareInfoList) {
        // Each fixed channel is optional; a missing one just adds no entry.
        if (shareModel.mShareSMS == null) {
            return;
        }
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        shareInfo.phone = shareModel.mShareSMS.phone;
        shareInfo.smsMessage = shareModel.mShareSMS.content;
        shareInfo.platform = SharePlatform.SYSTEM_MESSAGE;
        oneKeyShareInfoList.add(shareInfo);
    }

    public static void addWeChatCircleShare(ShareModel shareModel,
                                            ArrayList<OneKeyShareInfo> oneKeyShareInfoList) {
        if (shareModel.mShareWXCircle == null) {
            return;
        }
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        shareInfo.title = shareModel.mShareWXCircle.share_title;
        shareInfo.url = shareModel.mShareWXCircle.share_url;
        shareInfo.imageUrl = shareModel.mShareWXCircle.share_icon_url;
        shareInfo.content = shareModel.mShareWXCircle.share_content;
        // Same fields as the friend share; only the platform differs.
        shareInfo.platform = SharePlatform.WXMOMENTS_PLATFORM;
        oneKeyShareInfoList.add(shareInfo);
    }

    public static void addWeChatFriendShare(ShareModel shareModel,
                                            ArrayList<OneKeyShareInfo> oneKeyShareInfoList) {
        if (shareModel.mShareWXFriends == null) {
            return;
        }
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        shareInfo.title = shareModel.mShareWXFriends.share_title;
        shareInfo.url = shareModel.mShareWXFriends.share_url;
        shareInfo.imageUrl = shareModel.mShareWXFriends.share_icon_url;
        shareInfo.content = shareModel.mShareWXFriends.share_content;
        shareInfo.platform = SharePlatform.WXCHAT_PLATFORM;
        oneKeyShareInfoList.add(shareInfo);
    }

    public static void addChannelShares(ShareModel shareModel,
                                        ArrayList<OneKeyShareInfo> oneKeyShareInfoList) {
        // size() <= 0 covers an empty channel list as well as a null one.
        if (oneKeyShareInfoList == null || shareModel == null
                || shareModel.channelModels == null || shareModel.channelModels.size() <= 0) {
            return;
        }
        for (ShareModel.ChannelModel channelModel : shareModel.channelModels) {
            // Entries without a type or data are skipped one by one instead of ending the loop, so
            // a single bad entry does not empty the panel.
            if (StringUtil2.isEmpty(channelModel.type) || channelModel.data == null) {
                continue;
            }
            // A string switch matches with equals, so types are case-sensitive; an unknown type
            // falls to default and adds nothing, and a type repeated in the list adds one record
            // each time.
            switch (channelModel.type) {
                case "shareWeixinAppmsg":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.WXCHAT_PLATFORM);
                    break;
                case "shareWeixinTimeline":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.WXMOMENTS_PLATFORM);
                    break;
                case "shareQqAppmsg":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.QQ_PLATFORM);
                    break;
                case "shareQzone":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.QZONE_PLATFORM);
                    break;
                case "shareSMS":
                    // SMS entries take a phone and body instead of title, link and icon.
                    addSmsChannelShare(channelModel.data, oneKeyShareInfoList);
                    break;
                case "shareAlipayFriends":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.ALIPAY_FRIEND_PLAFORM);
                    break;
                case "shareAlipayLife":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.ALIPAY_CIRCLE_PLAFORM);
                    break;
                case "sharePageRefresh":
                    // The refresh entry carries no share data, though it is added only when its
                    // channel has non-null data, because of the check above.
                    addRefreshShare(oneKeyShareInfoList);
                    break;
                case "shareFacebook":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.FACEBOOK_PLATFORM);
                    break;
                case "shareFBMessenger":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.MESSENGER_PLATFORM);
                    break;
                case "shareTwitter":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.TWITTER_PLATFORM);
                    break;
                case "shareWhatsApp":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.WHATSAPP_PLATFORM);
                    break;
                case "shareLine":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.LINE_PLATFORM);
                    break;
                case "shareEmail":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.EMAIL_PLATFORM);
                    break;
                case "copyLink":
                    addChannelShare(channelModel.data, oneKeyShareInfoList,
                            SharePlatform.COPY_LINK);
                    break;
                case "savePicture":
                    addChannelShare(channelModel.data, oneKeyShareInfoList, SharePlatform.SAVE_PICTURE);
                    break;
                default:
                    break;
            }
        }
    }

    public static void addChannelShare(ShareModel.ChannelData channelData,
                                       ArrayList<OneKeyShareInfo> oneKeyShareInfoList, SharePlatform sharePlatform) {
        // addChannelShares already filters null data, but this method is public and guards on its
        // own; the list itself must not be null.
        if(channelData == null){
            return ;
        }
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        // Only title, url, icon and content are copied; phone and mini-program fields stay unset.
        shareInfo.title = channelData.share_title;
        shareInfo.url = channelData.share_url;
        shareInfo.imageUrl = channelData.icon;
        shareInfo.content = channelData.share_content;
        shareInfo.platform = sharePlatform;
        oneKeyShareInfoList.add(shareInfo);
    }

    public static void addSmsChannelShare(ShareModel.ChannelData channelData,
                                          ArrayList<OneKeyShareInfo> oneKeyShareInfoList) {
        if(channelData == null){
            return ;
        }
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        shareInfo.phone = channelData.phone;
        // share_content becomes the SMS body; title, url and icon are not used.
        shareInfo.smsMessage = channelData.share_content;
        shareInfo.platform = SharePlatform.SYSTEM_MESSAGE;
        oneKeyShareInfoList.add(shareInfo);
    }

    public static void addRefreshShare(ArrayList<OneKeyShareInfo> oneKeyShareInfoList) {
        // A record with only the platform set, standing for a refresh icon in the panel.
        OneKeyShareInfo shareInfo = new OneKeyShareInfo();
        shareInfo.platform = SharePlatform.REFRESH_ICON;
        oneKeyShareInfoList.add(shareInfo);
    }
}
