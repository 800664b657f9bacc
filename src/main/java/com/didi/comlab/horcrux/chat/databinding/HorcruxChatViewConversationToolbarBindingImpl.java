/*
 * Builds the concrete binding for the toolbar. mapBindings fills an eleven-slot array from the
 * root using a static id-to-slot table, and the constructor casts every slot, root included, into
 * the parent's fields. The root is therefore reachable as titleBar and not through a private
 * field. Pending rebinds are tracked by one dirty flag guarded by the object's monitor.
 * invalidateAll sets the flag and requests a rebind, and executeBindings clears it.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatViewConversationToolbarBindingImpl extends HorcruxChatViewConversationToolbarBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Ids take slots 1 to 10 in the order listed. For example, di_unread_count is slot 8 and
    // arrives as the diUnreadCount TextView.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_avatar, 1);
    sViewsWithIds.put(R.id.cl_mode, 2);
    sViewsWithIds.put(R.id.tv_mode, 3);
    sViewsWithIds.put(R.id.iv_mode_flag, 4);
    sViewsWithIds.put(R.id.todo_task, 5);
    sViewsWithIds.put(R.id.menu_di, 6);
    sViewsWithIds.put(R.id.status_center_red_dot, 7);
    sViewsWithIds.put(R.id.di_unread_count, 8);
    sViewsWithIds.put(R.id.menu_add, 9);
    sViewsWithIds.put(R.id.touch_view, 10);
  }

  public HorcruxChatViewConversationToolbarBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 11 is the highest slot, 10, plus the root's slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private HorcruxChatViewConversationToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.ImageView) bindings[9]
        , (android.widget.ImageView) bindings[6]
        , (android.view.View) bindings[7]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (android.widget.ImageView) bindings[5]
        , (android.view.View) bindings[10]
        , (android.widget.TextView) bindings[3]
        );
    // titleBar is slot 0, the root, so this clears the root's tag after the views have been found.
    this.titleBar.setTag(null);
    setRootTag(root);
    // Sets the dirty flag so that the first scheduled pass runs executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flag is read and zeroed under one lock, so an invalidateAll racing with this pass either
    // precedes the read or remains set for the next pass.
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
