/*
 * Ties the group-management host layout's root, toolbar and list to the binding without pushing
 * any model values into the views. The constructor maps three view slots, clears the root's tag
 * and schedules a first pass. executeBindings only resets the dirty mask, so hasPendingBindings
 * turns false after each pass. A model can be handed in through setVariable with the vm id or
 * through setVm. onFieldChange sets bit 0x1 on a whole-object change of the observable in slot 0.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.settings.GroupManagementHostViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityGroupManagementHostBindingImpl extends HorcruxChatActivityGroupManagementHostBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The toolbar is at slot 1 and the list at slot 2; slot 0 is the ConstraintLayout root.
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.recycler, 2);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Starts with all bits set so work is pending until the first pass; invalidateAll then sets it
   * to 0x2.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatActivityGroupManagementHostBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots, 0 to 2, one for each entry the constructor casts.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private HorcruxChatActivityGroupManagementHostBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (RecyclerView) bindings[2]
        , (CommonToolbar) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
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
    if (BR.vm == variableId) {
      setVm((GroupManagementHostViewModel) variable);
    }
    else {
      // Ids other than vm are refused and reported with false.
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable GroupManagementHostViewModel Vm) {
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((GroupManagementHostViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(GroupManagementHostViewModel Vm, int fieldId) {
    // Only whole-object notifications count; a single-property change returns false and requests
    // nothing.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The snapshot is taken and the field zeroed in one locked step. Since there are no bound
      // expressions, the snapshot is then not used.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
