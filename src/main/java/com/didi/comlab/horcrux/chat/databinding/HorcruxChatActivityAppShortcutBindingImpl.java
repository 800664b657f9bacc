/*
 * Applies the app shortcut view model to the toolbar and the default view. Three dirty bits drive
 * executeBindings: 0x1 is set when a new model is assigned or the model reports a whole-object
 * change, 0x2 when only its viewState property changes, and 0x4 by invalidateAll. The toolbar's
 * help and back listeners are re-read only for 0x1 or 0x4. The default view's state is re-read for
 * any of the three bits, so a viewState notification refreshes just that view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.openbility.AppShortcutViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

public class HorcruxChatActivityAppShortcutBindingImpl extends HorcruxChatActivityAppShortcutBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The search bar and list have ids but no expressions, so they take slots 3 and 4 after the
    // bound views in slots 0 to 2.
    sViewsWithIds.put(R.id.searchView, 3);
    sViewsWithIds.put(R.id.rv_shortcuts, 4);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public HorcruxChatActivityAppShortcutBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View view) {
    // 5 is the size of the bindings array, one slot per view index 0 to 4.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
  }

  private HorcruxChatActivityAppShortcutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (CommonDefaultView) bindings[2]
        , (RecyclerView) bindings[4]
        , (SearchBarView) bindings[3]
        , (CommonToolbar) bindings[1]
        );
    // Only the views that take expressions, plus the root container, have their tags cleared; the
    // search bar and list keep theirs.
    this.defaultView.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Replaces every earlier bit with the invalidate-all bit, which both the 0x7 and 0x5 masks
      // below match, so every value is re-applied.
      mDirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((AppShortcutViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable AppShortcutViewModel Vm) {
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((AppShortcutViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(AppShortcutViewModel Vm, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.viewState) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copy and clear under the lock, so changes that arrive during this pass set their bits for
    // the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AppShortcutViewModel vm = mVm;
    View.OnClickListener vmOnHelpClickListenerAndroidViewViewOnClickListener = null;
    CommonDefaultView.State vmViewState = null;
    View.OnClickListener vmBackIconClickListenerAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x7L) != 0) {


            // Example: a viewState change leaves the flags at 0x2, and 0x2 & 0x5 is 0, so this
            // block is skipped, while 0x2 & 0x7 is non-zero, so the state below is still read and
            // applied.
            if ((dirtyFlags & 0x5L) != 0) {

                if (vm != null) {
                    // read vm.onHelpClickListener
                    vmOnHelpClickListenerAndroidViewViewOnClickListener = vm.getOnHelpClickListener();
                    // read vm.backIconClickListener
                    vmBackIconClickListenerAndroidViewViewOnClickListener = vm.getBackIconClickListener();
                }
            }


                // Read for any dirty bit; a null model leaves the state null when it is passed to
                // CommonDefaultView.setState.
                if (vm != null) {
                    // read vm.viewState
                    vmViewState = vm.getViewState();
                }
    }
    if ((dirtyFlags & 0x7L) != 0) {

      CommonDefaultView.setState(this.defaultView, vmViewState);
    }
    if ((dirtyFlags & 0x5L) != 0) {

      // Both listeners go to the same toolbar: the help listener goes to the end action and the
      // back listener to the start action.
      HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.toolbar, vmOnHelpClickListenerAndroidViewViewOnClickListener);
      HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmBackIconClickListenerAndroidViewViewOnClickListener);
    }
  }
}
