/*
 * Checks that FusionInitializer.init registers MultipleImagePickerModule under the
 * DonutImagePicker namespace of the JavaScript bridge. It also checks that calling its
 * chooseImages method starts the gallery activity. The module is built by reflection with a
 * container that supplies only an activity, and the method is invoked with a JSON argument. The
 * first test reads the pick parameters from the started intent. The second launches the gallery
 * from that intent and checks that its send button is off while nothing is picked.
 */
package com.garvilix.fusion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.comlab.dim.common.imagepicker.DIMImagePicker;
import com.didi.comlab.dim.common.imagepicker.ui.gallery.LocalMediaGalleryActivity;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridableContainer;
import com.didi.onehybrid.container.UpdateUIHandler;
import com.didi.onehybrid.jsbridge.ExportNamespace;
import com.didi.onehybrid.jsbridge.WebViewJavascriptBridge;
import com.garvilix.fusion.components.MultipleImagePickerModule;

import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FusionInitializerTest {

  @Test
  public void aPageCallOfTheExportedPickerOpensTheGalleryWithItsLimit() throws Exception {
    FusionInitializer.init();
    // namespaceMap is static, so it holds whatever init registered in this process, keyed by the
    // exported namespace name.
    ExportNamespace namespace = WebViewJavascriptBridge.namespaceMap.get("DonutImagePicker");
    assertEquals(MultipleImagePickerModule.class, namespace.getExportClass());
    Method chooseImages = namespace.getTargetMethod("chooseImages");
    assertNotNull(chooseImages);

    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    // The theme is set before setup because AppCompatActivity needs an AppCompat theme when it
    // creates its window.
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
    AppCompatActivity activity = controller.setup().get();
    // getConstructor finds only a public constructor taking exactly a HybridableContainer;
    // otherwise it throws NoSuchMethodException.
    Object module = namespace.getExportClass().getConstructor(HybridableContainer.class).newInstance(container(activity));
    // The JSON sets only maxCount. The expected PickParam has max size 3 and video picking off, so
    // leaving the option out means no video.
    chooseImages.invoke(module, new JSONObject().put("maxCount", 3), null);

    // getNextStartedActivity returns the intent recorded by Robolectric, so no gallery is actually
    // running in this test.
    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(LocalMediaGalleryActivity.class.getName(), started.getComponent().getClassName());
    // The pick parameters travel as a Serializable extra under key_pick_param.
    DIMImagePicker.PickParam param = (DIMImagePicker.PickParam) started.getSerializableExtra("key_pick_param");
    assertEquals(3, param.getMaxSize());
    assertEquals(false, param.getEnablePickVideo());
  }

  @Test
  public void aPageCallWithAMinimumOpensTheGalleryWithSendOffUntilAPick() throws Exception {
    FusionInitializer.init();
    ExportNamespace namespace = WebViewJavascriptBridge.namespaceMap.get("DonutImagePicker");
    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
    AppCompatActivity activity = controller.setup().get();
    Object module = namespace.getExportClass().getConstructor(HybridableContainer.class).newInstance(container(activity));
    namespace.getTargetMethod("chooseImages").invoke(module, new JSONObject().put("minCount", 1), null);

    // Here the recorded intent is used to build and run the gallery itself.
    Intent started = shadowOf(activity).getNextStartedActivity();
    // Permissions are granted before the gallery is built, so its setup sees them.
    shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
        android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // setup runs create, start and resume, and visible attaches the window so its decor view can
    // be searched.
    Activity gallery = Robolectric.buildActivity(LocalMediaGalleryActivity.class, started).setup().visible().get();
    // Runs work posted to the main looper for 100 ms, so the gallery's views settle before the
    // search.
    shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    // Nothing is picked yet, so the send button cannot return an empty pick.
    android.widget.Button send = sendButton(gallery.getWindow().getDecorView(),
        gallery.getString(com.didi.comlab.dim.common.imagepicker.R.string.di_pick_send));
    assertNotNull(send);
    assertFalse(send.isEnabled());
  }

  /**
   * Depth-first search that returns the first Button whose text starts with the label, or null if
   * none matches. startsWith still matches when text is appended after the label.
   */
  private static android.widget.Button sendButton(android.view.View view, String label) {
    if (view instanceof android.widget.Button && ((android.widget.Button) view).getText().toString().startsWith(label)) {
      return (android.widget.Button) view;
    }
    if (view instanceof android.view.ViewGroup) {
      android.view.ViewGroup group = (android.view.ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        android.widget.Button found = sendButton(group.getChildAt(i), label);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  /**
   * Only getActivity returns something: the activity the module starts the gallery from. The web
   * view, module lookup and UI handler are null, and these tests need the picker call to work
   * without them.
   */
  private static HybridableContainer container(Activity activity) {
    return new HybridableContainer() {
      @Override
      public Activity getActivity() {
        return activity;
      }

      @Override
      public FusionWebView getWebView() {
        return null;
      }

      @Override
      public Object getExportModuleInstance(Class clazz) {
        return null;
      }

      @Override
      public UpdateUIHandler getUpdateUIHandler() {
        return null;
      }
    };
  }
}
