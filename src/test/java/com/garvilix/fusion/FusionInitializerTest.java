package com.garvilix.fusion;

import static org.junit.Assert.assertEquals;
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
    ExportNamespace namespace = WebViewJavascriptBridge.namespaceMap.get("DonutImagePicker");
    assertEquals(MultipleImagePickerModule.class, namespace.getExportClass());
    Method chooseImages = namespace.getTargetMethod("chooseImages");
    assertNotNull(chooseImages);

    ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
    controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat);
    AppCompatActivity activity = controller.setup().get();
    Object module = namespace.getExportClass().getConstructor(HybridableContainer.class).newInstance(container(activity));
    chooseImages.invoke(module, new JSONObject().put("maxCount", 3), null);

    Intent started = shadowOf(activity).getNextStartedActivity();
    assertEquals(LocalMediaGalleryActivity.class.getName(), started.getComponent().getClassName());
    DIMImagePicker.PickParam param = (DIMImagePicker.PickParam) started.getSerializableExtra("key_pick_param");
    assertEquals(3, param.getMaxSize());
    assertEquals(false, param.getEnablePickVideo());
  }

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
