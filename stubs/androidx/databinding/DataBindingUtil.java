// Stand-in for androidx.databinding.DataBindingUtil (databinding-runtime, not served): inflates a
// data-binding layout, or takes an activity's content or a view, and hands back its binding,
// made by the program's mappers (DataBinderMapperImpl) from the layout's id.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {
  private static final DataBinderMapper MAPPER = new DataBinderMapperImpl();
  /**
   * Nothing in this stub assigns this field, so every call that uses the default component passes
   * null. The public class lets setDefaultComponent set it.
   */
  private static DataBindingComponent defaultComponent;

  private DataBindingUtil() {
  }

  public static DataBindingComponent getDefaultComponent() {
    return defaultComponent;
  }

  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, layoutId, parent, attachToParent, defaultComponent);
  }

  /** With attachToParent, the layout's views are added to parent and bound there. */
  public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, DataBindingComponent bindingComponent) {
    boolean intoParent = parent != null && attachToParent;
    int first = intoParent ? parent.getChildCount() : 0;
    View view = inflater.inflate(layoutId, parent, attachToParent);
    if (intoParent) {
      return bindChildren(bindingComponent, parent, first, layoutId);
    }
    return bind(bindingComponent, view, layoutId);
  }

  public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
    activity.setContentView(layoutId);
    ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
    return bindChildren(defaultComponent, content, 0, layoutId);
  }

  public static <T extends ViewDataBinding> T bind(View root) {
    return bind(root, defaultComponent);
  }

  /** The binding of a view inflated from a data-binding layout: its root tag names the layout. */
  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T bind(View root,
      DataBindingComponent bindingComponent) {
    T binding = getBinding(root);
    if (binding != null) {
      return binding;
    }
    Object tag = root.getTag();
    int layoutId = tag instanceof String ? MAPPER.getLayoutId((String) tag) : 0;
    if (layoutId == 0) {
      throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
    }
    return (T) MAPPER.getDataBinder(bindingComponent, root, layoutId);
  }

  @SuppressWarnings("unchecked")
  public static <T extends ViewDataBinding> T getBinding(View view) {
    return (T) ViewDataBinding.getBinding(view);
  }

  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root,
      int layoutId) {
    return (T) MAPPER.getDataBinder(bindingComponent, root, layoutId);
  }

  @SuppressWarnings("unchecked")
  static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View[] roots,
      int layoutId) {
    return (T) MAPPER.getDataBinder(bindingComponent, roots, layoutId);
  }

  @SuppressWarnings("unchecked")
  private static <T extends ViewDataBinding> T bindChildren(DataBindingComponent component,
      ViewGroup parent, int first, int layoutId) {
    int count = parent.getChildCount() - first;
    if (count == 1) {
      return bind(component, parent.getChildAt(first), layoutId);
    }
    View[] views = new View[count];
    for (int i = 0; i < count; i++) {
      views[i] = parent.getChildAt(first + i);
    }
    return (T) MAPPER.getDataBinder(component, views, layoutId);
  }
}
