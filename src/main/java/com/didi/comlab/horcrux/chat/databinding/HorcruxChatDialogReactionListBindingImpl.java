/*
 * Concrete binding for the reaction list layout. Its public constructor lets
 * ViewDataBinding.mapBindings place the root and two identified views into a three-slot array,
 * then casts each slot into the parent's fields. Unlike layouts with a separate root field, the
 * root FrameLayout in slot 0 is itself flReactionListContainer. With no variables or observed
 * fields, the dirty flag only records a requested rebind, which executeBindings clears.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatDialogReactionListBindingImpl extends HorcruxChatDialogReactionListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Only the icon and the names text have entries: slots 1 and 2. The root takes slot 0 without
    // an entry, giving the count of 3 passed to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_reaction_icon, 1);
    sViewsWithIds.put(R.id.tv_reaction_names, 2);
  }

  private long mDirtyFlags = -1L;

  public HorcruxChatDialogReactionListBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private HorcruxChatDialogReactionListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    // The root's tag is cleared through the parent field because slot 0 was stored there instead
    // of in a separate field.
    this.flReactionListContainer.setTag(null);
    // Stores this binding on the root view, so DataBindingUtil.getBinding can return it from that
    // view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only dirty bit. requestRebind schedules executeBindings, which resets the
        // flags to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // The initial -1L reads as pending until the first executeBindings run clears the flags.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
