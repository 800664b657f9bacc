/*
 * Binds an AttachmentItemViewModel to the attachment item: border colour, title text and
 * visibility, content text and visibility, and the adapter of the image RecyclerView. setVm and
 * whole-object notices set dirty bits and request a rebind, and executeBindings reads every model
 * value in one pass before writing the views. The two text sizes are applied only on a full
 * rebind, which the constructor starts through invalidateAll. mDirtyFlags is guarded by the object
 * lock.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.message.type.attachment.AttachmentItemViewModel;

public class HorcruxChatItemViewAttachmentBindingImpl extends HorcruxChatItemViewAttachmentBinding { 

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * No id-based lookup is needed, so all five views are found by their binding tags.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public HorcruxChatItemViewAttachmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // Five slots: the root LinearLayout in 0, itemBorder in 1, itemTitle in 2, itemContent in 3
    // and itemImageRecycler in 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds)); 
  }
  private HorcruxChatItemViewAttachmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0 of the single observable field is kept for the model.
    super(bindingComponent, root, 1
      , (View) bindings[1]
      , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[3]
      , (androidx.recyclerview.widget.RecyclerView) bindings[4]
      , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[2]
      );
    this.itemBorder.setTag(null);
    this.itemContent.setTag(null);
    this.itemImageRecycler.setTag(null);
    this.itemTitle.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // The first pass sees 0x2, so it reads the model and applies the text sizes.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces any pending 0x1; the model is still read because executeBindings tests the 0x3
        // mask.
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
   * Any id other than BR.vm returns false and leaves the binding unchanged.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((AttachmentItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable AttachmentItemViewModel Vm) {
    // Moves the change listener from the old model to the new one in slot 0, or removes it when
    // the model is null.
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
        return onChangeVm((AttachmentItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(AttachmentItemViewModel VmObj, int fieldId) {
    // Reacts only to BR._all; a notice for one property returns false, so the views are not
    // refreshed by it.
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
    // Snapshot and reset happen under one lock so that bits set during this pass survive for the
    // next.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int itemBorderGetBorderColor = 0;
    int vmContentVisibility = 0;
    com.didi.comlab.horcrux.chat.message.type.attachment.AttachmentItemImageAdapter vmImageAdapter = null;
    java.lang.CharSequence vmTitleText = null;
    int vmTitleVisibility = 0;
    java.lang.String vmContentText = null;
    AttachmentItemViewModel vm = mVm;

    if ((dirtyFlags & 0x3L) != 0) {



                    // With a null model the ints stay 0 and the references null: both views get
                    // visibility 0 (View.VISIBLE), the border colour 0 gives a transparent
                    // drawable, the adapter is removed and both texts are null.
                    if (vm != null) {
                        // read vm.imageAdapter
                        vmImageAdapter = vm.getImageAdapter();
                        // read vm.titleText
                        vmTitleText = vm.getTitleText();
                        // read vm.getBorderColor()
                        itemBorderGetBorderColor = vm.getBorderColor();
                        // read vm.contentVisibility
                        vmContentVisibility = vm.getContentVisibility();
                        // read vm.titleVisibility
                        vmTitleVisibility = vm.getTitleVisibility();
                        // read vm.contentText
                        vmContentText = vm.getContentText();
                    }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        // api target 16
      if(getBuildSdkInt() >= 16) {

                this.itemBorder.setBackground(androidx.databinding.adapters.Converters.convertColorToDrawable(itemBorderGetBorderColor));
      }

        this.itemContent.setVisibility(vmContentVisibility);
        // Content text goes through parseText while the title is set directly with setText.
        com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseText(this.itemContent, vmContentText);
        this.itemImageRecycler.setAdapter(vmImageAdapter);
        this.itemTitle.setVisibility(vmTitleVisibility);
        this.itemTitle.setText(vmTitleText);
    }
    // Only a full rebind reaches this block; swapping the model with setVm leaves the text sizes
    // as they are.
    if ((dirtyFlags & 0x2L) != 0) {

        com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemContent, (int) 14, (int) 1);
        com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTitle, (int) 14, (int) 1);
    }
  }
  // dirty flag: 0x1L marks a vm change, 0x2L a full rebind
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
