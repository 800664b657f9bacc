package com.didi.onekeyshare.wrapper;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import cn.sharesdk.onekeyshare.R;

import com.didi.onekeyshare.callback.ICallback;
import com.didi.onekeyshare.entity.OneKeyShareInfo;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.sdk.util.ToastHelper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

public class DidiTribePlatform implements IPlatform {
    /**
     * Divisor that turns System.currentTimeMillis into the seconds used by DATE_ADDED and
     * DATE_MODIFIED.
     */
    private static final int MILLISECONDS_OF_SECONDS = 1000;
    /**
     * Passed to Bitmap.compress with PNG, a lossless format that ignores the quality value.
     */
    private static final int IMAGE_QUALITY = 100;
    /**
     * Set on each share and read later by saveToGallery, including when it is reached from
     * LoadHandler after share has returned.
     */
    private Context mContext;

    /**
     * Replaced on each share that has a remote image URL; LoadTask sends its result here. The
     * no-argument Handler binds to the looper of the thread that calls share.
     */
    private LoadHandler mHandler;
    /**
     * Value of Message.what telling LoadHandler that LoadTask finished loading; obj then holds the
     * decoded Bitmap.
     */
    private static final int NET_IMAGE_LOAD_SUCCESS = 0;
    private static final int NET_IMAGE_LOAD_FAILED = 1;

    @Override
    public void share(final Context context, OneKeyShareInfo info, ICallback.IPlatformShareCallback callback) {
        // Without the app, only a toast is shown; the callback is not called.
        if (!isInstallDidiTribe(context)) {
            ToastHelper.showShortInfo(context, R.string.tip_didi_tribe_not_install);
            return;
        }

        mContext = context;

        // The link branch comes first, so a share with both a url and an image sends only the
        // link.
        if (!TextUtils.isEmpty(info.url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The url and the title are both encoded for the query.
            String uri = "rainbow://im/share_link?url=" + Uri.encode(info.url) + "&title=" + Uri.encode(info.title);
            intent.setData(Uri.parse("" + uri));
            context.startActivity(intent);
            return;
        }

        // When there is no image URL, path or data, text content is shared. If content is empty
        // too, nothing happens and no callback fires.
        if (TextUtils.isEmpty(info.imageUrl) && TextUtils.isEmpty(info.imagePath) && info.imageData == null) {
            if (!TextUtils.isEmpty(info.content)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String uri = "rainbow://im/share_text?text=" + Uri.encode(info.content);
                intent.setData(Uri.parse("" + uri));
                context.startActivity(intent);
                return;
            }
        } else if (!TextUtils.isEmpty(info.imageUrl)) {
            // The image is fetched off the calling thread; the result comes back on this handler's
            // looper, where saveToGallery runs.
            mHandler = new LoadHandler(callback);
            new Thread(new LoadTask(info.imageUrl)).start();
            return;
        } else if (!TextUtils.isEmpty(info.imagePath)) {
            // A missing or unreadable file throws and is reported as onError. Data that decodes to
            // null reaches saveToGallery, which returns without any callback.
            try (FileInputStream in = new FileInputStream(info.imagePath)) {
                Bitmap icon = BitmapFactory.decodeStream(in);
                saveToGallery(icon);
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onError(SharePlatform.DIDI_TRIBE);
                }
            }
        } else if (info.imageData != null) {
            saveToGallery(info.imageData);
        }
    }

    /**
     * Returns true only when PackageManager finds the package; the not-found exception, or any
     * other exception, yields false.
     */
    private boolean isInstallDidiTribe(Context context) {
        boolean isInstalled = false;
        try {
            PackageManager packageManager = context.getPackageManager();
            // 查询应用包信息
            PackageInfo packageInfo = packageManager.getPackageInfo("com.didichuxing.rainbow", 0);
            if (packageInfo != null) {
                isInstalled = true;
            }
        } catch (Exception e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    /**
     * Inserts a PNG row into external MediaStore images and streams the bitmap into it. It then
     * clears the pending flag, sets SIZE and opens the share_image deep link with the row's
     * content URI. A null bitmap does nothing.
     */
    private void saveToGallery(Bitmap bitmap) {
        if (null == bitmap) {
            return;
        }
        try {
            // 插入图像信息
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");

            // One timestamp feeds all three date columns: DATE_ADDED and DATE_MODIFIED take
            // seconds, while DATE_TAKEN takes milliseconds. For example, 5432 ms is stored as 5
            // and 5432.
            final long current = System.currentTimeMillis();
            values.put(MediaStore.Images.Media.DATE_ADDED, current / MILLISECONDS_OF_SECONDS);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, current / MILLISECONDS_OF_SECONDS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.DATE_TAKEN, current);
                // On Android Q and later, IS_PENDING 1 keeps the row hidden from other apps until
                // it is set back to 0 after the write.
                values.put(MediaStore.Images.Media.IS_PENDING, 1);
            }

            // 保存图片
            final ContentResolver resolver = mContext.getContentResolver();
            final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            final String uriString =  uri.toString();

            int byteCount = 0;
            if (uri != null && bitmap != null) {
                OutputStream os = null;
                try {
                    // If opening or writing fails, the inserted row is deleted and the exception
                    // is rethrown to the outer catch, so no deep link is opened.
                    os = resolver.openOutputStream(uri);
                    bitmap.compress(Bitmap.CompressFormat.PNG, IMAGE_QUALITY, os);
                } catch (Exception e) {
                    resolver.delete(uri, null, null);
                    throw e;
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
                // SIZE gets the bitmap's in-memory byte count from getByteCount.
                byteCount = bitmap.getByteCount();
            } else {
                resolver.delete(uri, null, null);
            }
            values.clear();
            //适配  android q
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
            }
            values.put(MediaStore.Images.ImageColumns.SIZE, byteCount);
            resolver.update(uri, values, null, null);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The content URI string becomes the image query parameter as it is, without
            // Uri.encode.
            String shareUri = "rainbow://im/share_image?image=" + uriString;
            intent.setData(Uri.parse("" + shareUri));
            mContext.startActivity(intent);

        } catch (Exception e) {
            // Failures are only printed; the share callback is not notified from here.
            e.printStackTrace();
        }
    }

    /**
     * Runs on a plain Thread: it opens the URL stream, decodes it into a Bitmap and reports the
     * outcome to mHandler as a Message.
     */
    private class LoadTask implements Runnable {
        private String imageUrl;

        public LoadTask(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        public void run() {
            Message message = Message.obtain();
            try {
                URL pictureUrl = new URL(imageUrl);
                try (InputStream in = pictureUrl.openStream()) {
                    message.obj = BitmapFactory.decodeStream(in);
                }
                message.what = NET_IMAGE_LOAD_SUCCESS;
            } catch (MalformedURLException e) {
                message.what = NET_IMAGE_LOAD_FAILED;
            } catch (IOException e) {
                message.what = NET_IMAGE_LOAD_FAILED;
            } finally {
                // Sent in finally, so the handler gets a message on the success path and on both
                // caught failure paths.
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * Runs on the looper mHandler was created on. A success message saves the bitmap, and a
     * failure message reports onError for DIDI_TRIBE when a callback exists.
     */
    private class LoadHandler extends Handler {
        private ICallback.IPlatformShareCallback callBack;
        private LoadHandler(ICallback.IPlatformShareCallback callback) {
            this.callBack = callback;
        }
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            if (msg.what == NET_IMAGE_LOAD_SUCCESS) {
                Bitmap bitmap = (Bitmap) msg.obj;
                saveToGallery(bitmap);
            } else if (msg.what == NET_IMAGE_LOAD_FAILED) {
                if (callBack != null) {
                    callBack.onError(SharePlatform.DIDI_TRIBE);
                }
            }
        }
    }
}
