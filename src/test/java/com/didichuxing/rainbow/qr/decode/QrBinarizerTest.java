/*
 * Checks the scanner's AdaptiveBinarizer and BlockBinarizer against synthetic 320x240 luminance
 * frames. frame() draws a QR code, or nothing, in given grey levels. decode() wraps the frame in
 * the binarizer passed as a constructor reference and reads it with a MultiFormatReader limited to
 * QrFormats.formats. A frame without a code must end in NotFoundException.
 */
package com.didichuxing.rainbow.qr.decode;

import static org.junit.Assert.assertEquals;

import com.didichuxing.rainbow.qr.decode.binarizer.AdaptiveBinarizer;
import com.didichuxing.rainbow.qr.decode.binarizer.BlockBinarizer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import org.junit.Test;

/**
 * The scanner's own binarizers turn a camera frame (its luminance plane) into a QR code that the
 * reader decodes, with the formats the scanner falls back to.
 */
public class QrBinarizerTest {

    private static final String TEXT = "rainbow://im?vchannel=42";

    @Test
    public void adaptiveBinarizerReadsAFrame() throws Exception {
        // Strong contrast: 0x30 dark modules on a 0xD0 background.
        assertEquals(TEXT, decode(frame(TEXT, 0x30, 0xD0), AdaptiveBinarizer::new));
    }

    @Test
    public void blockBinarizerReadsADimFrame() throws Exception {
        // A dim, low-contrast frame: 0x20 modules on a 0x70 background.
        assertEquals(TEXT, decode(frame(TEXT, 0x20, 0x70), BlockBinarizer::new));
    }

    @Test(expected = NotFoundException.class)
    public void aFrameWithoutACodeIsNotFound() throws Exception {
        // A null text draws no code, and the uniform 0x80 frame gives the reader nothing to find.
        decode(frame(null, 0x80, 0x80), AdaptiveBinarizer::new);
    }

    private static String decode(LuminanceSource source, Function<LuminanceSource, Binarizer> binarizer)
            throws NotFoundException {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // POSSIBLE_FORMATS restricts the reader to the formats the scanner uses.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, QrFormats.formats);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // decodeWithState keeps the hints passed to setHints; ZXing's plain decode(image) would
        // reset them first.
        return reader.decodeWithState(new BinaryBitmap(binarizer.apply(source))).getText();
    }

    /**
     * A 320x240 grey frame (NV21's Y plane) with the code drawn dark on light in the middle.
     */
    private static LuminanceSource frame(String text, int dark, int light) throws Exception {
        int width = 320;
        int height = 240;
        // 320 × 240 × 3 / 2 = 115,200 bytes: 76,800 for the Y plane and 38,400 for chroma.
        byte[] yuv = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(yuv, (byte) light);
        if (text != null) {
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
            // For a 200-wide code: left = (320 − 200) / 2 = 60 and top = (240 − 200) / 2 = 20.
            int left = (width - code.getWidth()) / 2;
            int top = (height - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    if (code.get(x, y)) {
                        yuv[(top + y) * width + left + x] = (byte) dark;
                    }
                }
            }
        }
        // The crop covers the whole frame from (0, 0), and false means the image is not mirrored
        // horizontally.
        return new PlanarYUVLuminanceSource(yuv, width, height, 0, 0, width, height, false);
    }
}
