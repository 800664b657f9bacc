/*
 * Builds the concrete binding for the classic header. mapBindings fills an eight-slot array from
 * the root using a static id-to-slot table, and the constructor casts slots 1 to 7 into the
 * parent's fields. It keeps slot 0, the root ConstraintLayout, for itself. Pending rebinds are
 * tracked by a single dirty flag under the object's monitor. invalidateAll sets the flag and
 * requests a rebind, and executeBindings clears it.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatViewConversationClassicHeaderBindingImpl extends HorcruxChatViewConversationClassicHeaderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot order here differs from the category header's. For example, ll_desktop_online is slot
    // 3, which the constructor passes as the llDesktopOnline argument.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.view_search, 1);
    sViewsWithIds.put(R.id.ll_menu, 2);
    sViewsWithIds.put(R.id.ll_desktop_online, 3);
    sViewsWithIds.put(R.id.tv_desktop_online, 4);
    sViewsWithIds.put(R.id.vertical_divider, 5);
    sViewsWithIds.put(R.id.ll_collapse_category, 6);
    sViewsWithIds.put(R.id.tv_collapse_category, 7);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public HorcruxChatViewConversationClassicHeaderBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 8 is the highest slot, 7, plus the root's slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private HorcruxChatViewConversationClassicHeaderBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.view.View) bindings[5]
        , (com.didi.comlab.dim.common.widget.DIMCommonSearchBarView) bindings[1]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's tag after the views have been located, ahead of tagging the root with this
    // binding.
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
    // Taking the flag and zeroing it inside one lock keeps a concurrent invalidateAll from being
    // lost between the read and the reset.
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
