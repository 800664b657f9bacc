/*
 * Binds a MessageItemCardViewModel to the card item: avatar from a URL, title with a flag,
 * description, type label and a click listener on the whole card. setVm and whole-object notices
 * set bits in mDirtyFlags and request a rebind; executeBindings then reads all six model values
 * and writes them to the views. Text sizes for description, title and type are applied only on a
 * full rebind, which the constructor starts through invalidateAll. mDirtyFlags is read and written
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCardViewModel;
import com.didi.comlab.horcrux.chat.util.CheckFastClickListener;

public class HorcruxChatItemViewCardBindingImpl extends HorcruxChatItemViewCardBinding { 

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.item_divider, 5);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public HorcruxChatItemViewCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Six slots: the root ConstraintLayout in 0, itemAvatar in 1, itemTitle in 2, itemDescription
    // in 3, itemType in 4 and itemDivider in 5.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds)); 
  }
  private HorcruxChatItemViewCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
      , (android.widget.ImageView) bindings[1]
      , (android.widget.TextView) bindings[3]
      , (View) bindings[5]
      , (android.widget.TextView) bindings[2]
      , (android.widget.TextView) bindings[4]
      );
    // Clears the lookup tags of the four bound children; the divider, found by id, is left as it
    // is.
    this.itemAvatar.setTag(null);
    this.itemDescription.setTag(null);
    this.itemTitle.setTag(null);
    this.itemType.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets 0x2 so the first pass both fills the views and applies the text sizes.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Overwrites any pending 0x1; the model is still read on the next pass because the read
        // block tests 0x3.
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
   * Returns true only for BR.vm; any other id is ignored and reported as not set.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((MessageItemCardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable MessageItemCardViewModel Vm) {
    // Moves the listener in slot 0 from the previous model to this one, or only removes it when
    // the model is null.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    // Marks only 0x1, so the next pass rewrites content and listener but not the text sizes.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((MessageItemCardViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(MessageItemCardViewModel VmObj, int fieldId) {
    // Only a whole-object notice (BR._all) marks the views dirty; a single-property notice returns
    // false and is ignored.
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
    // Reads and clears the flags in one locked step, so changes made while this pass runs are kept
    // for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CheckFastClickListener vmOnCardItemClickListener = null;
    java.lang.CharSequence vmCardTitleFlag = null;
    java.lang.CharSequence vmCardTitle = null;
    java.lang.String vmCardDescription = null;
    java.lang.String vmCardType = null;
    java.lang.String vmCardAvatarUrl = null;
    MessageItemCardViewModel vm = mVm;

    if ((dirtyFlags & 0x3L) != 0) {



                    // With a null model all six locals stay null, so the avatar URL, title, flag,
                    // description and type are passed as null and the card loses its click
                    // listener.
                    if (vm != null) {
                        // read vm.onCardItemClickListener
                        vmOnCardItemClickListener = vm.getOnCardItemClickListener();
                        // read vm.cardTitleFlag
                        vmCardTitleFlag = vm.getCardTitleFlag();
                        // read vm.cardTitle
                        vmCardTitle = vm.getCardTitle();
                        // read vm.cardDescription
                        vmCardDescription = vm.getCardDescription();
                        // read vm.cardType
                        vmCardType = vm.getCardType();
                        // read vm.cardAvatarUrl
                        vmCardAvatarUrl = vm.getCardAvatarUrl();
                    }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseAvatarUrl(this.itemAvatar, vmCardAvatarUrl);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemDescription, vmCardDescription);
        // Title and flag are handed over together so the helper can lay them out as one text.
        com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setTextWithFlagEllipsisStart(this.itemTitle, vmCardTitle, vmCardTitleFlag);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemType, vmCardType);
        // The listener sits on the root layout, so a tap anywhere on the card reaches it.
        this.mboundView0.setOnClickListener(vmOnCardItemClickListener);
    }
    // Reached only after invalidateAll; a setVm call alone does not reapply the sizes.
    if ((dirtyFlags & 0x2L) != 0) {

        com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemDescription, (int) 12, (int) 1);
        com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTitle, (int) 16, (int) 2);
        com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemType, (int) 10, (int) 1);
    }
  }
  // dirty flag: 0x1L marks a vm change, 0x2L a full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
