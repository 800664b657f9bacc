/*
 * Locates the status bar views by id inside the inflated root and hands them to
 * ConnectStatusBinding. It has no variables or observed fields, so its rebind cycle only clears a
 * single dirty bit. invalidateAll sets the bit, executeBindings returns it to zero, and
 * hasPendingBindings reports whether that has happened yet.
 */
package com.didichuxing.rainbow.dim.adapter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.didichuxing.rainbow.dim.adapter.R;

public class ConnectStatusBindingImpl extends ConnectStatusBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Each id's number is its slot in the bindings array; slot 0 is the root.
    sViewsWithIds.put(R.id.title_view, 1);
    sViewsWithIds.put(R.id.dnd_view, 2);
    sViewsWithIds.put(R.id.connect_view, 3);
    sViewsWithIds.put(R.id.todo_task, 4);
    sViewsWithIds.put(R.id.menu_di, 5);
    sViewsWithIds.put(R.id.status_center_red_dot, 6);
    sViewsWithIds.put(R.id.menu_view, 7);
    sViewsWithIds.put(R.id.touch_view, 8);
  }

  private long mDirtyFlags = -1L;

  public ConnectStatusBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Nine slots: the root plus the eight ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ConnectStatusBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // No fields are observed. For example, menu_view sits in slot 7, so bindings[7] becomes
    // menuView, while bindings[0] is the root passed as rootLayout.
    super(bindingComponent, root, 0, (TextView) bindings[3], (TextView) bindings[2], (ImageView) bindings[5], (ImageView) bindings[7], (View) bindings[6], (ConstraintLayout) bindings[0], (TextView) bindings[1], (ImageView) bindings[4], (View) bindings[8]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Reports every variable id as accepted without storing anything.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }
}
