/*
 * Binds a MessageItemInfoViewModel to a LinearLayout that holds a top decoration view and a
 * UrlTextView. setVm stores the model and marks it dirty, the base class schedules a rebind, and
 * executeBindings copies the model's info text into the text view. A bit mask guarded by a lock on
 * this object decides the work in each pass: bit 0x1 means the model changed, and bit 0x2 means a
 * full refresh, which is the only case that also applies the dynamic text sizes.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageInfoBindingImpl extends HorcruxChatItemMessageInfoBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull private final android.widget.LinearLayout mboundView0;

  /**
   * The constructor's invalidateAll call replaces this value with 0x2, so the first pass is
   * treated as a full refresh.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatItemMessageInfoBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There are three binding slots: index 0 is the root layout, 1 the top decoration and 2 the
    // info text view, matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  // Creates the binding.
  private HorcruxChatItemMessageInfoBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View view, Object[] bindings) {
    super(bindingComponent, view, 1
        , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[2]
        , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
        );
    this.itemInfo.setTag(null);
    this.itemTopDecoration.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // This assigns the mask rather than OR-ing into it, so a pending 0x1 is absorbed; 0x2 alone
      // still passes the 0x3 test, so the text is rebound as well.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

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
    if (BR.vm == variableId) {
      setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemInfoViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemInfoViewModel Vm) {
    // The model is observed in local field 0, so a later notification from it reaches
    // onFieldChange; this call replaces any earlier registration in that slot.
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
        return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemInfoViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemInfoViewModel Vm, int fieldId) {
    // Only a whole-object notification marks the model dirty; a change to one named property
    // returns false and triggers no rebind.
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
      // Copying and clearing the flags inside the lock means a setVm that arrives during the pass
      // sets fresh bits and schedules another pass instead of being lost.
      mDirtyFlags = 0;
    }
    java.lang.CharSequence vmInfoText = null;
    com.didi.comlab.horcrux.chat.message.vm.MessageItemInfoViewModel vm = mVm;

    // Example: after setVm alone the flags are 0x1, so the text is rebound while the 0x2 block
    // below is skipped; with a null model the text view receives null.
    if ((dirtyFlags & 0x3L) != 0) {
      // read vm.infoText
      if (vm != null) {
        vmInfoText = vm.getInfoText();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemInfo, vmInfoText);
    }
    if ((dirtyFlags & 0x2L) != 0) {

      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemInfo, 12, 1);
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
    }
  }
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): null
    flag mapping end*/
}
