/*
 * Builds the concrete binding for the category session header. A static table assigns slots 1 to 7
 * to the header's view ids, mapBindings fills an eight-slot array from the root, and the
 * constructor passes those slots to the parent's fields. Slot 0, the root ConstraintLayout, is
 * kept here. One dirty flag guarded by the object's monitor records whether a rebind is pending.
 * invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatViewConversationCategorySessionHeaderBindingImpl extends HorcruxChatViewConversationCategorySessionHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // view_search takes slot 1 and tv_desktop_online takes slot 7. The classic header's table
    // gives several of the same ids different slots, so the two constructors' casts are not
    // interchangeable.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_search, 1);
    sViewsWithIds.put(R.id.ll_menu, 2);
    sViewsWithIds.put(R.id.ll_collapse_category, 3);
    sViewsWithIds.put(R.id.tv_collapse_category, 4);
    sViewsWithIds.put(R.id.vertical_divider, 5);
    sViewsWithIds.put(R.id.ll_desktop_online, 6);
    sViewsWithIds.put(R.id.tv_desktop_online, 7);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public HorcruxChatViewConversationCategorySessionHeaderBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 8 is the highest slot, 7, plus one for the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private HorcruxChatViewConversationCategorySessionHeaderBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (android.view.View) bindings[5]
        , (com.didi.comlab.dim.common.widget.DIMCommonSearchBarView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag once mapBindings has located the views, before the root is tagged with
    // this binding.
    this.mboundView0.setTag(null);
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
    // The flag is read and reset under one lock, so a concurrent invalidateAll is never lost
    // between the two steps.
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
