/*
 * Checks that two DIMImageDrawable instances loading the same file through one shared
 * DIMImageDrawableLoader do not interfere. Detaching the first one, by setting its callback to
 * null, must not stop the second from finishing its load. A real 40 by 40 PNG is written to a temp
 * file so the load has an actual image to decode.
 */
package com.didi.comlab.dim.common.parser.drawable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DIMImageDrawableLoaderTest {

  /**
   * A callback that does nothing; the test only needs a non-null host to attach and detach.
   */
  private static final Drawable.Callback HOST = new Drawable.Callback() {
    @Override
    public void invalidateDrawable(Drawable who) {
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
    }
  };

  @Test
  public void aDetachingDrawableLeavesTheLoadOfAnotherWithTheSameAddress() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    File image = File.createTempFile("same", ".png");
    ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "png", image);
    String destination = image.getAbsolutePath();
    DIMImageDrawableLoader loader = new DIMImageDrawableLoader(context);
    DIMImageDrawable first = new DIMImageDrawable(context, destination, loader, 100, 100);
    DIMImageDrawable second = new DIMImageDrawable(context, destination, loader, 100, 100);
    first.setCallback2(HOST);
    second.setCallback2(HOST);
    // The first drawable is detached while the second, with the same destination, is still
    // attached, which is the case under test.
    first.setCallback2(null);

    long until = System.currentTimeMillis() + 10_000;
    // Polls for up to 10 seconds, idling the main looper each round so results posted there are
    // delivered. The intrinsic width stays at or below zero until the image has loaded.
    while (second.getIntrinsicWidth() <= 0 && System.currentTimeMillis() < until) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
    assertTrue(second.getIntrinsicWidth() > 0);
  }
}
