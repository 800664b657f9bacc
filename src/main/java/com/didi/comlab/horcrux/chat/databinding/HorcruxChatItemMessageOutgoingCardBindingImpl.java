/*
 * Binds the outgoing card message row to a MessageItemCardViewModel and drives six nested bindings
 * included in the layout. setVm and whole-model change events set bit 0x1, while invalidateAll
 * sets 0x2 and also invalidates every nested binding. executeBindings clears the bits under a
 * lock, writes the time text and container long-click listener, and hands the same model to each
 * nested binding. It then runs their pending bindings in the same pass. The lifecycle owner,
 * pending-state checks and invalidation are all passed on to the six nested bindings.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageOutgoingCardBindingImpl extends HorcruxChatItemMessageOutgoingCardBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Eleven binding slots: 0 is the root layout, 1 the top decoration, 2 the item root, 3 the
    // container and 4 the time label, with 5 to 10 holding the nested bindings.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    // The header, action, reaction and footer layouts are included inside slot 2, the item root,
    // and land in slots 5, 6, 9 and 10.
    sIncludes.setIncludes(2, new String[] {"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"},
        new int[] {5, 6, 9, 10},
        new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_base_header,
            com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_message_outgoing_action,
            com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_reaction,
            com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_base_footer});
    // The repost title and card layouts are included inside slot 3, the container, and land in
    // slots 7 and 8.
    sIncludes.setIncludes(3, new String[] {"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_card"},
        new int[] {7, 8},
        new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_repost_title,
            com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_card});
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  /**
   * Header binding nested in the item root; like the other nested bindings, it receives this row's
   * model in executeBindings.
   */
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding mboundView21;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView22;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView23;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding mboundView3;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewCardBinding mboundView31;

  /**
   * Takes a single root view; mapBindings walks it, fills the eleven slots and creates the nested
   * bindings for the included layouts.
   */
  public HorcruxChatItemMessageOutgoingCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private HorcruxChatItemMessageOutgoingCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One observed field, the card model at index 0.
    super(bindingComponent, root, 1
        , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
        , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
        , (android.widget.TextView) bindings[4]
        , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
        );
    this.itemContainer.setTag(null);
    this.itemRoot.setTag(null);
    this.itemTime.setTag(null);
    this.itemTopDecoration.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
    // Registers each nested binding as a child of this one, so a rebind the child requests is
    // routed through this binding.
    setContainedBinding(this.mboundView2);
    this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
    setContainedBinding(this.mboundView21);
    this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[9];
    setContainedBinding(this.mboundView22);
    this.mboundView23 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseFooterBinding) bindings[10];
    setContainedBinding(this.mboundView23);
    this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
    setContainedBinding(this.mboundView3);
    this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewCardBinding) bindings[8];
    setContainedBinding(this.mboundView31);
    setRootTag(root);
    // Starts with the full-invalidation bit, so the first pass also applies the dynamic text
    // sizes.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // With bit 0x2 alone the next pass reapplies the text sizes and, because 0x3 covers it,
        // also rereads the model; the nested bindings are invalidated so they fully rebind as
        // well.
        mDirtyFlags = 0x2L;
    }
    mboundView2.invalidateAll();
    mboundView21.invalidateAll();
    mboundView3.invalidateAll();
    mboundView31.invalidateAll();
    mboundView22.invalidateAll();
    mboundView23.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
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
    if (BR.vm == variableId) {
      setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemCardViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemCardViewModel Vm) {
    // Moves the change listener from any earlier model to the new one before storing it.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mboundView2.setLifecycleOwner(lifecycleOwner);
    mboundView21.setLifecycleOwner(lifecycleOwner);
    mboundView3.setLifecycleOwner(lifecycleOwner);
    mboundView31.setLifecycleOwner(lifecycleOwner);
    mboundView22.setLifecycleOwner(lifecycleOwner);
    mboundView23.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemCardViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemCardViewModel Vm, int fieldId) {
    // Only whole-model notifications (BR._all) mark the model dirty; a change to a single property
    // returns false and triggers no rebind here.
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
    // Snapshot and clear under the lock, so flags set during the pass are kept for the next one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String vmCreatedTime = null;
    com.didi.comlab.horcrux.chat.message.vm.MessageItemCardViewModel vm = mVm;
    com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

    // With a null model both values stay null, so the label gets null text and the container
    // listener is reset to null.
    if ((dirtyFlags & 0x3L) != 0 && vm != null) {

          // read vm.createdTime
          vmCreatedTime = vm.getCreatedTime();
          // read vm.onContainerLongClickListener
          vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
      // Each nested binding gets the same card model, and a null model is passed on as null.
      this.mboundView2.setVm(vm);
      this.mboundView21.setVm(vm);
      this.mboundView22.setVm(vm);
      this.mboundView23.setVm(vm);
      this.mboundView3.setVm(vm);
      this.mboundView31.setVm(vm);
    }
    // Only invalidateAll sets this bit, so a plain setVm (dirtyFlags 0x1) does not reapply the
    // text sizes.
    if ((dirtyFlags & 0x2L) != 0) {

      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
    }
    // Runs after the setVm calls above, so each nested binding applies the new model in this same
    // pass, in the same order as invalidateAll.
    executeBindingsOn(mboundView2);
    executeBindingsOn(mboundView21);
    executeBindingsOn(mboundView3);
    executeBindingsOn(mboundView31);
    executeBindingsOn(mboundView22);
    executeBindingsOn(mboundView23);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): null
    flag mapping end*/
}
