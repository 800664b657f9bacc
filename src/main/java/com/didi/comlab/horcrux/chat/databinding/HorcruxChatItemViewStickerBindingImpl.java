/*
 * Binds a MessageItemStickerViewModel to the sticker layout. setVm, or a whole-object change
 * notification, sets a dirty bit and asks for a rebind. executeBindings then reads five values
 * from the model in one pass and writes them to the views: the image, reply visibility, reply
 * click listener, reply name and reply body. The dirty-flag word is shared state guarded by
 * synchronizing on the binding; bit 0x1 marks a model change and bit 0x2 a full invalidation.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemStickerViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;
import com.didi.comlab.horcrux.core.data.json.MessageImageModel;

public class HorcruxChatItemViewStickerBindingImpl extends HorcruxChatItemViewStickerBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  static {
    // The flag view is found by this id and placed in slot 6; the other six views, in slots 0 to
    // 5, are found by their tags.
    sViewsWithIds.put(R.id.flag, 6);
  }
  
  private long mDirtyFlags = -1L;
  
  @NonNull
  private final LinearLayout mboundView0;
  
  public HorcruxChatItemViewStickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  
  private HorcruxChatItemViewStickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The slots map to views as follows: 5 image, 4 divider, 1 reply layout, 3 reply body and 2
    // reply name, with 0 the root LinearLayout.
    super(bindingComponent, root, 1, (View)bindings[6], (ImageView)bindings[5], (View)bindings[4], (ConstraintLayout)bindings[1], (UrlTextView)bindings[3], (TextView)bindings[2]);
    // Clears the lookup tag on each view that was found by tag; flag, which was found by id, is
    // left alone.
    this.itemImage.setTag(null);
    this.mboundView0 = (LinearLayout)bindings[0];
    this.mboundView0.setTag(null);
    this.replyDivider.setTag(null);
    this.replyLayout.setTag(null);
    this.tvReplyBody.setTag(null);
    this.tvReplyName.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // Leaves only bit 0x2, which still falls inside the 0x3 mask that executeBindings checks.
      this.mDirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.mDirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((MessageItemStickerViewModel)variable);
    } else {
      variableSet = false;
    } 
    return variableSet;
  }
  
  public void setVm(@Nullable MessageItemStickerViewModel Vm) {
    // Registers the new model in observable slot 0 and drops the listener on the previous one
    // before storing it.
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
        return onChangeVm((MessageItemStickerViewModel)object, fieldId);
    } 
    return false;
  }
  
  private boolean onChangeVm(MessageItemStickerViewModel VmObj, int fieldId) {
    // A change to one named property returns false and does not trigger a rebind; only a
    // whole-object change does.
    if (fieldId == BR._all) {
      synchronized (this) {
        this.mDirtyFlags |= 0x1L;
        return true;
      } 
    } 
    return false;
  }
  
  protected void executeBindings() {
    long dirtyFlags = 0L;
    synchronized (this) {
      // The flags are copied and reset under the lock, so a change made during the view updates
      // schedules another pass.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    MessageItemStickerViewModel vm = this.mVm;
    MessageImageModel vm_Image = null;
    int vm_ReplyLayoutVisibility = 0;
    View.OnClickListener vm_ReplyLayoutClickListener = null;
    String vm_ReplyName = null;
    CharSequence vm_ReplyBody = null;
    long dirtyFlagsAndDirtyFlags6 = dirtyFlags & 0x3L;
    // With a null model every value keeps its default: a null image and texts, no click listener,
    // and visibility 0, which is View.VISIBLE, so the reply block stays shown but empty.
    if (dirtyFlagsAndDirtyFlags6 != 0L && 
      vm != null) {
      vm_Image = vm.getImage();
      vm_ReplyLayoutClickListener = vm.getReplyLayoutClickListener();
      vm_ReplyLayoutVisibility = vm.getReplyLayoutVisibility();
      vm_ReplyName = vm.getReplyName();
      vm_ReplyBody = vm.getReplyBody();
    } 
    if (dirtyFlagsAndDirtyFlags6 != 0L) {
      // The image is passed to HorcruxChatDataBindingUtil.setSticker even when it is null.
      HorcruxChatDataBindingUtil.setSticker(this.itemImage, vm_Image);
      // The divider and the reply layout share the same visibility value, so they appear and
      // disappear together.
      this.replyDivider.setVisibility(vm_ReplyLayoutVisibility);
      this.replyLayout.setOnClickListener(vm_ReplyLayoutClickListener);
      this.replyLayout.setVisibility(vm_ReplyLayoutVisibility);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplyBody, vm_ReplyBody);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvReplyName, vm_ReplyName);
    } 
  }
}
