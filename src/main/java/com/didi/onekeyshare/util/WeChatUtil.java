package com.didi.onekeyshare.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** Conversions for the WeChat share messages. */
public final class WeChatUtil {

    private WeChatUtil() {
    }

    /** The bitmap as PNG bytes; recycled afterwards when asked. */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (needRecycle) {
            bmp.recycle();
        }
        return out.toByteArray();
    }
}
