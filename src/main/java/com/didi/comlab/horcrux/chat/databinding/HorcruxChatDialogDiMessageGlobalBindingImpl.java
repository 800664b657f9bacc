/*
 * Concrete binding for the message dialog layout. Its public constructor has
 * ViewDataBinding.mapBindings collect the root and five identified views into a six-slot array,
 * then casts each slot into the parent's fields. Slot 0 is the root ConstraintLayout and slots 1
 * to 5 follow the static id table. No variables or observed fields exist, so the dirty flag only
 * signals a requested rebind, which executeBindings clears.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.NoScrollViewPager;

public class HorcruxChatDialogDiMessageGlobalBindingImpl extends HorcruxChatDialogDiMessageGlobalBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each view id to a slot. For example, R.id.pager_message_list is slot 5, the highest, so
    // mapBindings is given 6 slots including the root's slot 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_flag, 1);
    sViewsWithIds.put(R.id.tv_title, 2);
    sViewsWithIds.put(R.id.tv_order, 3);
    sViewsWithIds.put(R.id.view_divider, 4);
    sViewsWithIds.put(R.id.pager_message_list, 5);
  }
  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public HorcruxChatDialogDiMessageGlobalBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private HorcruxChatDialogDiMessageGlobalBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots go in parameter order, not numeric order: slot 5 becomes pagerMessageList second, and
    // slot 2 becomes tvTitle fourth. A cast that does not match the layout's view type fails here.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        , (NoScrollViewPager) bindings[5]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (View) bindings[4]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view, so DataBindingUtil.getBinding can return it later.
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
      // The initial -1L makes this true until the first executeBindings run clears the flags.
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
