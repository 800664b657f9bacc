/*
 * Shares to QQ or Qzone through the Tencent SDK, choosing the path by shareInfo.platform. Each
 * path builds a Bundle of share fields and creates a Tencent instance with APP_KEY. It stores a
 * new BaseUiListener in the static sUiListener before calling shareToQQ or shareToQzone. That
 * listener turns Tencent's result callbacks into IPlatformShareCallback calls. A QQ share with a
 * remote image but no target URL first downloads the image on a worker thread, then shares the
 * local copy from the UI thread.
 */
package com.didi.onekeyshare.wrapper;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.onekeyshare.util.ShareUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.tencent.connect.share.QQShare;
import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class QQPlatform implements IPlatform{

    /**
     * App id passed to Tencent.createInstance on every share path; it is public and static, so it
     * can be set before any share.
     */
    public static String APP_KEY = "YOUR_QQ_APP_ID";
    /**
     * Holds the listener from the most recent share so getQQListener can hand it out after share
     * has returned; each share replaces it.
     */
    public static IUiListener sUiListener;

    @Override
    public void share(Context context, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        // Platforms other than QQ and Qzone do nothing and get no callback.
        if (shareInfo.platform == SharePlatform.QQ_PLATFORM) {
            shareToMobileQQ(context, SharePlatform.QQ_PLATFORM, shareInfo, callback);
        } else if (shareInfo.platform == SharePlatform.QZONE_PLATFORM) {
            shareToQQZone(context, SharePlatform.QZONE_PLATFORM, shareInfo, callback);
        }
    }

    /**
     * Casts context to Activity when sharing, so a non-Activity context fails with
     * ClassCastException.
     */
    private void shareToMobileQQ(Context context, SharePlatform platform, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        Bundle bundle = new Bundle();

        Tencent mTencent = Tencent.createInstance(APP_KEY, context);

        // The URL image type needs both an image URL and a target URL. With imageUrl "a" and url
        // "b" the default type is used. With url empty, a local imagePath gives an image-only
        // share; failing that, an imageUrl starts the download path.
        if (TextUtils.isEmpty(shareInfo.imageUrl) || TextUtils.isEmpty(shareInfo.url)) {
            if (!TextUtils.isEmpty(shareInfo.imagePath)) {
                bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, shareInfo.imagePath);
            } else if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                downLoadAndShare(context, platform, shareInfo, callback);
            }
        } else {
            bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
            bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, shareInfo.imageUrl);
        }

        // The title, summary, target URL and non-empty app name are added on every branch.
        bundle.putString(QQShare.SHARE_TO_QQ_TITLE, shareInfo.title);
        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, shareInfo.content);
        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, shareInfo.url);
        if (!TextUtils.isEmpty(ShareUtil.getApplicationName(context))) {
            bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, ShareUtil.getApplicationName(context));
        }
        sUiListener = new BaseUiListener(platform, callback);
        mTencent.shareToQQ((Activity) context, bundle, sUiListener);
    }

    /**
     * Runs on a new Thread and copies the remote image into temp.jpeg under the external cache
     * dir, overwriting any earlier copy. Both the error and the share are then posted back with
     * UiThreadHandler.
     */
    private void downLoadAndShare(final Context context, final SharePlatform sharePlatform, final OneKeyShareInfo oneKeyShareInfo, final ICallback.IPlatformShareCallback shareCallback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String targetPath = context.getExternalCacheDir() + "/temp.jpeg" ;
                boolean downloaded = false;
                try {
                    URL url = new URL(oneKeyShareInfo.imageUrl);
                    try (DataInputStream dataInputStream = new DataInputStream(url.openStream());
                         FileOutputStream fos = new FileOutputStream(new File(targetPath))) {
                        byte[] buffer = new byte[1024];
                        int length;
                        // Copies up to 1024 bytes per read and stops when read returns 0 or -1 at
                        // end of stream.
                        while ((length = dataInputStream.read(buffer)) > 0) {
                            fos.write(buffer, 0, length);
                        }
                    }
                    downloaded = true;

                } catch (MalformedURLException e) {
                    Log.e("SYNC getUpdate", "malformed url error", e);
                } catch (IOException e) {
                    Log.e("SYNC getUpdate", "io error", e);
                } catch (SecurityException e) {
                    Log.e("SYNC getUpdate", "security error", e);
                }

                // Any caught failure leaves downloaded false, and onError for this platform is
                // posted to the UI thread instead of sharing.
                if (!downloaded) {
                    UiThreadHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (shareCallback != null) {
                                shareCallback.onError(sharePlatform);
                            }
                        }
                    });
                    return;
                }

                // Posted only once the download has finished.
                UiThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Builds an image-type QQ share of the downloaded file, with summary,
                        // target URL and app name but no title.
                        Bundle bundle = new Bundle();
                        Tencent mTencent = Tencent.createInstance(APP_KEY, context);

                        bundle.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
                        bundle.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, targetPath);
                        bundle.putString(QQShare.SHARE_TO_QQ_SUMMARY, oneKeyShareInfo.content);
                        bundle.putString(QQShare.SHARE_TO_QQ_TARGET_URL, oneKeyShareInfo.url);
                        if (!TextUtils.isEmpty(ShareUtil.getApplicationName(context))) {
                            bundle.putString(QQShare.SHARE_TO_QQ_APP_NAME, ShareUtil.getApplicationName(context));
                        }
                        sUiListener = new BaseUiListener(sharePlatform, shareCallback);
                        mTencent.shareToQQ((Activity) context, bundle, sUiListener);
                    }
                });
            }
        }).start();
    }

    /**
     * Always shares as image-text. An empty imageUrl is replaced by a fixed default image URL;
     * otherwise the one URL is wrapped in a one-element list, as the Qzone bundle key expects a
     * list.
     */
    private void shareToQQZone(Context context, SharePlatform platform, OneKeyShareInfo shareInfo, ICallback.IPlatformShareCallback callback) {
        Bundle bundle = new Bundle();
        Tencent mTencent = Tencent.createInstance(APP_KEY, context);
        bundle.putInt(QzoneShare.SHARE_TO_QZONE_KEY_TYPE,
                QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT);
        bundle.putString(QzoneShare.SHARE_TO_QQ_TITLE, shareInfo.title);
        bundle.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, shareInfo.content);
        bundle.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, shareInfo.url);
        if (TextUtils.isEmpty(shareInfo.imageUrl)) {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add("http://static.example/img/share_default.png");
            bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        } else {
            ArrayList<String> imageUrls = new ArrayList<>();
            imageUrls.add(shareInfo.imageUrl);
            bundle.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
        }
        if (!TextUtils.isEmpty(ShareUtil.getApplicationName(context))) {
            bundle.putString(QzoneShare.SHARE_TO_QQ_APP_NAME, ShareUtil.getApplicationName(context));
        }
        sUiListener = new BaseUiListener(platform, callback);
        mTencent.shareToQzone((Activity) context, bundle, sUiListener);
    }

    /**
     * Returns the listener from the latest share, or null if no share has run.
     */
    public static IUiListener getQQListener() {
        return sUiListener;
    }

    /**
     * Forwards Tencent's cancel, complete and error events to the stored callback, tagged with the
     * stored platform. The response object and the UiError are dropped, and a null callback turns
     * each event into a no-op.
     */
    protected static class BaseUiListener implements IUiListener {
        private SharePlatform mSharePlatform;
        private ICallback.IPlatformShareCallback mShareCallback;

        public BaseUiListener(SharePlatform sharePlatform, ICallback.IPlatformShareCallback callback) {
            mSharePlatform = sharePlatform;
            mShareCallback = callback;
        }

        @Override
        public void onCancel() {
            if (mShareCallback != null) {
                mShareCallback.onCancel(mSharePlatform);
            }
        }

        @Override
        public void onComplete(Object response) {
            if (mShareCallback != null) {
                mShareCallback.onComplete(mSharePlatform);
            }
        }

        @Override
        public void onError(UiError e) {
            if (mShareCallback != null) {
                mShareCallback.onError(mSharePlatform);
            }
        }
    }
}
