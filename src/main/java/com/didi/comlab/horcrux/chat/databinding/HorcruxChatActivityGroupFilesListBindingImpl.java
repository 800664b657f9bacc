/*
 * Binds the group-files screen to its view model; the only bound value is the toolbar's
 * start-click listener, taken from the model's back-click handler. setVm registers the model as
 * observable slot 0, sets dirty bit 0x1 and requests a rebind, while invalidateAll sets bit 0x2.
 * executeBindings takes and clears the mask under the lock and, if either bit was set, passes the
 * current listener to the toolbar. Whole-object change notifications from the model come back
 * through onFieldChange and set bit 0x1 again.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.GroupFilesListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityGroupFilesListBindingImpl extends HorcruxChatActivityGroupFilesListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views found by id go into the bindings array: the refresh layout at slot 2 and the list at
    // slot 3. Slot 0 is the root, and slot 1, the toolbar, is located through its binding tag
    // instead.
    sViewsWithIds.put(R.id.refresh_layout, 2);
    sViewsWithIds.put(R.id.recycler_view, 3);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Bit 0x1 marks a changed view model and bit 0x2 a full invalidation. Starting with all bits set
   * means work is pending even before the constructor's invalidateAll narrows the mask to 0x2.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatActivityGroupFilesListBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots are mapped, indices 0 to 3, which is the highest index in the id table plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private HorcruxChatActivityGroupFilesListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One observable local field is reserved; setVm uses it for the view model.
    super(bindingComponent, root, 1
        , (RecyclerView) bindings[3]
        , (SwipeRefreshLayout) bindings[2]
        , (CommonToolbar) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    // Clearing the tags removes the binding markers left on these views once mapBindings has read
    // them.
    this.mboundView0.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    // Schedules the first binding pass so the toolbar gets its listener, which is null while no
    // model is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This overwrites rather than ORs, so a pending 0x1 is replaced by 0x2. Both bits fall
      // inside the 0x3 mask that executeBindings tests, so no update is lost.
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
      setVm((GroupFilesListViewModel) variable);
    }
    else {
      // Any id other than the model's is rejected, so a caller can see that this layout has no
      // such variable.
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable GroupFilesListViewModel Vm) {
    // Registers the new model under local field 0 so its change notifications reach onFieldChange;
    // this replaces the previous registration.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Observers of this binding learn that the vm variable changed before the rebind is queued.
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((GroupFilesListViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(GroupFilesListViewModel Vm, int fieldId) {
    // Only a whole-object notification marks the model dirty. A change to one named property
    // returns false and triggers no rebind, because the listener is read again only on a full
    // refresh.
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
      // Taking the snapshot and resetting the field happen together under the lock. A change that
      // arrives during the pass sets fresh bits and leads to another pass instead of being
      // cleared.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener vmOnClickBack = null;
    com.didi.comlab.horcrux.chat.profile.channel.GroupFilesListViewModel vm = mVm;

    // Example: after invalidateAll and then setVm the mask is 0x3, so the listener is read; with
    // mask 0 nothing runs.
    if ((dirtyFlags & 0x3L) != 0) {



      if (vm != null) {
        // read vm.onClickBack
        vmOnClickBack = vm.getOnClickBack();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // A null listener, which comes from a null model, is passed to the toolbar helper unchanged.
      HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickBack);
    }
  }
}
