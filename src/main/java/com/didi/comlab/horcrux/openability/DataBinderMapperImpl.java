/*
 * Builds binding objects for two layouts in this package, the web activity screen and the web
 * action bar. A layout resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP into
 * local number 1 or 2, then the view's tag must equal that layout's expected tag before the
 * matching BindingImpl is constructed. getLayoutId runs the reverse path, from tag string to
 * layout id, and convertBrIdToString turns property ids 0 to 7 into names. Unregistered input
 * yields null or 0, and collectDependencies names four other mappers, the framework one among
 * them.
 */
package com.didi.comlab.horcrux.openability;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.openability.databinding.DimAbilityActivityWebBindingImpl;
import com.didi.comlab.horcrux.openability.databinding.DimAbilityWebActionbarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 must
   * mean unregistered.
   */
  private static final int LAYOUT_DIMABILITYACTIVITYWEB = 1;

  private static final int LAYOUT_DIMABILITYWEBACTIONBAR = 2;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dim_ability_activity_web, LAYOUT_DIMABILITYACTIVITYWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dim_ability_web_actionbar, LAYOUT_DIMABILITYWEBACTIONBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: R.layout.dim_ability_web_actionbar gives 2; any other layout gives 0 and falls
    // through to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      } else {
        switch(localizedLayoutId) {
          case  LAYOUT_DIMABILITYACTIVITYWEB: {
            // equals is called on the literal, so a non-String tag simply fails the match; any
            // mismatch throws IllegalArgumentException naming the received tag instead of
            // returning null.
            if ("layout/dim_ability_activity_web_0".equals(tag)) {
              return new DimAbilityActivityWebBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dim_ability_activity_web is invalid. Received: " + tag);
          }
          case  LAYOUT_DIMABILITYWEBACTIONBAR: {
            if ("layout/dim_ability_web_actionbar_0".equals(tag)) {
              return new DimAbilityWebActionbarBindingImpl(bindingComponent, view);
            }
            throw new IllegalArgumentException("The tag for dim_ability_web_actionbar is invalid. Received: " + tag);
          }
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
        return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // No multi-view bindings are built here: for a registered layout it only requires the first
    // view to be tagged, then returns null as for an unknown one.
    if(localizedLayoutId > 0) {
      if(views[0].getTag() == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: layout/dim_ability_activity_web_0 yields R.layout.dim_ability_activity_web; an
    // unknown tag yields 0, unboxed only after the null check.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    int returnVal = tmpVal == null ? 0 : tmpVal;
    return returnVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.imagepicker.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.widget.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.framework.DataBinderMapperImpl());
    return result;
  }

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
      // Keys are the same tags getDataBinder checks, so both directions agree on which tag belongs
      // to which layout.
      sKeys.put("layout/dim_ability_activity_web_0", R.layout.dim_ability_activity_web);
      sKeys.put("layout/dim_ability_web_actionbar_0", R.layout.dim_ability_web_actionbar);
    }
  }
}
