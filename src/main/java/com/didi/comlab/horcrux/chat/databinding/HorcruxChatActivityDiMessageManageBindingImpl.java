/*
 * Binds a DiMessageManageViewModel to the manage screen, and only the toolbar's back (start) click
 * listener is driven by it. setVm and a BR._all change both set bit 0x1, and invalidateAll sets
 * 0x2. executeBindings takes and clears the mask under the lock and reapplies the listener when
 * either bit is present. Other property changes on the view model are ignored.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageManageViewModel;

public class HorcruxChatActivityDiMessageManageBindingImpl extends HorcruxChatActivityDiMessageManageBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Assigns slots 2, 3 and 4 of the five-slot bindings array to views looked up by id.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.pager_indicator, 2);
    sViewsWithIds.put(R.id.view_divider, 3);
    sViewsWithIds.put(R.id.viewPager, 4);
  }
  // views
  private final ConstraintLayout mboundView0;

  /**
   * Starts fully dirty. The constructor's invalidateAll then narrows this to 0x2.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatActivityDiMessageManageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private HorcruxChatActivityDiMessageManageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Uses one observed local field, the view model at id 0. Slot 1 holds the toolbar, and slot 0
    // is read just below as the root.
    super(bindingComponent, root, 1
        , (com.didi.comlab.horcrux.chat.view.SimpleViewPagerIndicator) bindings[2]
        , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
        , (android.view.View) bindings[3]
        , (com.didi.comlab.horcrux.chat.view.CommonIndicatorViewPager) bindings[4]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Only the root and the toolbar had their tags cleared. The three views from sViewsWithIds
    // keep theirs.
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is included in the 0x3 mask in executeBindings, so the first bind reapplies the
        // listener even before a vm is set.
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageManageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageManageViewModel Vm) {
    // Moves the observer on local field 0 to the new view model, so its notifications reach
    // onFieldChange.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageManageViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(DiMessageManageViewModel Vm, int fieldId) {
    // Only a whole-object change marks the binding dirty. A single-property notification returns
    // false and triggers no rebind.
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener vmOnBackClickListener = null;
    com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageManageViewModel vm = mVm;

    // 0x3 covers the vm bit and the invalidate bit.
    if ((dirtyFlags & 0x3L) != 0) {
                if (vm != null) {
                    // read vm.onBackClickListener
                    vmOnBackClickListener = vm.getOnBackClickListener();
                }
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null vm this passes a null listener, so the toolbar's start click is cleared
            // instead of being kept.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnBackClickListener);
        }
    }
  }
}
