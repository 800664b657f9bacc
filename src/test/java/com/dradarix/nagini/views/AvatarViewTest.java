/*
 * Checks under Robolectric that AvatarView shows one of two child views at a time. After setAlpha,
 * the letter view holds the given text and is the only one shown. A later setUri hides the letters
 * and shows only the image view.
 */
package com.dradarix.nagini.views;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.dradarix.nagini.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvatarViewTest {
  @Test
  public void showsEitherTheLettersOrTheImage() {
    Context context = RuntimeEnvironment.getApplication();
    // Test mode has to be on before Fresco.initialize, and both have to run before the AvatarView
    // is constructed.
    SoLoader.setInTestMode(); // no native libraries on the JVM
    Fresco.initialize(context);
    AvatarView avatar = new AvatarView(context);
    AlphaTextView letters = avatar.findViewById(R.id.tv_avatar);
    View image = avatar.findViewById(R.id.iv_avatar);

    avatar.setAlpha("AB");
    assertEquals("AB", letters.getText().toString());
    assertEquals(View.VISIBLE, letters.getVisibility());
    assertEquals(View.GONE, image.getVisibility());

    // The URI only has to parse. The assertions look at visibility, not at a loaded picture.
    avatar.setUri(Uri.parse("file:///avatar.png"));
    assertEquals(View.GONE, letters.getVisibility());
    assertEquals(View.VISIBLE, image.getVisibility());
  }
}
