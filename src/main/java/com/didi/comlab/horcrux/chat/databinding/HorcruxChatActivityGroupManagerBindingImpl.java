/*
 * Keeps the group-manager screen's toolbar in step with its view model, whose back-click handler
 * becomes the toolbar's start-click listener. setVm registers the model as observable slot 0,
 * records bit 0x1, notifies observers of the vm variable and queues a rebind. invalidateAll
 * records bit 0x2 instead. executeBindings takes and clears the mask under the lock and, if either
 * bit is set, hands the current listener to the toolbar helper. The other five views are only
 * mapped and exposed, not updated here.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.settings.manager.GroupManagerViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public class HorcruxChatActivityGroupManagerBindingImpl extends HorcruxChatActivityGroupManagerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // The owner image, owner name, admin count, member list and permission text fill slots 2 to 6
    // by id. Slot 0 is the LinearLayout root and slot 1 is the toolbar, which is found through its
    // binding tag.
    sViewsWithIds.put(R.id.iv_owner, 2);
    sViewsWithIds.put(R.id.tv_owner, 3);
    sViewsWithIds.put(R.id.tv_admin_count, 4);
    sViewsWithIds.put(R.id.rv_manager_member, 5);
    sViewsWithIds.put(R.id.tv_view_permission, 6);
  }

  @NonNull
  private final LinearLayout mboundView0;

  /**
   * Bit 0x1 flags a model change and bit 0x2 a full refresh. The initial all-ones value keeps work
   * pending until invalidateAll sets 0x2.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatActivityGroupManagerBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Seven slots, indices 0 to 6, which is the highest index in the id table plus one.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private HorcruxChatActivityGroupManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 1 reserves one observable field, slot 0, for the model.
    super(bindingComponent, root, 1
        , (ImageView) bindings[2]
        , (RecyclerView) bindings[5]
        , (CommonToolbar) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (UrlTextView) bindings[6]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // The toolbar's tag is cleared because the toolbar carries a bound listener and was found by
    // that tag rather than by its id.
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assignment replaces a pending 0x1 with 0x2, which the 0x3 test in executeBindings
      // still catches.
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
      setVm((GroupManagerViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable GroupManagerViewModel Vm) {
    // Moves the change observer to the new model; with null, no model is observed.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    // The rebind is posted, so the views change on the next executeBindings pass, not inside this
    // call.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((GroupManagerViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(GroupManagerViewModel Vm, int fieldId) {
    // Returning true only for BR._all means the toolbar listener is refreshed on whole-object
    // changes, not on single-property ones.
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
      // Reading and zeroing happen together under the lock, so a change arriving mid-pass sets new
      // bits and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener vmOnBackClick = null;
    com.didi.comlab.horcrux.chat.settings.manager.GroupManagerViewModel vm = mVm;

    // Example: after setVm the mask is 0x1, and 0x1 & 0x3 = 1, so the handler is read; a null
    // model leaves it null.
    if ((dirtyFlags & 0x3L) != 0) {



      if (vm != null) {
        // read vm.onBackClick
        vmOnBackClick = vm.getOnBackClick();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // Runs on every pass whose mask hits 0x3, even when the listener has not changed.
      HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnBackClick);
    }
  }
}
