/*
 * Binds a BaseMessageViewModel to the outgoing message footer, whose layout is inflated as an
 * array of root views; the binding takes the first of them as its main root. executeBindings reads
 * the model's listeners, receipt state, unconfirmed count, message and receipt visibility, then
 * pushes them into the receipt state view and into the MessageStateView in slot 0 through
 * HorcruxChatDataBindingUtil helpers. Bit 0x1 marks a new or notified model and bit 0x2 a full
 * refresh, which is the only case that also sets the receipt text size.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.message.view.MessageStateView;

public class HorcruxChatItemMessageOutgoingBaseFooterBindingImpl extends HorcruxChatItemMessageOutgoingBaseFooterBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
  @NonNull private final MessageStateView mboundView0;

  private long mDirtyFlags = -1L;

  public HorcruxChatItemMessageOutgoingBaseFooterBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
    // There are two slots: 0 is the MessageStateView and 1 the receipt state view, matching the
    // casts below.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 2, sIncludes, sViewsWithIds));
  }

  // Creates the binding.
  private HorcruxChatItemMessageOutgoingBaseFooterBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
    super(bindingComponent, views[0], 1
        , (com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView) bindings[1]
        );
    this.itemMessageReceiptState.setTag(null);
    this.mboundView0 = (MessageStateView) bindings[0];
    this.mboundView0.setTag(null);
    // Every root in the array is tagged, not only the one passed to super.
    setRootTag(views);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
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
      setVm((com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel Vm) {
    // Any BaseMessageViewModel subclass is accepted; it is observed in field 0 so onFieldChange
    // can pick up its notifications.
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
  private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel Vm, int fieldId) {
    // Only a whole-object notification marks the model dirty; a change to a single property
    // returns false and causes no rebind.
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
      // Clearing the flags under the lock lets a setVm made during this pass set new bits and
      // request another pass.
      mDirtyFlags = 0;
    }
    android.view.View.OnClickListener vmOnCancelClickListener = null;
    java.lang.String vmReceiptState = null;
    android.view.View.OnClickListener vmOnResendClickListener = null;
    // With a null model the count and the visibility stay 0, and 0 equals View.VISIBLE, so the
    // receipt view is shown; every listener, string and message passed on is null.
    int vmUnconfirmedCount = 0;
    com.didi.comlab.horcrux.core.data.personal.model.Message vmMessage = null;
    android.view.View.OnClickListener vmOnUnconfirmedClickListener = null;
    int vmReceiptStateVisibility = 0;
    com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel vm = mVm;
    android.view.View.OnClickListener vmOnWarningClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {
      // read vm.onCancelClickListener
      if (vm != null) {
        vmOnCancelClickListener = vm.getOnCancelClickListener();
      }

      // read vm.onResendClickListener
      if (vm != null) {
        vmOnResendClickListener = vm.getOnResendClickListener();
      }

      // read vm.receiptState
      if (vm != null) {
        vmReceiptState = vm.getReceiptState();
      }

      // read vm.unconfirmedCount
      if (vm != null) {
        vmUnconfirmedCount = vm.getUnconfirmedCount();
      }

      // read vm.message
      if (vm != null) {
        vmMessage = vm.getMessage();
      }

      // read vm.onUnconfirmedClickListener
      if (vm != null) {
        vmOnUnconfirmedClickListener = vm.getOnUnconfirmedClickListener();
      }

      // read vm.onWarningClickListener
      if (vm != null) {
        vmOnWarningClickListener = vm.getOnWarningClickListener();
      }

      // read vm.getReceiptStateVisibility()
      if (vm != null) {
        vmReceiptStateVisibility = vm.getReceiptStateVisibility();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // Tapping the receipt view calls the model's unconfirmed listener, while the receipt state
      // text and the count go through separate helpers.
      this.itemMessageReceiptState.setOnClickListener(vmOnUnconfirmedClickListener);
      this.itemMessageReceiptState.setVisibility(vmReceiptStateVisibility);
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setMessageReceiptState(this.itemMessageReceiptState, vmReceiptState);
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setMessageUnConfirmedNum(this.itemMessageReceiptState, vmUnconfirmedCount);
      // The state view receives the Message itself rather than a value derived from it; its
      // cancel, warning and resend listeners are attached after it.
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseMessageState(this.mboundView0, vmMessage);
      this.mboundView0.setOnCancelClickListener(vmOnCancelClickListener);
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setOnWarningClickListener(this.mboundView0, vmOnWarningClickListener);
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setOnResendClickListener(this.mboundView0, vmOnResendClickListener);
    }
    if ((dirtyFlags & 0x2L) != 0) {

      // This runs only on a full refresh, such as after construction or invalidateAll, and not
      // after setVm alone, since 0x1 & 0x2 is 0.
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemMessageReceiptState, 10, 1);
    }
  }
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): null
    flag mapping end*/
}
