/*
 * Binds a MessageItemNotificationViewModel to the forwarded notification item: its title and
 * author name go into the text views, and its item click listener goes onto the ConstraintLayout
 * root. setVm, or a whole-object change on the model, sets dirty bit 0x1 and requests a rebind,
 * while invalidateAll sets 0x2. executeBindings takes and clears the bits, then refreshes every
 * bound view when either is set. The icon is mapped but receives no value here.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel;

public class HorcruxChatItemViewForwardNotificationBindingImpl extends HorcruxChatItemViewForwardNotificationBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Only the icon is found by id, into slot 4; the root and the three text views occupy slots 0
    // to 3 and are found by their tags.
    sViewsWithIds.put(R.id.item_icon, 4);
  }

  @NonNull
  private final ConstraintLayout rootLayout;

  private long mDirtyFlags = -1L;

  public HorcruxChatItemViewForwardNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 5 slots: root 0, title 1, description 2, author name 3, icon 4.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private HorcruxChatItemViewForwardNotificationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order differs from parameter order: the description comes from slot 2, the icon from 4,
    // the name from 3 and the title from 1.
    super(bindingComponent, root, 1, (TextView)bindings[2], (ImageView)bindings[4], (TextView)bindings[3], (TextView)bindings[1]);
    // The icon's tag is left alone because it was located by id, not by tag.
    this.itemDescription.setTag(null);
    this.itemName.setTag(null);
    this.itemTitle.setTag(null);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Replaces any pending bits with the full-rebind bit, which alone satisfies the 0x3 test in
      // executeBindings.
      this.mDirtyFlags = 2L;
    }
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0L;
    }
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((MessageItemNotificationViewModel)variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable MessageItemNotificationViewModel Vm) {
    // Unregisters the listener from the previous model and registers it on the new one before
    // storing it, so only the current model can trigger onChangeVm.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized (this) {
      this.mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeVm((MessageItemNotificationViewModel)object, fieldId);
    }
    return false;
  }

  private boolean onChangeVm(MessageItemNotificationViewModel Vm, int fieldId) {
    // Per-property change ids return false and request no rebind; only a whole-object change does.
    if (fieldId == BR._all) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  protected void executeBindings() {
    long dirtyFlags = 0L;
    // Reading and zeroing under one lock lets a concurrent setVm leave its bit for a later pass
    // instead of being cleared unseen.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    MessageItemNotificationViewModel vm = this.mVm;
    View.OnClickListener vmOnItemClickListener = null;
    String vmAuthorName = null;
    String vmTitle = null;
    if ((dirtyFlags & 0x3L) != 0L) {
      // A null model leaves all three values null, which blanks the texts and removes the root's
      // click listener.
      if (vm != null) {
        vmTitle = vm.getTitle();
        vmAuthorName = vm.getAuthorName();
        vmOnItemClickListener = vm.getOnItemClickListener();
      }
    }
    // Example: after construction and one setVm the flags are 0x2 | 0x1 = 0x3, which passes this
    // test; after the pass they are 0, so hasPendingBindings reports false until the next change.
    if ((dirtyFlags & 0x3L) != 0L) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemDescription, vmTitle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemName, vmAuthorName);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, vmTitle);
      this.rootLayout.setOnClickListener(vmOnItemClickListener);
    }
  }
}
