/*
 * Concrete binding for the outgoing VoIP-conference row: it fills eleven binding slots from the
 * layout, owns six included child bindings, and pushes the MessageItemVoIPConferenceViewModel into
 * its own views and into every child. Its state lives in mDirtyFlags, where bit 0x1 marks a model
 * change and bit 0x2 marks a full invalidation. setVm, onChangeVm and invalidateAll set these
 * bits, and executeBindings reads and clears them under the object lock before it touches any
 * view. Children are invalidated, queried and given the lifecycle owner together with the parent,
 * and executeBindingsOn runs them inside the parent's pass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public class HorcruxChatItemMessageOutgoingVoipConferenceBindingImpl extends HorcruxChatItemMessageOutgoingVoipConferenceBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    // Eleven slots: 0 root layout, 1 top decoration, 2 item root, 3 container, 4 time, and 5 to 10
    // for the included layouts. setIncludes(2, ...) puts header, action, reaction and footer
    // (slots 5, 6, 9, 10) inside the view at slot 2, and setIncludes(3, ...) puts repost title and
    // conference body (slots 7, 8) inside slot 3.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    sIncludes.setIncludes(2, new String[] {"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"}, new int[] {5, 6, 9, 10}, new int[] {R.layout.horcrux_chat_item_message_outgoing_base_header, R.layout.horcrux_chat_view_message_outgoing_action, R.layout.horcrux_chat_item_view_reaction, R.layout.horcrux_chat_item_message_outgoing_base_footer});
    sIncludes.setIncludes(3, new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_voip_conference"}, new int[] {7, 8}, new int[] {R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_voip_conference});
    sViewsWithIds = null;
  }

  /**
   * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x2 before
   * any pass runs.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout mboundView0;

  @NonNull
  private final HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;

  @NonNull
  private final HorcruxChatViewMessageOutgoingActionBinding mboundView21;

  @NonNull
  private final HorcruxChatItemViewReactionBinding mboundView22;

  @NonNull
  private final HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;

  @NonNull
  private final HorcruxChatItemViewRepostTitleBinding mboundView3;

  @NonNull
  private final HorcruxChatItemViewVoipConferenceBinding mboundView31;

  public HorcruxChatItemMessageOutgoingVoipConferenceBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the view tree under root and returns the 11-entry array that the private
    // constructor casts into fields.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private HorcruxChatItemMessageOutgoingVoipConferenceBindingImpl(
      @Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
    // The 1 is the local field count: one observable slot, index 0, used for the model.
    super(bindingComponent, root, 1
        , (MessageContainerView) bindings[3]
        , (MessageItemView) bindings[2]
        , (TextView) bindings[4]
        , (MessageItemTopDecorationView) bindings[1]
        );
    this.itemContainer.setTag(null);
    this.itemRoot.setTag(null);
    this.itemTime.setTag(null);
    this.itemTopDecoration.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
    // Linking each child to this binding sends a rebind the child requests through this binding,
    // so parent and children update in one pass.
    setContainedBinding(this.mboundView2);
    this.mboundView21 = (HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
    setContainedBinding(this.mboundView21);
    this.mboundView22 = (HorcruxChatItemViewReactionBinding) bindings[9];
    setContainedBinding(this.mboundView22);
    this.mboundView23 = (HorcruxChatItemMessageOutgoingBaseFooterBinding) bindings[10];
    setContainedBinding(this.mboundView23);
    this.mboundView3 = (HorcruxChatItemViewRepostTitleBinding) bindings[7];
    setContainedBinding(this.mboundView3);
    this.mboundView31 = (HorcruxChatItemViewVoipConferenceBinding) bindings[8];
    setContainedBinding(this.mboundView31);
    // Records this binding on root so it can be retrieved from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, so a pending 0x1 is dropped; no update is lost, because
        // executeBindings runs the model block under mask 0x3, which 0x2 alone also meets.
        mDirtyFlags = 0x2L;
    }
    mboundView2.invalidateAll();
    mboundView21.invalidateAll();
    mboundView3.invalidateAll();
    mboundView31.invalidateAll();
    mboundView22.invalidateAll();
    mboundView23.invalidateAll();
    // Children are marked first, so their own flags are already set when this binding's pass calls
    // executeBindingsOn on them.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True if this binding or any of the six children still has work; the children are checked
      // after the lock is released.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (mboundView2.hasPendingBindings()) {
      return true;
    }
    if (mboundView21.hasPendingBindings()) {
      return true;
    }
    if (mboundView3.hasPendingBindings()) {
      return true;
    }
    if (mboundView31.hasPendingBindings()) {
      return true;
    }
    if (mboundView22.hasPendingBindings()) {
      return true;
    }
    if (mboundView23.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns false for any id other than BR.vm, so a caller setting a variable by id can tell
    // that this layout does not declare it.
    if (BR.vm == variableId) {
      setVm((MessageItemVoIPConferenceViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable MessageItemVoIPConferenceViewModel Vm) {
    // Moves the observer from the previous model to Vm under local field 0; a null Vm only removes
    // the old registration.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // The field and dirty bit are set before the rebind is requested, so the scheduled
    // executeBindings reads the new model.
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
    super.setLifecycleOwner(owner);
    // Each child gets the same lifecycle owner as this binding.
    mboundView2.setLifecycleOwner(owner);
    mboundView21.setLifecycleOwner(owner);
    mboundView3.setLifecycleOwner(owner);
    mboundView31.setLifecycleOwner(owner);
    mboundView22.setLifecycleOwner(owner);
    mboundView23.setLifecycleOwner(owner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((MessageItemVoIPConferenceViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(MessageItemVoIPConferenceViewModel Vm, int fieldId) {
    // Only a whole-object change notification marks the model dirty; a notification for a single
    // property returns false, schedules nothing and does not refresh this row.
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
      // Snapshot-and-clear under the lock: a setVm that arrives during the pass sets bits on the
      // fresh zero, which causes another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String vmCreatedTime = null;
    MessageItemVoIPConferenceViewModel vm = mVm;
    com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

    // Mask 0x3 covers both a model change and a full invalidation. Example: after construction the
    // flags are 0x2, setVm ORs in 0x1 to give 0x3, and both this block and the 0x2 block run. A
    // later whole-object change sets only 0x1, so this block runs again but the text sizes are not
    // reapplied.
    if ((dirtyFlags & 0x3L) != 0) {



        // With a null model the listener and time stay null, so the container loses its long-click
        // listener, the time text is cleared, and every child receives null.
        if (vm != null) {
          // read vm.createdTime
          vmCreatedTime = vm.getCreatedTime();
          // read vm.onContainerLongClickListener
          vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
      this.mboundView2.setVm(vm);
      this.mboundView21.setVm(vm);
      this.mboundView22.setVm(vm);
      this.mboundView23.setVm(vm);
      this.mboundView3.setVm(vm);
      this.mboundView31.setVm(vm);
    }
    if ((dirtyFlags & 0x2L) != 0) {

      // Text sizes are applied only on a full invalidation (bit 0x2), never on a plain model
      // change.
      HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
      HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
    }
    // Children run now so that they show the model pushed to them above within this same pass.
    executeBindingsOn(mboundView2);
    executeBindingsOn(mboundView21);
    executeBindingsOn(mboundView3);
    executeBindingsOn(mboundView31);
    executeBindingsOn(mboundView22);
    executeBindingsOn(mboundView23);
  }
}
