/*
 * Builds the concrete binding for the conversation layout. A static table maps each view id to a
 * slot, mapBindings fills an array of six slots from the root view, and the constructor passes
 * slots 1 to 5 to the parent's fields and keeps slot 0, the root FrameLayout. Rebinding is tracked
 * by one dirty flag guarded by the object's monitor: invalidateAll sets it and requests a rebind,
 * and executeBindings clears it.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatViewConversationBindingImpl extends HorcruxChatViewConversationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Numbering starts at 1 because slot 0 holds the root. For example, extend_header goes to slot
    // 2, which the constructor casts to ExtendListHeader.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.pull_down_layout, 1);
    sViewsWithIds.put(R.id.extend_header, 2);
    sViewsWithIds.put(R.id.recycler, 3);
    sViewsWithIds.put(R.id.stick_header_container, 4);
    sViewsWithIds.put(R.id.view_sticky, 5);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public HorcruxChatViewConversationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // The size 6 is the highest slot, 5, plus one for the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private HorcruxChatViewConversationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.didi.comlab.horcrux.chat.view.ExtendListHeader) bindings[2]
        , (com.didi.comlab.horcrux.chat.view.pullextend.PullExtendLayoutForRecyclerView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (com.didi.comlab.horcrux.core.conversation.adapter.sticky.StickyHeadContainer) bindings[4]
        , (com.didi.comlab.horcrux.chat.conversation.section.SectionConversationStickyView) bindings[5]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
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
    // The flag is read and zeroed under one lock, so an invalidateAll on another thread lands
    // either before the read or after the reset, where it leaves the flag set for the next pass.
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
