/*
 * Shares content to WeChat chat or moments through the OpenSDK IWXAPI. share() creates the static
 * api on first use, registers it, checks that WeChat is installed, picks the scene, then builds a
 * WXMediaMessage as a mini program, web page, text or image, depending on which share info fields
 * are set. When an image must come from a URL, a background thread downloads and decodes it and
 * posts a Message to a Handler subclass, which finishes the message and calls sendRequest or
 * sendMiniProgramRequest. Otherwise sendRequest runs directly. mScene and mSharePlatform are set
 * by share() and read by the handlers when a load finishes, not when it starts.
 */
package com.didi.onekeyshare.wrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.callback.ShareCallbackBridge;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.ShareUtil;
import com.didi.onekeyshare.util.WeChatUtil;
import com.didi.sdk.util.ToastHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * One instance keeps the scene and platform of its most recent share call, so a share made while
 * an earlier download is still pending changes the values the earlier handler will use.
 */
public class WechatPlatform implements IPlatform {
    public static String APP_KEY = "YOUR_WECHAT_APP_ID";//保持与微信应用的APP_KEY
    /**
     * Both load tasks put these codes in Message.what for their handlers; 0 is also the default
     * what of a freshly obtained Message.
     */
    private static final int NET_IMAGE_LOAD_SUCCESS = 0;
    private static final int NET_IMAGE_LOAD_FAILED = 1;

    //对应的0应该是WXSceneSession,朋友圈对应1  WXSceneTimeline
    private int mScene;

    /**
     * Passed to every onError call. If share sees neither WeChat platform, this keeps its previous
     * value, which is null on a fresh instance.
     */
    private SharePlatform mSharePlatform; // 平台区分，是微信好友orWX朋友圈
    private LoadHandler handler;

    /**
     * Given to its task through the constructor, so the task does not read this field when it
     * runs.
     */
    private MiniProgramLoadHandler miniProgramLoadHandler;

    //微信分享的api
    public static IWXAPI api;

    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback listener) {
        // The api is static, so it is created once with the first context passed in and then
        // shared by all instances; later contexts are not used to create it again.
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, APP_KEY, false);
        }
        api.registerApp(APP_KEY);
        // Returns after the toast without calling the listener, so callers get no onError when
        // WeChat is missing.
        if (!isAppInstalled()) {
            ToastHelper.showShortInfo(context, R.string.tip_weixin_not_install);
            return;
        }
        // For any other platform, mScene keeps its previous value, which is 0 on a fresh instance.
        if (shareInfo.platform == SharePlatform.WXCHAT_PLATFORM) { // 好友
            mScene = SendMessageToWX.Req.WXSceneSession;
            mSharePlatform = SharePlatform.WXCHAT_PLATFORM;

        } else if (shareInfo.platform == SharePlatform.WXMOMENTS_PLATFORM) {  // 朋友圈
            mScene = SendMessageToWX.Req.WXSceneTimeline;
            mSharePlatform = SharePlatform.WXMOMENTS_PLATFORM;
        }

        //用户构造向微信发送的消息
        final WXMediaMessage wxMediaMessage = new WXMediaMessage();

        // Branches are tried in order: mini program, then non-empty url as a web page, then text
        // when no image source is set, else an image. For example, an empty url with only
        // imagePath set reaches the final image branch.
        if ("miniApp".equals(shareInfo.type) && shareInfo.ext != null) {//小程序分享
            WXMiniProgramObject wxMiniProgramObject = new WXMiniProgramObject();
            wxMiniProgramObject.webpageUrl = shareInfo.url;// 兼容低版本的网页链接
            wxMiniProgramObject.miniprogramType = shareInfo.ext.miniprogramType;// 小程序版本类型
            wxMiniProgramObject.userName = shareInfo.ext.appId; // 小程序原始id
            wxMiniProgramObject.path = shareInfo.ext.path; //小程序页面路径；

            WXMediaMessage msg = new WXMediaMessage(wxMiniProgramObject);
            msg.title = shareInfo.title;                    // 小程序消息title
            msg.description = shareInfo.content;               // 小程序消息desc
            // The mini program always loads its thumbnail asynchronously. An empty imageUrl makes
            // the URL constructor throw MalformedURLException, which is an IOException, so onError
            // fires and nothing is sent.
            asyncMiniProgramShare(msg, shareInfo.imageUrl, listener);
        } else if (shareInfo.url != null && shareInfo.url.length() != 0) {//网页分享
            //创建一个文档对象
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareInfo.url;

            wxMediaMessage.title = shareInfo.title;
            wxMediaMessage.description = shareInfo.content;
            wxMediaMessage.mediaObject = webpage;
            // The thumbnail source is chosen in this order: imageUrl, then imagePath, then
            // imageData, then the bundled launcher drawable.
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                asynShare(wxMediaMessage, shareInfo.imageUrl, listener);
            } else if (!TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {
                Bitmap thumb = null;
                if (!TextUtils.isEmpty(shareInfo.imagePath)) {//imagepath不为空
                    // decodeFile returns null for a missing or undecodable file. The thumbnail is
                    // only set when the final bitmap is non-null, so the page can still be sent
                    // without one.
                    thumb = BitmapFactory.decodeFile(shareInfo.imagePath);

                    //填充白色背景
                    thumb = ShareUtil.drawBg4Bitmap(Color.WHITE, thumb);
                    thumb = ShareUtil.scale(thumb, 250.0f, 250.0f, ImageView.ScaleType.CENTER, true);

                    if (thumb != null) {
                        wxMediaMessage.setThumbImage(thumb);
                    }
                } else if (shareInfo.imageData != null) {//bitmap不为空
                    wxMediaMessage.setThumbImage(shareInfo.imageData);
                }

                wxMediaMessage.mediaObject = webpage;
                sendRequest(wxMediaMessage, listener);
            } else {
                // This fallback thumbnail is used only when the share info has no image source at
                // all.
                int width = 250;
                int height = 250;
                Bitmap logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.tone_share_ic_product_launcher);
                //填充白色背景
                logo = ShareUtil.drawBg4Bitmap(Color.WHITE, logo);
                logo = ShareUtil.scale(logo, width, height, ImageView.ScaleType.CENTER, true);
                if (logo != null) {
                    wxMediaMessage.setThumbImage(logo);
                }

                wxMediaMessage.mediaObject = webpage;
                sendRequest(wxMediaMessage, listener);
            }
        } else if (TextUtils.isEmpty(shareInfo.imageUrl) && TextUtils.isEmpty(shareInfo.imagePath) && shareInfo.imageData == null) {
            if (!TextUtils.isEmpty(shareInfo.content)) {
                WXTextObject textObject = new WXTextObject();
                textObject.text = shareInfo.content;
                wxMediaMessage.description = shareInfo.content;

                wxMediaMessage.mediaObject = textObject;
                sendRequest(wxMediaMessage, listener);
            } else {
                if (listener != null) {
                    listener.onError(mSharePlatform);//当拼装好信息后还是没有一条有效信息时就返回失败
                }
            }
        } else {
            // Reached with an empty url and at least one image source. For imageUrl, the image
            // bytes are filled in later by LoadHandler; otherwise imagePath takes precedence over
            // imageData.
            WXImageObject imgObj = new WXImageObject();
            wxMediaMessage.mediaObject = imgObj;
            if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                wxMediaMessage.title = shareInfo.title;
                wxMediaMessage.description = shareInfo.content;
                asynShare(wxMediaMessage, shareInfo.imageUrl, listener);
            } else if (!TextUtils.isEmpty(shareInfo.imagePath) || shareInfo.imageData != null) {
                if (!TextUtils.isEmpty(shareInfo.imagePath)) { //给imagepath优先
                    imgObj.imagePath = shareInfo.imagePath;
                } else if (shareInfo.imageData != null) {
                    imgObj.imageData = WeChatUtil.bmpToByteArray(shareInfo.imageData, true);
                }

                wxMediaMessage.title = shareInfo.title;
                wxMediaMessage.description = shareInfo.content;
                sendRequest(wxMediaMessage, listener);
            }
        }
    }

    /**
     * Each call replaces the shared handler; each load task keeps the handler that was current when
     * it was started, so every pending load keeps its own message and listener.
     */
    private void asynShare(WXMediaMessage wxMediaMessage, String imageUrl, ICallback.IPlatformShareCallback listener) {
        // Handler() binds to the Looper of the calling thread, so share must run on a thread with
        // a Looper whenever an image URL is used, and the result is handled back on that thread.
        handler = new LoadHandler(wxMediaMessage, listener);
        // Each download gets its own plain thread; nothing cancels it.
        new Thread(new LoadTask(imageUrl)).start();
    }

    private void asyncMiniProgramShare(WXMediaMessage wxMediaMessage, String imageUrl, ICallback.IPlatformShareCallback listener) {
        miniProgramLoadHandler = new MiniProgramLoadHandler(wxMediaMessage, listener);
        new Thread(new MiniProgramLoadTask(imageUrl, miniProgramLoadHandler)).start();
    }

    /**
     * With no api this returns silently, and the listener is neither called nor registered.
     */
    private void sendRequest(WXMediaMessage wxMediaMessage, ICallback.IPlatformShareCallback listener) {
        if (api == null) {
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Every non-mini-program message uses the "webpage" prefix, including text and image
        // shares.
        req.transaction = buildTransaction("webpage");
        req.message = wxMediaMessage;
        req.scene = mScene;
        api.sendReq(req);

        // The listener is stored in the ShareCallbackBridge singleton after sendReq, so the share
        // result reaches it through that bridge rather than through this class.
        ShareCallbackBridge.getInstance().setPlatformListener(listener);
    }

    private void sendMiniProgramRequest(WXMediaMessage wxMediaMessage, ICallback.IPlatformShareCallback listener) {
        if (api == null) {
            return;
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The scene is fixed to chat here, so a mini program requested for moments is still sent
        // to a chat.
        req.transaction = buildTransaction("miniProgram");
        req.message = wxMediaMessage;
        req.scene =  SendMessageToWX.Req.WXSceneSession ;//发送到会话
        api.sendReq(req);

        ShareCallbackBridge.getInstance().setPlatformListener(listener);
    }

    /**
     * With a clock of 12345 ms, "webpage" gives "webpage12345", and a null type gives just
     * "12345".
     */
    protected static String buildTransaction(final String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Downloads and decodes the image at imageUrl, then always posts a Message to the handler
     * captured at construction.
     */
    private class LoadTask implements Runnable {
        private String imageUrl;
        private Handler mHandler = handler;

        public LoadTask(String url) {
            imageUrl = url;
        }

        @Override
        public void run() {
            // what starts at 0, the success code. So if an unchecked exception escapes, the
            // finally block still posts a success message with a null obj before the thread ends.
            Message msg = Message.obtain();
            try {
                URL url = new URL(imageUrl);
                InputStream in = url.openStream();
                Bitmap pic;
                try {
                    // decodeStream returns null for data that is not an image. The message is
                    // still marked success with a null obj, and LoadHandler handles that
                    // separately per media type.
                    pic = BitmapFactory.decodeStream(in);
                } finally {
                    // Closing in an inner finally releases the stream even if decoding throws. A
                    // failing close is an IOException and turns the result into a failure.
                    in.close();
                }
                msg.obj = pic;
                msg.what = NET_IMAGE_LOAD_SUCCESS;
            } catch (IOException e) {
                msg.what = NET_IMAGE_LOAD_FAILED;
            } finally {
                // The message is always posted, so the share either goes out or onError fires. It
                // goes to the handler that was current when this task was created, so a later
                // asynShare call does not redirect this result.
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Finishes a URL-image share on the thread that created it, using the message and listener
     * captured at creation.
     */
    private class LoadHandler extends Handler {
        private WXMediaMessage wxMediaMessage;
        private ICallback.IPlatformShareCallback callBack;

        private LoadHandler(WXMediaMessage wxMediaMessage, ICallback.IPlatformShareCallback callBack) {
            this.wxMediaMessage = wxMediaMessage;
            this.callBack = callBack;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == NET_IMAGE_LOAD_SUCCESS) {
                Bitmap bmp = (Bitmap) msg.obj;
                // The media type tells which branch of share queued the load: WXImageObject from
                // the image branch, WXWebpageObject from the web page branch.
                WXMediaMessage.IMediaObject mediaObject = wxMediaMessage.mediaObject;
                if (mediaObject instanceof WXImageObject) {//当mediaObject是图片对象时
                    if (bmp == null) {
                        // Nothing decoded, so there is no image to share.
                        if (callBack != null) {
                            callBack.onError(mSharePlatform);
                        }
                        return;
                    }
                    ((WXImageObject) mediaObject).imageData = WeChatUtil.bmpToByteArray(bmp, false);
                } else if (mediaObject instanceof WXWebpageObject) {//当mediaObject是网页对象时
                    //填充白色背景
                    bmp = ShareUtil.drawBg4Bitmap(Color.WHITE, bmp);
                    Bitmap thumb = ShareUtil.scale(bmp, 250.0f, 250.0f, ImageView.ScaleType.CENTER, true);
                    if (thumb != null) {
                        wxMediaMessage.setThumbImage(thumb);
                    }
                }
                // The success path always ends in a send, except for an image share whose bitmap
                // is null.
                sendRequest(wxMediaMessage, callBack);
            } else if (msg.what == NET_IMAGE_LOAD_FAILED) {
                if (callBack != null) {
                    callBack.onError(mSharePlatform);
                }
            }
        }
    }

    /**
     * Downloads the mini program thumbnail and turns it into JPEG bytes on the worker thread, so
     * the handler only has to attach them.
     */
    private class MiniProgramLoadTask implements Runnable {
        private String imageUrl;
        private Handler mHandler;

        public MiniProgramLoadTask(String url, Handler handler) {
            imageUrl = url;
            mHandler = handler;
        }

        @Override
        public void run() {
            Message msg = Message.obtain();
            byte[] result;
            try {
                // If decodeStream returns null, nothing is compressed and the finally block sends
                // a message whose what is NET_IMAGE_LOAD_SUCCESS and obj is null.
                URL url = new URL(imageUrl);
                InputStream in = url.openStream();
                Bitmap pic;
                try {
                    pic = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                if (pic != null) {
                    // Quality 100 is the highest JPEG setting. The bytes go into msg.obj only when
                    // a bitmap was decoded.
                    pic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    result = baos.toByteArray();
                    msg.obj = result;
                }
                msg.what = NET_IMAGE_LOAD_SUCCESS;
            } catch (IOException e) {
                msg.what = NET_IMAGE_LOAD_FAILED;
            } finally {
                mHandler.sendMessage(msg);
            }
        }
    }

    private class MiniProgramLoadHandler extends Handler {
        private WXMediaMessage wxMediaMessage;
        private ICallback.IPlatformShareCallback callBack;

        private MiniProgramLoadHandler(WXMediaMessage wxMediaMessage, ICallback.IPlatformShareCallback callBack) {
            this.wxMediaMessage = wxMediaMessage;
            this.callBack = callBack;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == NET_IMAGE_LOAD_SUCCESS) {
                // obj is null when decoding failed, so the mini program is then sent with null
                // thumbData rather than reported as an error.
                wxMediaMessage.thumbData = (byte[]) msg.obj;
                sendMiniProgramRequest(wxMediaMessage, callBack);
            } else if (msg.what == NET_IMAGE_LOAD_FAILED) {
                if (callBack != null) {
                    callBack.onError(mSharePlatform);
                }
            }
        }
    }

    /**
     * Returns false until the first share call creates the static api.
     */
    public boolean isAppInstalled() {
        if (api == null) {
            return false;
        }
        return api.isWXAppInstalled();
    }
}
