/*
 * Finds the binding class for a layout in this module and builds it for an inflated view. Each
 * getDataBinder turns a layout resource id into a local code through INTERNAL_LAYOUT_ID_LOOKUP,
 * checks the root view's tag, then constructs the matching binding. getLayoutId does the reverse,
 * from a tag string to a resource id, and convertBrIdToString turns a property id into its name.
 * collectDependencies returns mappers of other modules and libraries for layouts this one does not
 * know.
 */
package com.didi.comlab.dim.component.task;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.dim.component.task.databinding.DimTaskActivityPersonalTodoBindingImpl;
import com.didi.comlab.dim.component.task.databinding.DimTaskActivityTodoCreateBindingImpl;
import com.didi.comlab.dim.component.task.databinding.DimTaskSectionTodoTaskContentBindingImpl;
import com.didi.comlab.dim.component.task.databinding.DimTaskSectionTodoTaskHeaderBindingImpl;
import com.didi.comlab.dim.component.task.databinding.DimTaskViewTodoEditBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not one of these layouts".
   */
  private static final int LAYOUT_DIMTASKACTIVITYPERSONALTODO = 1;

  private static final int LAYOUT_DIMTASKACTIVITYTODOCREATE = 2;

  private static final int LAYOUT_DIMTASKSECTIONTODOTASKCONTENT = 3;

  private static final int LAYOUT_DIMTASKSECTIONTODOTASKHEADER = 4;

  private static final int LAYOUT_DIMTASKVIEWTODOEDIT = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dim_task_activity_personal_todo, LAYOUT_DIMTASKACTIVITYPERSONALTODO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dim_task_activity_todo_create, LAYOUT_DIMTASKACTIVITYTODOCREATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dim_task_section_todo_task_content, LAYOUT_DIMTASKSECTIONTODOTASKCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dim_task_section_todo_task_header, LAYOUT_DIMTASKSECTIONTODOTASKHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dim_task_view_todo_edit, LAYOUT_DIMTASKVIEWTODOEDIT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id from another module is not a key and yields 0, so the method skips the tag check
    // and returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag names the layout file and variant; the library needs it to be present
      // before a binding can be chosen.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DIMTASKACTIVITYPERSONALTODO: {
          // Only the "_0" variant of each layout is accepted; a tag for a layout that has the
          // right resource id but a different variant throws rather than returning null.
          if ("layout/dim_task_activity_personal_todo_0".equals(tag)) {
            return new DimTaskActivityPersonalTodoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dim_task_activity_personal_todo is invalid. Received: " + tag);
        }
        case  LAYOUT_DIMTASKACTIVITYTODOCREATE: {
          if ("layout/dim_task_activity_todo_create_0".equals(tag)) {
            return new DimTaskActivityTodoCreateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dim_task_activity_todo_create is invalid. Received: " + tag);
        }
        case  LAYOUT_DIMTASKSECTIONTODOTASKCONTENT: {
          if ("layout/dim_task_section_todo_task_content_0".equals(tag)) {
            return new DimTaskSectionTodoTaskContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dim_task_section_todo_task_content is invalid. Received: " + tag);
        }
        case  LAYOUT_DIMTASKSECTIONTODOTASKHEADER: {
          if ("layout/dim_task_section_todo_task_header_0".equals(tag)) {
            return new DimTaskSectionTodoTaskHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dim_task_section_todo_task_header is invalid. Received: " + tag);
        }
        case  LAYOUT_DIMTASKVIEWTODOEDIT: {
          if ("layout/dim_task_view_todo_edit_0".equals(tag)) {
            return new DimTaskViewTodoEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dim_task_view_todo_edit is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read from
    // an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked, and a null tag throws just as in the
      // single-view method.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // None of the five layouts has a case here, so for a known layout with a tag the method
      // still ends by returning null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same value as a tag that matches no layout.
    if (tag == null) {
      return 0;
    }
    // For example, "layout/dim_task_view_todo_edit_0" gives R.layout.dim_task_view_todo_edit; a
    // tag that matches nothing gives null, which the ternary turns into 0 instead of unboxing it.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only ids 0 and 1 are keys, so any other id, such as BR.title (7), gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds new mapper instances, listed in a fixed order: the base adapters mapper,
    // then the two module mappers.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.didi.comlab.dim.common.widget.DataBinderMapperImpl());
    result.add(new com.didi.comlab.horcrux.framework.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class, so its table is filled only when convertBrIdToString first reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "vm");
    }
  }

  /**
   * The keys must match the tag strings checked in getDataBinder, and each value must be a
   * resource id stored in INTERNAL_LAYOUT_ID_LOOKUP, or getLayoutId and getDataBinder would
   * disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/dim_task_activity_personal_todo_0", R.layout.dim_task_activity_personal_todo);
      sKeys.put("layout/dim_task_activity_todo_create_0", R.layout.dim_task_activity_todo_create);
      sKeys.put("layout/dim_task_section_todo_task_content_0", R.layout.dim_task_section_todo_task_content);
      sKeys.put("layout/dim_task_section_todo_task_header_0", R.layout.dim_task_section_todo_task_header);
      sKeys.put("layout/dim_task_view_todo_edit_0", R.layout.dim_task_view_todo_edit);
    }
  }
}
