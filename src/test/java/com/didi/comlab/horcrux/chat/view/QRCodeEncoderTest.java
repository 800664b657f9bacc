/*
 * Encodes a link with QRCodeEncoder.syncEncodeQRCode, adding a small solid logo, then reads the
 * bitmap back with ZXing's QRCodeReader. scan copies the bitmap's pixels into a luminance source,
 * which HybridBinarizer turns into black and white for the reader. The logo must leave the code
 * readable and the link unchanged.
 */
package com.didi.comlab.horcrux.chat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel card's QR code: scanning it gives back the channel's link, also under the logo. */
@RunWith(RobolectricTestRunner.class)
public class QRCodeEncoderTest {
  private static String scan(Bitmap bitmap) throws Exception {
    int w = bitmap.getWidth();
    int h = bitmap.getHeight();
    int[] pixels = new int[w * h];
    // A stride of w packs the rows one after another, which is the layout RGBLuminanceSource
    // expects for width w.
    bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
    return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
        new RGBLuminanceSource(w, h, pixels)))).getText();
  }

  @Test
  public void channelLinkScansBackThroughTheLogo() throws Exception {
    String link = "https://chat.example/channel?token=t0k&uid=u1&id=c42";
    // A 24-pixel solid square covers some modules of the 300-pixel code, so decoding passes only
    // if the code's error correction can still recover the link.
    Bitmap logo = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888);
    logo.eraseColor(Color.RED);

    Bitmap code = QRCodeEncoder.syncEncodeQRCode(link, 300, Color.BLACK, Color.WHITE, logo);

    assertNotNull(code);
    // Only the width is checked against the requested size of 300.
    assertEquals(300, code.getWidth());
    assertEquals(link, scan(code));
  }
}
