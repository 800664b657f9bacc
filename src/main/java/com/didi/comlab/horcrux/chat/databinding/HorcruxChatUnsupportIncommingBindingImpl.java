/*
 * Binds one MessageUnsupportViewModel to the incoming layout. The text and time views get the
 * model's msgContent and createdTime, and the same model is handed to the two included layouts
 * (base header and incoming action). Setting the model, calling invalidateAll, or an
 * all-properties change on the model raises bits in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits, writes the values and then runs the included
 * bindings' pending work in the same pass. Lifecycle owner and pending-binding checks are
 * forwarded to both included bindings.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageUnsupportViewModel;

public class HorcruxChatUnsupportIncommingBindingImpl extends HorcruxChatUnsupportIncommingBinding {

  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    // Seven slots hold binding indices 0 to 6. Slots 4 and 5 are the two layouts included inside
    // the view at slot 1 (itemRoot). Slot 6 is item_container, which sViewsWithIds finds by id
    // rather than by binding tag.
    sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(1, 
            new String[] {"horcrux_chat_item_message_incoming_base_header", "horcrux_chat_view_message_incoming_action"},
            new int[] {4, 5},
            new int[] {R.layout.horcrux_chat_item_message_incoming_base_header,
                R.layout.horcrux_chat_view_message_incoming_action});
    sViewsWithIds = new android.util.SparseIntArray();
    sViewsWithIds.put(R.id.item_container, 6);
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding mboundView1;
  @NonNull
  private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding mboundView11;

  public HorcruxChatUnsupportIncommingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root and fills a 7-entry array by slot index. The private constructor then
    // casts each slot to its field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private HorcruxChatUnsupportIncommingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 matches the single registration slot 0 that setVm uses.
    super(bindingComponent, root, 1
        , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[6]
        , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[1]
        , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // Clears the binding tags on these views, since the mapping has already been done.
    // itemContainer is skipped because it was found by id.
    this.itemRoot.setTag(null);
    this.itemText.setTag(null);
    this.itemTime.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemMessageIncomingBaseHeaderBinding) bindings[4];
    // Marks the included binding as a child of this one, so it is treated as part of this
    // binding's tree.
    setContainedBinding(this.mboundView1);
    this.mboundView11 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatViewMessageIncomingActionBinding) bindings[5];
    setContainedBinding(this.mboundView11);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs. Bit 0x2 means rebind everything, and dropping 0x1 here changes
        // nothing, because executeBindings treats both bits the same way.
        mDirtyFlags = 0x2L;
    }
    // Children are invalidated too, so their views are rebound when executeBindingsOn runs them.
    mboundView1.invalidateAll();
    mboundView11.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // This binding's own flags are checked first; pending work in either included binding also
    // counts.
    if (mboundView1.hasPendingBindings()) {
        return true;
    }
    if (mboundView11.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Any other variable id returns false, which tells the caller the id does not belong to this
    // layout.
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
    // Slot 0 moves the change listener from the old model to Vm. Because of this, onFieldChange
    // with localFieldId 0 only reports changes of the current model.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    // Schedules executeBindings rather than running it now, so several setters in a row are bound
    // in one pass.
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    mboundView1.setLifecycleOwner(lifecycleOwner);
    mboundView11.setLifecycleOwner(lifecycleOwner);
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
    // Only a change reported as BR._all marks the model dirty. A change of a single property id
    // returns false and leaves the flags untouched.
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
    // Copying and clearing under the lock keeps any bits that another thread sets during this pass
    // for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String vmCreatedTime = null;
    android.text.SpannableString vmMsgContent = null;
    com.didi.comlab.horcrux.chat.message.vm.MessageUnsupportViewModel vm = mVm;

    // Mask 0x3 accepts either bit. For example, after construction the flags are 0x2, and 0x2 &
    // 0x3 = 2, so this block runs. With no model set, vm is null, the getters are skipped and both
    // text views get null.
    if ((dirtyFlags & 0x3L) != 0) {

            if (vm != null) {
              // read vm.createdTime
              vmCreatedTime = vm.getCreatedTime();
              // read vm.msgContent
              vmMsgContent = vm.getMsgContent();
            }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemText, vmMsgContent);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
      // Children get the same model, possibly null. They bind in the executeBindingsOn calls
      // below, after this layout's own views.
      this.mboundView1.setVm(vm);
      this.mboundView11.setVm(vm);
    }
    executeBindingsOn(mboundView1);
    executeBindingsOn(mboundView11);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): null
    flag mapping end*/
}
