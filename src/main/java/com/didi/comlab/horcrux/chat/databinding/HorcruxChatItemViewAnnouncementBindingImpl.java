/*
 * Binds a MessageItemAnnouncementViewModel to the announcement item views. setVm and whole-object
 * change notices from the model set bits in mDirtyFlags and request a rebind; executeBindings
 * later reads the model once and writes its text and copy listener to itemInfo. A full rebind,
 * which the constructor starts through invalidateAll, also calls setDynamicTextSize on both text
 * views, while a plain model swap skips that step. Every read and write of mDirtyFlags happens
 * under the object lock.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel;

public class HorcruxChatItemViewAnnouncementBindingImpl extends HorcruxChatItemViewAnnouncementBinding { 

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.item_divider, 3);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public HorcruxChatItemViewAnnouncementBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds)); 
  }
  private HorcruxChatItemViewAnnouncementBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observable slot 0 for the model registered in setVm.
    super(bindingComponent, root, 1
      , (View) bindings[3]
      , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[1]
      , (android.widget.TextView) bindings[2]
      );
    // Clears the tags that mapBindings used to locate these views.
    this.itemInfo.setTag(null);
    this.itemTitle.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks a full rebind so the first pass fills the views and applies the text sizes.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, so a pending 0x1 is dropped; nothing is lost because
        // executeBindings reads the model whenever either bit of 0x3 is set.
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

  /**
   * Returns false for any id other than BR.vm, telling the caller this layout has no such
   * variable.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((MessageItemAnnouncementViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable MessageItemAnnouncementViewModel Vm) {
    // Moves the change listener in slot 0 from the previous model to the new one; a null model
    // only removes it.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    // Only 0x1 is set here, so the next pass refreshes text and listener but does not reapply text
    // sizes.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((MessageItemAnnouncementViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(MessageItemAnnouncementViewModel VmObj, int fieldId) {
    // Only a whole-object notice (BR._all) marks the views dirty; a notice for a single property
    // id returns false and triggers no rebind.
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
      // Taking and clearing the flags in one locked step means a change arriving while the views
      // are written sets fresh bits for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.CharSequence vmText = null;
    android.view.View.OnClickListener vmCopyTextClickListener = null;
    MessageItemAnnouncementViewModel vm = mVm;

    if ((dirtyFlags & 0x3L) != 0) {



                    // With a null model both locals stay null, so itemInfo gets a null listener
                    // and null text.
                    if (vm != null) {
                        // read vm.text
                        vmText = vm.getText();
                        // read vm.copyTextClickListener
                        vmCopyTextClickListener = vm.getCopyTextClickListener();
                    }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        this.itemInfo.setOnClickListener(vmCopyTextClickListener);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemInfo, vmText);
    }
    if ((dirtyFlags & 0x2L) != 0) {

        // Runs only when 0x2 is set, that is after invalidateAll, not after setVm alone.
        com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemInfo, (int) 16, (int) 2);
        com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTitle, (int) 10, (int) 1);
    }
  }
  // dirty flag: 0x1L marks a vm change, 0x2L a full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
