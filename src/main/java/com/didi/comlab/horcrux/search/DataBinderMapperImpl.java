/*
 * Resolves layout resource ids and layout tags to the binding classes of this module's eleven
 * layouts, and turns property ids into names. getDataBinder turns a layout id into a small local
 * number through INTERNAL_LAYOUT_ID_LOOKUP, checks that the root view carries the matching layout
 * tag, and builds the binding. getLayoutId goes the other way, from tag string to resource id.
 * Layouts this module does not own give null or 0, and collectDependencies lists the other mappers
 * it is paired with.
 */
package com.didi.comlab.horcrux.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.search.databinding.ActivitChatRecordSelectedBindingImpl;
import com.didi.comlab.horcrux.search.databinding.ActivityFragmentDetailBindingImpl;
import com.didi.comlab.horcrux.search.databinding.ActivityGlobalSearchResultBindingImpl;
import com.didi.comlab.horcrux.search.databinding.FragmentAllCategoryBindingImpl;
import com.didi.comlab.horcrux.search.databinding.FragmentChatRecordResultsBindingImpl;
import com.didi.comlab.horcrux.search.databinding.FragmentChatRecordResultsDBindingImpl;
import com.didi.comlab.horcrux.search.databinding.FragmentGroupCategoryBindingImpl;
import com.didi.comlab.horcrux.search.databinding.FragmentGroupChatRecordResultsBindingImpl;
import com.didi.comlab.horcrux.search.databinding.FragmentGroupMultiResultsBindingImpl;
import com.didi.comlab.horcrux.search.databinding.FragmentToolResultsBindingImpl;
import com.didi.comlab.horcrux.search.databinding.FragmentUserResultsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers 1 to 11 serve as switch keys. 0 is left free because SparseIntArray.get returns
   * 0 for a missing key, and the code reads 0 as not one of this module's layouts.
   */
  private static final int LAYOUT_ACTIVITCHATRECORDSELECTED = 1;

  private static final int LAYOUT_ACTIVITYFRAGMENTDETAIL = 2;

  private static final int LAYOUT_ACTIVITYGLOBALSEARCHRESULT = 3;

  private static final int LAYOUT_FRAGMENTALLCATEGORY = 4;

  private static final int LAYOUT_FRAGMENTCHATRECORDRESULTS = 5;

  private static final int LAYOUT_FRAGMENTCHATRECORDRESULTSD = 6;

  private static final int LAYOUT_FRAGMENTGROUPCATEGORY = 7;

  private static final int LAYOUT_FRAGMENTGROUPCHATRECORDRESULTS = 8;

  private static final int LAYOUT_FRAGMENTGROUPMULTIRESULTS = 9;

  private static final int LAYOUT_FRAGMENTTOOLRESULTS = 10;

  private static final int LAYOUT_FRAGMENTUSERRESULTS = 11;

  /**
   * Sized for the 11 layouts. It is filled once when the class loads and only read after that.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(11);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activit_chat_record_selected, LAYOUT_ACTIVITCHATRECORDSELECTED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fragment_detail, LAYOUT_ACTIVITYFRAGMENTDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_global_search_result, LAYOUT_ACTIVITYGLOBALSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_category, LAYOUT_FRAGMENTALLCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_record_results, LAYOUT_FRAGMENTCHATRECORDRESULTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_chat_record_results_d, LAYOUT_FRAGMENTCHATRECORDRESULTSD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_category, LAYOUT_FRAGMENTGROUPCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_chat_record_results, LAYOUT_FRAGMENTGROUPCHATRECORDRESULTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_group_multi_results, LAYOUT_FRAGMENTGROUPMULTIRESULTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_tool_results, LAYOUT_FRAGMENTTOOLRESULTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_results, LAYOUT_FRAGMENTUSERRESULTS);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // For example, a layout id from another module is absent here, so get returns 0, the check
    // below fails, and the method ends with null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A view inflated through data binding keeps its layout tag on the root until its binding
      // constructor clears it. A missing tag means the view did not come from a data-binding
      // layout, or it has already been bound.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITCHATRECORDSELECTED: {
          // The tag must name this layout with the _0 suffix; any other string that reaches this
          // case is rejected below.
          if("layout/activit_chat_record_selected_0".equals(tag)) {
            return new ActivitChatRecordSelectedBindingImpl(bindingComponent, view);
          }
          // Reaching this line means the layout id is known but the tag names a different layout,
          // so the view cannot be bound as this type.
          throw new IllegalArgumentException("The tag for activit_chat_record_selected is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFRAGMENTDETAIL: {
          if("layout/activity_fragment_detail_0".equals(tag)) {
            return new ActivityFragmentDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fragment_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYGLOBALSEARCHRESULT: {
          if("layout/activity_global_search_result_0".equals(tag)) {
            return new ActivityGlobalSearchResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_global_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLCATEGORY: {
          if("layout/fragment_all_category_0".equals(tag)) {
            return new FragmentAllCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATRECORDRESULTS: {
          if("layout/fragment_chat_record_results_0".equals(tag)) {
            return new FragmentChatRecordResultsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_record_results is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHATRECORDRESULTSD: {
          if("layout/fragment_chat_record_results_d_0".equals(tag)) {
            return new FragmentChatRecordResultsDBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_chat_record_results_d is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPCATEGORY: {
          if("layout/fragment_group_category_0".equals(tag)) {
            return new FragmentGroupCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPCHATRECORDRESULTS: {
          if("layout/fragment_group_chat_record_results_0".equals(tag)) {
            return new FragmentGroupChatRecordResultsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_chat_record_results is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGROUPMULTIRESULTS: {
          if("layout/fragment_group_multi_results_0".equals(tag)) {
            return new FragmentGroupMultiResultsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_group_multi_results is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTOOLRESULTS: {
          if("layout/fragment_tool_results_0".equals(tag)) {
            return new FragmentToolResultsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_tool_results is invalid. Received: " + tag);
        }
        // Every case follows the same pattern, so a tag string and its binding class must be kept
        // in step with the entries in InnerLayoutIdLookup.
        case  LAYOUT_FRAGMENTUSERRESULTS: {
          if("layout/fragment_user_results_0".equals(tag)) {
            return new FragmentUserResultsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_results is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper does not handle the layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array has no root whose tag could be read, so the method returns null early.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root's tag is checked, and a missing tag still throws. Because no case
      // follows the check, every path then returns null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value returned for an unknown tag.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/fragment_tool_results_0" yields the fragment_tool_results resource id.
    // A string not in the table gives null from the map and so 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an absent key, so 1 gives "vm" but an id such as 29 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added: the androidx base adapters mapper and the one in
    // the horcrux.framework package.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * Kept in a nested class so its table is built only when convertBrIdToString first touches it,
   * not when the mapper class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
      sKeys.put(2, "state");
    }
  }

  /**
   * Nested for the same lazy loading. Its keys are the same tag strings that getDataBinder
   * compares against, and each one maps to a layout resource id.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activit_chat_record_selected_0", com.didi.comlab.horcrux.openability.R.layout.activit_chat_record_selected);
      sKeys.put("layout/activity_fragment_detail_0", com.didi.comlab.horcrux.openability.R.layout.activity_fragment_detail);
      sKeys.put("layout/activity_global_search_result_0", com.didi.comlab.horcrux.openability.R.layout.activity_global_search_result);
      sKeys.put("layout/fragment_all_category_0", com.didi.comlab.horcrux.openability.R.layout.fragment_all_category);
      sKeys.put("layout/fragment_chat_record_results_0", com.didi.comlab.horcrux.openability.R.layout.fragment_chat_record_results);
      sKeys.put("layout/fragment_chat_record_results_d_0", com.didi.comlab.horcrux.openability.R.layout.fragment_chat_record_results_d);
      sKeys.put("layout/fragment_group_category_0", com.didi.comlab.horcrux.openability.R.layout.fragment_group_category);
      sKeys.put("layout/fragment_group_chat_record_results_0", com.didi.comlab.horcrux.openability.R.layout.fragment_group_chat_record_results);
      sKeys.put("layout/fragment_group_multi_results_0", com.didi.comlab.horcrux.openability.R.layout.fragment_group_multi_results);
      sKeys.put("layout/fragment_tool_results_0", com.didi.comlab.horcrux.openability.R.layout.fragment_tool_results);
      sKeys.put("layout/fragment_user_results_0", com.didi.comlab.horcrux.openability.R.layout.fragment_user_results);
    }
  }
}
