/*
 * Keeps the header's avatar and checkbox in step with a BaseMessageViewModel. setVm and change
 * events from the observed model set bits in mDirtyFlags. requestRebind later runs
 * executeBindings, which takes and clears those bits under a lock and pushes only the affected
 * values to the views. Bit 0x1 means the whole model changed, 0x2 only its checked property, and
 * 0x4 a full invalidation.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageOutgoingBaseHeaderBindingImpl extends HorcruxChatItemMessageOutgoingBaseHeaderBinding  {

  /**
   * With no included layouts and no id-only views, mapBindings looks up just the two tagged views.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  /**
   * Takes an array of root views; mapBindings fills a two-slot array in which slot 0 is the
   * checkbox and slot 1 the avatar.
   */
  public HorcruxChatItemMessageOutgoingBaseHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
  }
  private HorcruxChatItemMessageOutgoingBaseHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
    // One local field is declared because only the view model, registered at index 0, is observed.
    super(bindingComponent, roots[0], 1
        , (android.widget.ImageView) bindings[1]
        , (android.widget.CheckBox) bindings[0]
        );
    // Clears the tags that were used to find the views, now that the views are held in fields.
    this.itemAvatar.setTag(null);
    this.itemCheckbox.setTag(null);
    setRootTag(roots);
    // Sets the full-invalidation bit so the first pass writes every view, even before a model is
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
      setVm((com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel Vm) {
    // Moves the change listener to the new model at index 0 before storing it, so later property
    // changes on that model reach onFieldChange.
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
        return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * BR._all marks the whole model dirty and BR.checked marks only the checkbox state; any other
   * property returns false, so no rebind is requested.
   */
  private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel Vm, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.checked) {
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
    // Snapshot and reset happen in one locked step, so a flag set during this pass schedules a new
    // pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String vmAvatarUrl = null;
    android.view.View.OnLongClickListener vmOnAuthorAvatarLongClickListenerAndroidViewViewOnLongClickListener = null;
    int vmCheckboxVisibility = 0;
    boolean vmChecked = false;
    com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel vm = mVm;
    android.view.View.OnClickListener vmOnAuthorAvatarClickListenerAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x7L) != 0) {

      // Listeners, visibility and avatar URL are read only for a model change or a full
      // invalidation; with a null model they stay null and 0, so both avatar listeners are removed
      // and the checkbox gets visibility 0 (View.VISIBLE).
      if ((dirtyFlags & 0x5L) != 0 && vm != null) {
          // read vm.onAuthorAvatarLongClickListener
          vmOnAuthorAvatarLongClickListenerAndroidViewViewOnLongClickListener = vm.getOnAuthorAvatarLongClickListener();
          // read vm.onAuthorAvatarClickListener
          vmOnAuthorAvatarClickListenerAndroidViewViewOnClickListener = vm.getOnAuthorAvatarClickListener();
          // read vm.checkboxVisibility
          vmCheckboxVisibility = vm.getCheckboxVisibility();
          // read vm.avatarUrl
          vmAvatarUrl = vm.getAvatarUrl();
      }
      if (vm != null) {
          // read vm.checked
          vmChecked = vm.getChecked();
      }
    }
    // A checked-only change, e.g. dirtyFlags 0x2, skips this block and leaves the listeners,
    // avatar and visibility as they were.
    if ((dirtyFlags & 0x5L) != 0) {

      this.itemAvatar.setOnClickListener(vmOnAuthorAvatarClickListenerAndroidViewViewOnClickListener);
      this.itemAvatar.setOnLongClickListener(vmOnAuthorAvatarLongClickListenerAndroidViewViewOnLongClickListener);
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseAvatarUrl(this.itemAvatar, vmAvatarUrl);
      this.itemCheckbox.setVisibility(vmCheckboxVisibility);
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // Runs for any dirty bit, so the checkbox always shows vm.checked, or false when vm is null.
      androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemCheckbox, vmChecked);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): vm.checked
      flag 2 (0x4L): null
    flag mapping end*/
}
