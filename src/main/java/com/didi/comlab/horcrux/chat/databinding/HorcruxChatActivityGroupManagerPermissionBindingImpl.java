/*
 * Maps the permission screen's root, toolbar, avatar and list into the binding, and binds no
 * values. Each binding pass therefore only clears the dirty mask. The constructor reads four
 * slots, clears the root tag and schedules the first pass; hasPendingBindings stays true only
 * until that pass runs. No observable is registered, so onFieldChange returns false for every id.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityGroupManagerPermissionBindingImpl extends HorcruxChatActivityGroupManagerPermissionBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // All three child views are found by id, at slots 1 to 3; slot 0 is the LinearLayout root.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.ivAvatar, 2);
    sViewsWithIds.put(R.id.rv_permission, 3);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * All bits set means a pass is pending from the start. The only bit this class sets is 0x1,
   * through invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatActivityGroupManagerPermissionBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private HorcruxChatActivityGroupManagerPermissionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields, since nothing here observes a model.
    super(bindingComponent, root, 0
        , (ImageView) bindings[2]
        , (RecyclerView) bindings[3]
        , (CommonToolbar) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Only one dirty bit is needed here because there are no variables to track.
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

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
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
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // With no expressions to evaluate, clearing the mask is the whole pass.
      mDirtyFlags = 0;
    }
  }
}
