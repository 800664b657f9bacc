/*
 * Turns inflated layout roots into generated binding objects for two layouts, and lists three
 * other mappers through collectDependencies. A layout resource id is first mapped to a small local
 * id, then the root view's tag, which must match that layout's expected tag string, selects the
 * binding class. Tag strings also map back to resource ids, and local property ids 0 to 7 map back
 * to property names.
 */
package com.didi.comlab.dim.common.imagepicker;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.dim.common.imagepicker.databinding.DiActivityLocalMediaGalleryBindingImpl;
import com.didi.comlab.dim.common.imagepicker.databinding.DiActivityMediaPreviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_DIACTIVITYLOCALMEDIAGALLERY = 1;

  private static final int LAYOUT_DIACTIVITYMEDIAPREVIEW = 2;

  /**
   * SparseIntArray.get returns 0 for an absent key, so local ids start at 1 and a result of 0
   * means the layout is not one of these two.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.di_activity_local_media_gallery, LAYOUT_DIACTIVITYLOCALMEDIAGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.di_activity_media_preview, LAYOUT_DIACTIVITYMEDIAPREVIEW);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, and a known layout whose root has no tag fails at
      // once instead of being bound.
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIACTIVITYLOCALMEDIAGALLERY: {
          // A tag with another suffix, or one belonging to the other layout, reaches the
          // IllegalArgumentException below.
          if("layout/di_activity_local_media_gallery_0".equals(tag)) {
            return new DiActivityLocalMediaGalleryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for di_activity_local_media_gallery is invalid. Received: " + tag);
        }
        case  LAYOUT_DIACTIVITYMEDIAPREVIEW: {
          if("layout/di_activity_media_preview_0".equals(tag)) {
            return new DiActivityMediaPreviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for di_activity_media_preview is invalid. Received: " + tag);
        }
      }
    }
    // Layout ids missing from the table, such as one from another module, fall through to null.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so once a tag is found this overload returns null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unknown tags give 0, the same value as an unregistered layout; the preview tag gives
    // R.layout.di_activity_media_preview.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 7.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.widget.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Tables live in nested classes, so each is built only when first read, on the first getLayoutId
   * or convertBrIdToString call.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "checkboxEnable");
      sKeys.put(2, "checkboxTextColor");
      sKeys.put(3, "loadingVisibility");
      sKeys.put(4, "sendButtonEnable");
      sKeys.put(5, "sendButtonText");
      sKeys.put(6, "titleText");
      sKeys.put(7, "vm");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/di_activity_local_media_gallery_0", R.layout.di_activity_local_media_gallery);
      sKeys.put("layout/di_activity_media_preview_0", R.layout.di_activity_media_preview);
    }
  }
}
