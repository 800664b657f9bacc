/*
 * Binds a MessageUnsupportViewModel to the outgoing layout. msgContent and createdTime fill the
 * text and time views, and the model's background drawable and long-click listener go to the
 * container. The same model is passed to five included layouts: header, action, reaction and
 * footer inside the root, and the repost title inside the container. setVm, invalidateAll and
 * all-properties changes on the model set bits in mDirtyFlags and request a rebind.
 * executeBindings consumes the bits, writes the views and then drives each child binding's own
 * pass. Lifecycle owner changes and pending-binding queries are forwarded to every child.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.message.vm.MessageUnsupportViewModel;

public class HorcruxChatUnsupportOutgoingBindingImpl extends HorcruxChatUnsupportOutgoingBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Ten slots: indices 0 to 4 are tagged views and 5 to 9 are included layouts. Under itemRoot
    // (slot 1) sit the header 5, action 6, reaction 8 and footer 9. Under itemContainer (slot 2)
    // sits the repost title 7. The indices do not follow field order, so the constructor reads
    // each child binding from its own index.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
    sIncludes.setIncludes(1, 
            new String[] {"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_message_outgoing_base_footer"},
            new int[] {5, 6, 8, 9},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_base_header,
                com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_view_message_outgoing_action,
                com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_reaction,
                com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_message_outgoing_base_footer});
    sIncludes.setIncludes(2, 
            new String[] {"horcrux_chat_item_view_repost_title"},
            new int[] {7},
            new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_repost_title});
    // With no id table, every view in the mapping is found through its binding tag.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView1;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding mboundView11;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView12;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseFooterBinding mboundView13;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding mboundView2;

  public HorcruxChatUnsupportOutgoingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills the 10-entry array that the private constructor then unpacks by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private HorcruxChatUnsupportOutgoingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // One local field matches the single registration slot 0 that setVm uses. Container comes from
    // slot 2, root from 1, text from 3 and time from 4.
    super(bindingComponent, root, 1
        , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[2]
        , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[1]
        , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    // All four public views came from binding tags, so each tag is cleared once the mapping is
    // done.
    this.itemContainer.setTag(null);
    this.itemRoot.setTag(null);
    this.itemText.setTag(null);
    this.itemTime.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Child bindings are read from slots 5, 6, 8, 9 and 7. mboundView2 is the repost title
    // binding, not the view at slot 2.
    this.mboundView1 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
    setContainedBinding(this.mboundView1);
    this.mboundView11 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
    setContainedBinding(this.mboundView11);
    this.mboundView12 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[8];
    setContainedBinding(this.mboundView12);
    this.mboundView13 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseFooterBinding) bindings[9];
    setContainedBinding(this.mboundView13);
    this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[7];
    setContainedBinding(this.mboundView2);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigning 0x2 replaces any pending 0x1, with no loss, because executeBindings tests both
        // bits together.
        mDirtyFlags = 0x2L;
    }
    // All five children are invalidated, so the next pass rebinds their views as well.
    mboundView1.invalidateAll();
    mboundView11.invalidateAll();
    mboundView2.invalidateAll();
    mboundView12.invalidateAll();
    mboundView13.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Own flags first, then each child in turn; the first pending one ends the check.
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (mboundView1.hasPendingBindings()) {
        return true;
    }
    if (mboundView11.hasPendingBindings()) {
        return true;
    }
    if (mboundView2.hasPendingBindings()) {
        return true;
    }
    if (mboundView12.hasPendingBindings()) {
        return true;
    }
    if (mboundView13.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Returns false for any id other than BR.vm, so the caller knows the variable is not part of
    // this layout.
    if (BR.vm == variableId) {
      setVm((MessageUnsupportViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable MessageUnsupportViewModel Vm) {
    // Slot 0 re-registers the change listener on the new model and releases the old one.
    // onFieldChange then sees localFieldId 0 for changes of the current model only.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    // The rebind is scheduled, not run inline, so bursts of setters collapse into one
    // executeBindings.
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mboundView1.setLifecycleOwner(lifecycleOwner);
    mboundView11.setLifecycleOwner(lifecycleOwner);
    mboundView2.setLifecycleOwner(lifecycleOwner);
    mboundView12.setLifecycleOwner(lifecycleOwner);
    mboundView13.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((MessageUnsupportViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(MessageUnsupportViewModel VmObject, int fieldId) {
    // Only BR._all marks the model dirty. A single-property notification returns false and
    // triggers no rebind.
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
    // Snapshot and clear happen under the lock, so bits set during this pass are kept for the next
    // one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String vmCreatedTime = null;
    android.text.SpannableString vmMsgContent = null;
    android.graphics.drawable.Drawable vmOutGoingNormalMessageBg = null;
    com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
    com.didi.comlab.horcrux.chat.message.vm.MessageUnsupportViewModel vm = mVm;

    // For example, setVm(m) on a bound view leaves the flags at 0x1, and 0x1 & 0x3 = 1, so all
    // four getters are read from m. With vm null every local stays null, and null is passed as
    // background, long-click listener and both texts.
    if ((dirtyFlags & 0x3L) != 0) {

            if (vm != null) {
              // read vm.createdTime
              vmCreatedTime = vm.getCreatedTime();
              // read vm.msgContent
              vmMsgContent = vm.getMsgContent();
              // read vm.outGoingNormalMessageBg
              vmOutGoingNormalMessageBg = vm.getOutGoingNormalMessageBg();
              // read vm.onContainerLongClickListener
              vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // The background and long-click listener go on itemContainer, which also hosts the
      // repost-title include.
      androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.itemContainer, vmOutGoingNormalMessageBg);
      this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemText, vmMsgContent);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
      // Each child receives the same model. Their views only change when executeBindingsOn runs
      // them below.
      this.mboundView1.setVm(vm);
      this.mboundView11.setVm(vm);
      this.mboundView12.setVm(vm);
      this.mboundView13.setVm(vm);
      this.mboundView2.setVm(vm);
    }
    // Children run after the parent's views are set, in the order header, action, repost title,
    // reaction, footer.
    executeBindingsOn(mboundView1);
    executeBindingsOn(mboundView11);
    executeBindingsOn(mboundView2);
    executeBindingsOn(mboundView12);
    executeBindingsOn(mboundView13);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): null
    flag mapping end*/
}
