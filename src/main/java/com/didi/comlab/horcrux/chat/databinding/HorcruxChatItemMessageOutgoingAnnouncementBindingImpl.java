/*
 * Implements the outgoing announcement row binding. The constructor resolves eleven slots from the
 * inflated ConstraintLayout, six of which are child bindings for included layouts, and links each
 * child to this parent. One MessageItemAnnouncementViewModel drives everything: executeBindings
 * reads its created time and long-click listener for this row's own views, hands the same model to
 * all six children, then runs each child's pending bindings so the whole row is current after one
 * pass. invalidateAll, hasPendingBindings and setLifecycleOwner likewise fan out to every child,
 * so changes made here reach the included layouts.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemMessageOutgoingAnnouncementBindingImpl extends HorcruxChatItemMessageOutgoingAnnouncementBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds;
  static {
    // The eleven slots are: 0 root, 1 top decoration, 2 item root, 3 container, 4 time text, and 5
    // to 10 for the included layouts.
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    // Layouts included under slot 2 land in slots 5, 6, 9 and 10, in the same order as the names
    // and layout ids; the three arrays must stay aligned index by index.
    sIncludes.setIncludes(2, new String[]{"horcrux_chat_item_message_outgoing_base_header", "horcrux_chat_view_message_outgoing_action", "horcrux_chat_item_view_reaction", "horcrux_chat_item_announcement_outgoing_foot"},
        new int[]{5, 6, 9, 10},
        new int[]{R.layout.horcrux_chat_item_message_outgoing_base_header,
            R.layout.horcrux_chat_view_message_outgoing_action,
            R.layout.horcrux_chat_item_view_reaction,
            R.layout.horcrux_chat_item_announcement_outgoing_foot});
    // Layouts included under slot 3, the container, land in slots 7 and 8.
    sIncludes.setIncludes(3, new String[]{"horcrux_chat_item_view_announcement", "horcrux_chat_item_view_di_detail"},
        new int[]{7, 8},
        new int[]{R.layout.horcrux_chat_item_view_announcement,
            R.layout.horcrux_chat_item_view_di_detail});
    sViewsWithIds = null;
  }
  @NonNull
  private final ConstraintLayout mboundView0;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding mboundView2;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding mboundView21;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView22;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemAnnouncementOutgoingFootBinding mboundView23;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewAnnouncementBinding mboundView3;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewDiDetailBinding mboundView31;

  private long mDirtyFlags = -1L;

  public HorcruxChatItemMessageOutgoingAnnouncementBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  // Creates the binding.
  private HorcruxChatItemMessageOutgoingAnnouncementBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 1
        , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
        , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
        , (TextView) bindings[4]
        , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
        );
    this.itemContainer.setTag(null);
    this.itemRoot.setTag(null);
    this.itemTime.setTag(null);
    this.itemTopDecoration.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Slot numbers do not follow field order: mboundView22 comes from slot 9 and mboundView3 from
    // slot 7, as the include table above sets out.
    this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageOutgoingBaseHeaderBinding) bindings[5];
    // Linking the child to this binding means the child's rebinds are driven from here rather than
    // scheduled on their own.
    setContainedBinding(this.mboundView2);
    this.mboundView21 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageOutgoingActionBinding) bindings[6];
    setContainedBinding(this.mboundView21);
    this.mboundView22 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[9];
    setContainedBinding(this.mboundView22);
    this.mboundView23 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemAnnouncementOutgoingFootBinding) bindings[10];
    setContainedBinding(this.mboundView23);
    this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewAnnouncementBinding) bindings[7];
    setContainedBinding(this.mboundView3);
    this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewDiDetailBinding) bindings[8];
    setContainedBinding(this.mboundView31);
    setRootTag(view);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized(this) {
      // This resets to a full refresh and repeats it in every child, so after the call each child
      // also reports pending work.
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

  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The children are checked only after this binding's own flags, and the first child with
    // pending work ends the search.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel Vm) {
    // The model is registered in field 0 before it is stored, which is why onFieldChange casts
    // slot 0 back to this model type.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The owner is forwarded to each child so the included layouts observe data with the same
    // owner as this row.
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
        return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel Vm, int fieldId) {
    // Only a whole-object notification sets bit 0x1; a notification for a single property is
    // ignored here.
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
      mDirtyFlags = 0;
    }
    com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
    java.lang.String vmCreatedTime = null;
    com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel vm = mVm;

    // With a null model both values stay null, and null is passed to the time text and to the
    // container's listener setter.
    if ((dirtyFlags & 0x3L) != 0) {
      // read vm.createdTime
      if (vm != null) {
        vmCreatedTime = vm.getCreatedTime();
      }

      // read vm.onContainerLongClickListener
      if (vm != null) {
        vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
      }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
      // Children receive the model only when bit 0x1 or 0x2 is set; each child's own setVm marks
      // its flags, and the executeBindingsOn calls below then apply them.
      this.mboundView2.setVm(vm);
      this.mboundView21.setVm(vm);
      this.mboundView22.setVm(vm);
      this.mboundView23.setVm(vm);
      this.mboundView3.setVm(vm);
      this.mboundView31.setVm(vm);
    }
    if ((dirtyFlags & 0x2L) != 0) {

      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
    }
    // These calls run on every pass, even when no bit was set here, so a child dirtied on its own
    // is still bound; for example, flags of 0 here still let a child with pending bits rebind.
    executeBindingsOn(mboundView2);
    executeBindingsOn(mboundView21);
    executeBindingsOn(mboundView3);
    executeBindingsOn(mboundView31);
    executeBindingsOn(mboundView22);
    executeBindingsOn(mboundView23);
  }
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): null
    flag mapping end*/
}
