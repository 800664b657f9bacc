/*
 * Draws a fresh ViewfinderView, which has received no camera frame, into a 100x100 bitmap and
 * checks that the centre pixel stays transparent.
 */
package com.didichuxing.rainbow.qr.zxing.view;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scanner's overlay over the camera preview. */
@RunWith(RobolectricTestRunner.class)
public class ViewfinderViewTest {

    @Test
    public void theFirstDrawBeforeTheCameraHasAFrameDrawsNothing() {
        // A null attribute set builds the view with its defaults.
        ViewfinderView view = new ViewfinderView(RuntimeEnvironment.getApplication(), null);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);

        view.draw(new Canvas(bitmap));

        assertEquals(Color.TRANSPARENT, bitmap.getPixel(50, 50));
    }
}
