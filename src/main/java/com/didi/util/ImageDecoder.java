/*
 * Reads a QR code out of a bitmap with ZXing: the bitmap's pixels become a luminance source, a
 * hybrid binarizer turns it into black and white, and a reader limited to QR codes searches it.
 */
package com.didi.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/** Reads the QR code that an image shows. */
public final class ImageDecoder {

    private ImageDecoder() {
    }

    /** The text of the QR code in the bitmap, or null when it shows none. */
    public static String quickDecode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel: a 1000x1000 bitmap needs a million ints, about 4 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        // TRY_HARDER makes the reader search longer, so it can find codes in harder images.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            return new MultiFormatReader().decode(image, hints).getText();
        } catch (NotFoundException e) {
            // When no QR code is found in the image, the result is null rather than an exception.
            return null;
        }
    }
}
