// Stand-in for androidx.databinding.ViewDataBinding (databinding-runtime, which the registry does
// not serve): the base of the generated binding classes. It finds a layout's views by the tags
// that a data-binding layout carries ("layout/NAME_0" on the root, "binding_N" on each view bound
// by an expression, "layout/NAME_0" on the root of each included binding layout) and by the ids
// of its view table, keeps the binding of each root view, registers the bound observables, and
// runs the pending bindings on the main thread once per change (or at once through
// executePendingBindings), held back while its lifecycle owner is not started.
package androidx.databinding;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ViewDataBinding extends BaseObservable {
  private static final Map<View, ViewDataBinding> ROOTS = new WeakHashMap<>();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  protected final DataBindingComponent mBindingComponent;
  private final View mRoot;
  private final FieldListener[] mLocalFieldObservers;
  private final Runnable mRebindRunnable = () -> {
    synchronized (this) {
      mPendingRebind = false;
    }
    executePendingBindings();
  };
  private ViewDataBinding mContainingBinding;
  private LifecycleOwner mLifecycleOwner;
  private OnStartListener mOnStartListener;
  private boolean mPendingRebind;
  private boolean mIsExecutingPendingBindings;

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    mBindingComponent = (DataBindingComponent) bindingComponent;
    mRoot = root;
    mLocalFieldObservers = new FieldListener[localFieldCount];
  }

  public View getRoot() {
    return mRoot;
  }

  public abstract boolean setVariable(int variableId, Object value);

  public abstract boolean hasPendingBindings();

  public abstract void invalidateAll();

  protected abstract void executeBindings();

  protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

  public LifecycleOwner getLifecycleOwner() {
    return mLifecycleOwner;
  }

  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    if (mLifecycleOwner == lifecycleOwner) {
      return;
    }
    if (mLifecycleOwner != null) {
      mLifecycleOwner.getLifecycle().removeObserver(mOnStartListener);
    }
    mLifecycleOwner = lifecycleOwner;
    if (lifecycleOwner != null) {
      if (mOnStartListener == null) {
        mOnStartListener = new OnStartListener(this);
      }
      lifecycleOwner.getLifecycle().addObserver(mOnStartListener);
    }
  }

  /** Runs the bindings that changes left pending, now, on the calling thread. */
  public void executePendingBindings() {
    if (mContainingBinding != null) {
      mContainingBinding.executePendingBindings();
      return;
    }
    executeOwnBindings();
  }

  private void executeOwnBindings() {
    if (mIsExecutingPendingBindings) {
      requestRebind();
      return;
    }
    if (!hasPendingBindings()) {
      return;
    }
    mIsExecutingPendingBindings = true;
    try {
      executeBindings();
    } finally {
      mIsExecutingPendingBindings = false;
    }
  }

  /** An included binding runs within the pass of the binding that includes it. */
  protected static void executeBindingsOn(ViewDataBinding other) {
    other.executeOwnBindings();
  }

  protected void setContainedBinding(ViewDataBinding included) {
    if (included != null) {
      included.mContainingBinding = this;
    }
  }

  /** Schedules one pass of the bindings on the main thread; further requests join it. */
  protected void requestRebind() {
    if (mContainingBinding != null) {
      mContainingBinding.requestRebind();
      return;
    }
    if (mLifecycleOwner != null
        && !mLifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
      return; // runs on start
    }
    synchronized (this) {
      if (mPendingRebind) {
        return;
      }
      mPendingRebind = true;
    }
    MAIN.post(mRebindRunnable);
  }

  /**
   * Watches the observable of local field localFieldId (a variable of the layout) in place of the
   * one watched before; its property changes go to onFieldChange. Answers whether it changed.
   */
  protected boolean updateRegistration(int localFieldId, Observable observable) {
    FieldListener listener = mLocalFieldObservers[localFieldId];
    if (listener != null && listener.target == observable) {
      return false;
    }
    if (listener != null) {
      listener.target.removeOnPropertyChangedCallback(listener);
      mLocalFieldObservers[localFieldId] = null;
    }
    if (observable == null) {
      return listener != null;
    }
    listener = new FieldListener(this, localFieldId, observable);
    mLocalFieldObservers[localFieldId] = listener;
    observable.addOnPropertyChangedCallback(listener);
    return true;
  }

  private void handleFieldChange(int localFieldId, Object object, int fieldId) {
    if (onFieldChange(localFieldId, object, fieldId)) {
      requestRebind();
    }
  }

  protected void setRootTag(View view) {
    ROOTS.put(view, this);
  }

  protected void setRootTag(View[] views) {
    for (View view : views) {
      ROOTS.put(view, this);
    }
  }

  static ViewDataBinding getBinding(View view) {
    return view == null ? null : ROOTS.get(view);
  }

  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
        (DataBindingComponent) bindingComponent);
  }

  protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
    return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
  }

  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    mapView(bindingComponent, root, bindings, includes, viewsWithIds, true);
    return bindings;
  }

  protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots,
      int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
    Object[] bindings = new Object[numBindings];
    for (View root : roots) {
      mapView(bindingComponent, root, bindings, includes, viewsWithIds, true);
    }
    return bindings;
  }

  private static void mapView(DataBindingComponent component, View view, Object[] bindings,
      IncludedLayouts includes, SparseIntArray viewsWithIds, boolean isRoot) {
    if (getBinding(view) != null) {
      return; // the root of a layout that is bound already
    }
    int slot = -1;
    if (view.getTag() instanceof String) {
      String tag = (String) view.getTag();
      if (isRoot && tag.startsWith("layout")) {
        slot = number(tag.substring(tag.lastIndexOf('_') + 1));
      } else if (tag.startsWith("binding_")) {
        slot = number(tag.substring("binding_".length()));
      }
    }
    if (slot < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
      int byId = viewsWithIds.get(view.getId(), -1);
      if (byId >= 0 && bindings[byId] == null) {
        bindings[byId] = view;
      }
    } else if (slot >= 0 && bindings[slot] == null) {
      bindings[slot] = view;
    }
    if (!(view instanceof ViewGroup)) {
      return;
    }
    ViewGroup group = (ViewGroup) view;
    String[] included = slot >= 0 && includes != null ? includes.layouts[slot] : null;
    int nextInclude = 0;
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      int include = included == null ? -1 : findInclude(included, nextInclude, child);
      if (include >= 0) {
        nextInclude = include + 1;
        int last = lastOfInclude(group, i);
        if (last == i) {
          bindings[includes.indexes[slot][include]] =
              DataBindingUtil.bind(component, child, includes.layoutIds[slot][include]);
        } else {
          // an included <merge> layout: its roots follow one another, tagged "layout/NAME_N"
          View[] roots = new View[last - i + 1];
          for (int j = 0; j < roots.length; j++) {
            roots[j] = group.getChildAt(i + j);
          }
          bindings[includes.indexes[slot][include]] =
              DataBindingUtil.bind(component, roots, includes.layoutIds[slot][include]);
          i = last;
        }
      } else {
        mapView(component, child, bindings, includes, viewsWithIds, false);
      }
    }
  }

  /** The include that child is the root of: its tag is "layout/NAME_0" (or "layout-QUALIFIERS/"). */
  private static int findInclude(String[] layouts, int from, View child) {
    if (!(child.getTag() instanceof String)) {
      return -1;
    }
    String tag = (String) child.getTag();
    int slash = tag.indexOf('/');
    int underscore = tag.lastIndexOf('_');
    if (!tag.startsWith("layout") || slash < 0 || underscore <= slash) {
      return -1;
    }
    String name = tag.substring(slash + 1, underscore);
    for (int i = from; i < layouts.length; i++) {
      if (layouts[i].equals(name)) {
        return i;
      }
    }
    return -1;
  }

  /** The last of the siblings from first on that are roots of the same include ("NAME_1", ...). */
  private static int lastOfInclude(ViewGroup group, int first) {
    String firstTag = (String) group.getChildAt(first).getTag();
    String base = firstTag.substring(0, firstTag.lastIndexOf('_') + 1);
    int last = first;
    for (int i = first + 1; i < group.getChildCount(); i++) {
      Object tag = group.getChildAt(i).getTag();
      if (!(tag instanceof String) || !((String) tag).startsWith(base)
          || number(((String) tag).substring(base.length())) <= 0) {
        break;
      }
      last = i;
    }
    return last;
  }

  private static int number(String digits) {
    try {
      return Integer.parseInt(digits);
    } catch (NumberFormatException notANumber) {
      return -1;
    }
  }

  protected static int getBuildSdkInt() {
    return Build.VERSION.SDK_INT;
  }

  protected static boolean safeUnbox(Boolean boxed) {
    return boxed != null && boxed;
  }

  protected static int getColorFromResource(View view, int resourceId) {
    return view.getContext().getColor(resourceId);
  }

  protected static android.graphics.drawable.Drawable getDrawableFromResource(View view,
      int resourceId) {
    return view.getContext().getDrawable(resourceId);
  }

  /** The binding layouts included in a layout: for a view's slot, their names, slots and ids. */
  protected static class IncludedLayouts {
    public final String[][] layouts;
    public final int[][] indexes;
    public final int[][] layoutIds;

    public IncludedLayouts(int bindingCount) {
      layouts = new String[bindingCount][];
      indexes = new int[bindingCount][];
      layoutIds = new int[bindingCount][];
    }

    public void setIncludes(int index, String[] layouts, int[] indexes, int[] layoutIds) {
      this.layouts[index] = layouts;
      this.indexes[index] = indexes;
      this.layoutIds[index] = layoutIds;
    }
  }

  private static final class FieldListener extends Observable.OnPropertyChangedCallback {
    private final WeakReference<ViewDataBinding> binding;
    private final int localFieldId;
    final Observable target;

    FieldListener(ViewDataBinding binding, int localFieldId, Observable target) {
      this.binding = new WeakReference<>(binding);
      this.localFieldId = localFieldId;
      this.target = target;
    }

    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      ViewDataBinding owner = binding.get();
      if (owner == null) {
        target.removeOnPropertyChangedCallback(this);
      } else if (sender == target) {
        owner.handleFieldChange(localFieldId, sender, propertyId);
      }
    }
  }

  /** Runs what was held back while the owner was not started. */
  static final class OnStartListener implements LifecycleObserver {
    private final WeakReference<ViewDataBinding> binding;

    OnStartListener(ViewDataBinding binding) {
      this.binding = new WeakReference<>(binding);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
      ViewDataBinding owner = binding.get();
      if (owner != null) {
        owner.executePendingBindings();
      }
    }
  }
}
