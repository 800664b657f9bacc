/*
 * Binds a DiMessageEditViewModel to the edit screen through a bitmask of dirty flags. setVm and
 * onChangeVm set bits and request a rebind: 0x1 means the whole vm, 0x2 receiver, 0x4
 * selectedSendType and 0x8 textLimit. executeBindings takes and clears the mask under the object
 * lock, reads only the vm properties whose bits are set, and then pushes those values onto the
 * views. invalidateAll's 0x10 bit is part of every group's mask, so it forces a full refresh. The
 * send-type tabs get their visibility from which types enableSendType contains, their backgrounds
 * from its size, and their selected state from selectedSendType.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.manager.DiMessageEditLauncher;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageEditViewModel;
import com.didi.comlab.horcrux.core.data.personal.model.Message;

import java.util.ArrayList;

public class HorcruxChatActivityDiMessageEditBindingImpl extends HorcruxChatActivityDiMessageEditBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps views that are looked up by id to slots 13, 14 and 15 of the 16-slot array that
   * mapBindings fills. The constructor reads every slot from 0 to 15.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_receiver_label, 13);
    sViewsWithIds.put(R.id.view_horizontal_line, 14);
    sViewsWithIds.put(R.id.cl_type, 15);
  }
  // views
  private final ConstraintLayout mboundView0;

  /**
   * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x10.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatActivityDiMessageEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    // Sixteen is the size of the bindings array: slot 0 is the root ConstraintLayout and slots 1
    // to 15 are the views passed to the superclass.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }
  private HorcruxChatActivityDiMessageEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Sets the local field count to 1 because only the view model is observed, at local field id
    // 0. The indexes pair each slot with a field, for example slot 4 with clReceiver and slot 12
    // with tvLimit.
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
        , (android.widget.EditText) bindings[2]
        , (android.widget.ImageView) bindings[5]
        , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[12]
        , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.view.View) bindings[14]
        , (android.view.View) bindings[10]
        , (android.view.View) bindings[8]
        );
    // Clears the tags only on views that were located through layout tags. tvReceiverLabel, clType
    // and viewHorizontalLine come from sViewsWithIds, so their tags are left alone.
    this.clReceiver.setTag(null);
    this.etContent.setTag(null);
    this.ivReceiverArrow.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.toolBar.setTag(null);
    this.tvInputLimit.setTag(null);
    this.tvLimit.setTag(null);
    this.tvReceiver.setTag(null);
    this.tvTypeApp.setTag(null);
    this.tvTypeCall.setTag(null);
    this.tvTypeSms.setTag(null);
    this.viewTypeLine1.setTag(null);
    this.viewTypeLine2.setTag(null);
    // Records this binding on the root view so that a later bind of the same root can find it.
    setRootTag(root);
    // Marks everything dirty so that the first executeBindings fills every view.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 falls inside every mask tested in executeBindings (0x1f, 0x15, 0x11, 0x19, 0x13),
        // so all groups run. Any earlier bits are dropped, which is harmless because they select a
        // subset of those groups.
        mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Reports pending work whenever any dirty bit is still set, that is, before executeBindings
      // has cleared the mask.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Accepts only the vm variable. Any other id returns false without touching state, and an
    // object of the wrong type fails the cast.
    if (BR.vm == variableId) {
      setVm((com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageEditViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageEditViewModel Vm) {
    // Moves the observer on local field 0 to the new view model, so its property changes come back
    // through onFieldChange with id 0. A null vm removes the observer.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Notifies listeners of this binding that its own vm property changed, and only then schedules
    // the rebind.
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0, the view model, is registered, so every other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeVm((com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageEditViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(DiMessageEditViewModel Vm, int fieldId) {
    // Returning true tells ViewDataBinding that the change matters, so it requests a rebind.
    // BR._all sets the full-vm bit, each of the three observed properties sets its own bit, and
    // any other property returns false and causes no rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.receiver) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.selectedSendType) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.textLimit) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Takes a snapshot of the mask and clears it under the lock. A change that arrives during the
    // bind then sets fresh bits for the next pass instead of being wiped.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // These defaults are what the views receive while vm is null: editable false, null listeners,
    // visibility 0 (View.VISIBLE) and text color 0, which is fully transparent.
    boolean vmEditable = false;
    int vmArrowBtnVisibility = 0;
    View.OnClickListener vmOnReceiverClickListener = null;
    Message vmMessage = null;
    ArrayList<DiMessageEditLauncher.SendType> vmEnableSendType = null;
    View.OnClickListener vmOnRightClickListener = null;
    int vmInputLimitVisibility = 0;
    int vmEditColor = 0;
    View.OnClickListener vmOnSmsClickListener = null;
    View.OnClickListener vmOnAppClickListener = null;
    View.OnClickListener vmOnCallClickListener = null;
    View.OnClickListener vmOnBackClickListener = null;
    String vmTextLimit = null;
    String vmReceiver = null;
    DiMessageEditLauncher.SendType selectedSendType = null;
    boolean selectedSendTypeCALL = false;
    boolean selectedSendTypeAPP = false;
    boolean selectedSendTypeSMS = false;
    boolean vmEnableSendTypeContainsSendTypeCALL = false;
    boolean vmEnableSendTypeContainsSendTypeAPP = false;
    boolean vmEnableSendTypeContainsSendTypeSMS = false;
    int vmEnableSendTypeSize = 0;
    int tvTypeCallVisibility = 0;
    int tvTypeAppVisibility = 0;
    int tvTypeSmsVisibility = 0;
    Drawable tvTypeAppBackground = null;
    Drawable tvTypeSmsBackground = null;
    DiMessageEditViewModel vm = mVm;

    // 0x1f is the union of all five bits. With none of them set, nothing is read.
    if ((dirtyFlags & 0x1fL) != 0) {
      // 0x15 covers the full-vm, selectedSendType and invalidate bits. At most one of the three
      // flags can be true, and a null selection leaves all of them false.
      if ((dirtyFlags & 0x15L) != 0) {
          // read vm.selectedSendType
          selectedSendType = ((vm != null) ? vm.getSelectedSendType() : null);

          selectedSendTypeCALL = selectedSendType == DiMessageEditLauncher.SendType.CALL;
          selectedSendTypeAPP = selectedSendType == DiMessageEditLauncher.SendType.APP;
          selectedSendTypeSMS = selectedSendType == DiMessageEditLauncher.SendType.SMS;
      }
      // 0x11 means the whole vm changed or everything was invalidated. These properties have no
      // bits of their own, so they refresh only in that case.
      if ((dirtyFlags & 0x11L) != 0) {
          if (vm != null) {
              vmEditColor = vm.getEditColor();
              vmOnSmsClickListener = vm.getOnSmsClickListener();
              vmOnRightClickListener = vm.getOnRightClickListener();
              vmOnCallClickListener = vm.getOnCallClickListener();
              vmOnBackClickListener = vm.getOnBackClickListener();
              vmEditable = vm.getEditable();
              vmEnableSendType = vm.getEnableSendType();
              vmMessage = vm.getMessage();
              vmOnReceiverClickListener = vm.getOnReceiverClickListener();
              vmInputLimitVisibility = vm.getInputLimitVisibility();
              vmOnAppClickListener = vm.getOnAppClickListener();
              vmArrowBtnVisibility = vm.getArrowBtnVisibility();
          }
          // A null list leaves every contains flag false and the size 0. As a result all three
          // tabs become GONE, the app tab gets the start background and the SMS tab gets the
          // center background.
          if (vmEnableSendType != null) {
              vmEnableSendTypeContainsSendTypeCALL = vmEnableSendType.contains(DiMessageEditLauncher.SendType.CALL);
              vmEnableSendTypeContainsSendTypeAPP = vmEnableSendType.contains(DiMessageEditLauncher.SendType.APP);
              vmEnableSendTypeContainsSendTypeSMS = vmEnableSendType.contains(DiMessageEditLauncher.SendType.SMS);
              vmEnableSendTypeSize = vmEnableSendType.size();
          }
          // These bits, from 0x20 to 0x4000, are added only to the local copy of the mask. No
          // later test in this method reads them, because every later mask stays below 0x20.
          dirtyFlags |= ((vmEnableSendTypeContainsSendTypeCALL) ? (0x40L) : (0x20L));
          dirtyFlags |= ((vmEnableSendTypeContainsSendTypeAPP) ? (0x4000L) : (0x2000L));
          dirtyFlags |= ((vmEnableSendTypeContainsSendTypeSMS) ? (0x1000L) : (0x800L));

          // Example: enableSendType [APP, SMS] hides the call tab and shows the app and SMS tabs.
          // Its size of 2 then gives the app tab the start background and the SMS tab the end
          // background.
          tvTypeCallVisibility = ((vmEnableSendTypeContainsSendTypeCALL) ? (View.VISIBLE) : (View.GONE));
          tvTypeAppVisibility = ((vmEnableSendTypeContainsSendTypeAPP) ? (View.VISIBLE) : (View.GONE));
          tvTypeSmsVisibility = ((vmEnableSendTypeContainsSendTypeSMS) ? (View.VISIBLE) : (View.GONE));

          // read vm.enableSendType.size() == (1) ? 256 : 128
          dirtyFlags |= ((vmEnableSendTypeSize == 1) ? (0x100L) : (0x80L));
          // read vm.enableSendType.size() == (2) ? 1024 : 512
          dirtyFlags |= ((vmEnableSendTypeSize == 2) ? (0x400L) : (0x200L));

          // a single send type gets the "one" background, otherwise the app tab starts the row
          tvTypeAppBackground = ((vmEnableSendTypeSize == 1) ? (getDrawableFromResource(tvTypeApp, R.drawable.horcrux_chat_bg_di_message_type_one)) : (getDrawableFromResource(tvTypeApp, R.drawable.horcrux_chat_bg_di_message_type_start)));
          // with two send types the sms tab ends the row, otherwise it sits in the center
          tvTypeSmsBackground = ((vmEnableSendTypeSize == 2) ? (getDrawableFromResource(tvTypeSms, R.drawable.horcrux_chat_bg_di_message_type_end)) : (getDrawableFromResource(tvTypeSms, R.drawable.horcrux_chat_bg_di_message_type_center)));
      }
    }
    // 0x19 covers the full-vm, textLimit and invalidate bits.
    if (((dirtyFlags & 0x19L) != 0)) {
        // read vm.textLimit
        vmTextLimit = ((vm != null) ? vm.getTextLimit() : null);
    }
    // 0x13 covers the full-vm, receiver and invalidate bits.
    if (((dirtyFlags & 0x13L) != 0)) {
        // read vm.receiver
        vmReceiver = ((vm != null) ? vm.getReceiver() : null);
    }

    // When editable is false, etContent loses focusability, long click and its cursor.
    // viewTypeLine1 follows the SMS tab's visibility and viewTypeLine2 follows the call tab's.
    if ((dirtyFlags & 0x11L) != 0) {
        this.clReceiver.setOnClickListener(vmOnReceiverClickListener);
        this.etContent.setFocusable(vmEditable);
        this.etContent.setLongClickable(vmEditable);
        this.etContent.setCursorVisible(vmEditable);
        this.etContent.setTextColor(vmEditColor);
        HorcruxChatDataBindingUtil.parseMessageWithOutHighLight(this.etContent, vmMessage);
        this.ivReceiverArrow.setVisibility(vmArrowBtnVisibility);
        HorcruxChatDataBindingUtil.setCommonToolbarOnEndClickListener(this.toolBar, vmOnRightClickListener);
        HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolBar, vmOnBackClickListener);
        this.tvInputLimit.setVisibility(vmInputLimitVisibility);
        this.tvReceiver.setOnClickListener(vmOnReceiverClickListener);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvTypeApp, tvTypeAppBackground);
        this.tvTypeApp.setOnClickListener(vmOnAppClickListener);
        this.tvTypeApp.setVisibility(tvTypeAppVisibility);
        this.tvTypeCall.setOnClickListener(vmOnCallClickListener);
        this.tvTypeCall.setVisibility(tvTypeCallVisibility);
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.tvTypeSms, tvTypeSmsBackground);
        this.tvTypeSms.setOnClickListener(vmOnSmsClickListener);
        this.tvTypeSms.setVisibility(tvTypeSmsVisibility);
        this.viewTypeLine1.setVisibility(tvTypeSmsVisibility);
        this.viewTypeLine2.setVisibility(tvTypeCallVisibility);
        // setTextIsSelectable exists only from API level 11, so it is applied only on those
        // builds.
        if (getBuildSdkInt() >= 11) {
            this.etContent.setTextIsSelectable(vmEditable);
        }
    }
    // Writes the text-limit string into tvLimit. A null vm writes null.
    if ((dirtyFlags & 0x19L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvLimit, vmTextLimit);
    }
    if ((dirtyFlags & 0x13L) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReceiver, vmReceiver);
    }
    // Marks the tab that matches selectedSendType as selected and the other two as not selected.
    if ((dirtyFlags & 0x15L) != 0) {
        HorcruxChatDataBindingUtil.setSelected(this.tvTypeApp, selectedSendTypeAPP);
        HorcruxChatDataBindingUtil.setSelected(this.tvTypeCall, selectedSendTypeCALL);
        HorcruxChatDataBindingUtil.setSelected(this.tvTypeSms, selectedSendTypeSMS);
    }
  }
}
