/*
 * Locates the profile menu views by id in the inflated root and passes them to ProfileMenuBinding.
 * It binds no data: the single dirty bit set by invalidateAll is cleared by the next
 * executeBindings. setVariable and onFieldChange do not read their arguments.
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

public class ProfileMenuBindingImpl extends ProfileMenuBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The numbers are bindings-array slots 1 through 12; slot 0 is the root.
    sViewsWithIds.put(R.id.tv_debug, 1);
    sViewsWithIds.put(R.id.iv_avatar, 2);
    sViewsWithIds.put(R.id.cl_mode, 3);
    sViewsWithIds.put(R.id.tv_mode, 4);
    sViewsWithIds.put(R.id.iv_mode_flag, 5);
    sViewsWithIds.put(R.id.menu_add, 6);
    sViewsWithIds.put(R.id.todo_task, 7);
    sViewsWithIds.put(R.id.menu_di, 8);
    sViewsWithIds.put(R.id.menu_search, 9);
    sViewsWithIds.put(R.id.status_center_red_dot, 10);
    sViewsWithIds.put(R.id.di_unread_count, 11);
    sViewsWithIds.put(R.id.touch_view, 12);
  }

  private long mDirtyFlags = -1L;

  public ProfileMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Thirteen slots: the root plus the twelve ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private ProfileMenuBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The index for each argument must be checked against sViewsWithIds. Here modeLayout gets
    // cl_mode at index 3 while rootLayout gets the root at index 0.
    super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (TextView) bindings[1], (ImageView) bindings[2], (ImageView) bindings[5], (ImageView) bindings[6], (ImageView) bindings[8], (ImageView) bindings[9], (View) bindings[10], (ConstraintLayout) bindings[3], (ImageView) bindings[7], (View) bindings[12], (TextView) bindings[11], (TextView) bindings[4]);
    // Clears the tag on the view at index 0, which is the root passed as rootLayout.
    this.rootLayout.setTag(null);
    // Tags the root so the binding can later be looked up from that view.
    setRootTag(root);
    // Sets the dirty bit and requests the first rebind, so hasPendingBindings stays true until
    // that pass runs.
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
      // Read and reset under the lock that invalidateAll also holds.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns true for any id and stores nothing.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // No fields are observed, so no change is ever reported.
    return false;
  }
}
