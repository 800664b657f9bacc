/*
 * Binds a BaseMessageViewModel to the repost-title views. setVm, or a whole-object change
 * notification from the model, marks the binding dirty and requests a rebind. executeBindings
 * later reads the model once and pushes visibility, title text, click handling and the icon onto
 * the views. A single dirty-flag word, guarded by synchronizing on the binding, carries state
 * between those calls: bit 0x1 means the model changed and bit 0x2 means everything must be
 * redrawn.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public class HorcruxChatItemViewRepostTitleBindingImpl extends HorcruxChatItemViewRepostTitleBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  
  /**
   * Starts with every bit set; the constructor replaces it with 2 through invalidateAll, so a
   * first full bind always happens.
   */
  private long mDirtyFlags = -1L;
  
  @NonNull
  private final LinearLayout mboundView0;
  
  @NonNull
  private final ImageView mboundView1;
  
  public HorcruxChatItemViewRepostTitleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View[] root) {
    // The layout has several root views and no id map is supplied, so all four views are found by
    // their tags: slot 0 is the outer LinearLayout, 1 the ImageView, 2 the title and 3 the
    // divider.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  
  private HorcruxChatItemViewRepostTitleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] root,
      Object[] bindings) {
    super(bindingComponent, root[0], 1, (View)bindings[3], (UrlTextView)bindings[2]);
    // Clears the tags that mapBindings used to find each view; setRootTag then marks the roots as
    // owned by this binding.
    this.itemRepostDivider.setTag(null);
    this.itemRepostTitle.setTag(null);
    this.mboundView0 = (LinearLayout)bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView)bindings[1];
    this.mboundView1.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // Assigns rather than ORs, leaving only bit 0x2; executeBindings tests the mask 0x3, so this
      // is handled the same way as a model change.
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
  
  /**
   * Returns false for any variable id other than vm, so callers can tell the variable was not
   * handled; a value of the wrong type fails the cast.
   */
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((BaseMessageViewModel)variable);
    } else {
      variableSet = false;
    } 
    return variableSet;
  }
  
  public void setVm(@Nullable BaseMessageViewModel Vm) {
    // Moves the change listener from the previous model to this one in slot 0, so later
    // notifications from the old model no longer reach this binding.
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
        return onChangeVm((BaseMessageViewModel)object, fieldId);
    } 
    return false;
  }
  
  /**
   * Only a whole-object notification (BR._all) marks the model dirty and returns true to request a
   * rebind; a change reported for a single property returns false and is not redrawn.
   */
  private boolean onChangeVm(BaseMessageViewModel VmObj, int fieldId) {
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
      // Copies and clears the flags under the lock, so a change that arrives during the view
      // updates sets a fresh bit and schedules another pass instead of being lost.
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    } 
    BaseMessageViewModel vm = this.mVm;
    boolean vmIsRepostClickable = false;
    Drawable vmIsRepostClickableMboundView1DrawableMboundView1AndroidDrawableIcForwardingGaryMboundView1AndroidDrawableIcImageForwardGray = null;
    CharSequence vmRepostTitle = null;
    int vmRepostTitleVisibilityMboundView0AndroidVisibilityVmRepostTitleVisibilitySharedgl0 = 0;
    View.OnClickListener vmOnRepostClickListener = null;
    long dirtyFlagsAndDirtyFlags3 = dirtyFlags & 0x3L;
    if (dirtyFlagsAndDirtyFlags3 != 0L) {
      // With a null model the defaults stay: visibility 0, which is View.VISIBLE, a null title and
      // listener, and not clickable, which picks the ic_image_forward_gray icon below.
      if (vm != null) {
        vmRepostTitleVisibilityMboundView0AndroidVisibilityVmRepostTitleVisibilitySharedgl0 = vm.getRepostTitleVisibility();
        vmOnRepostClickListener = vm.getOnRepostClickListener();
        vmRepostTitle = vm.getRepostTitle();
        vmIsRepostClickable = vm.getRepostClickable();
      } 
      if (vmIsRepostClickable) {
        dirtyFlags |= 0x8L;
      } else {
        dirtyFlags |= 0x4L;
      } 
      if (vmIsRepostClickable) {
        vmIsRepostClickableMboundView1DrawableMboundView1AndroidDrawableIcForwardingGaryMboundView1AndroidDrawableIcImageForwardGray = getDrawableFromResource(this.mboundView1, R.drawable.ic_forwarding_gary);
      } else {
        vmIsRepostClickableMboundView1DrawableMboundView1AndroidDrawableIcForwardingGaryMboundView1AndroidDrawableIcImageForwardGray = getDrawableFromResource(this.mboundView1, R.drawable.ic_image_forward_gray);
      } 
    } 
    if ((dirtyFlags & 0x3L) != 0L) {
      // The divider and the outer layout get the same visibility value, so they are shown or
      // hidden together.
      this.itemRepostDivider.setVisibility(vmRepostTitleVisibilityMboundView0AndroidVisibilityVmRepostTitleVisibilitySharedgl0);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemRepostTitle, vmRepostTitle);
      this.mboundView0.setVisibility(vmRepostTitleVisibilityMboundView0AndroidVisibilityVmRepostTitleVisibilitySharedgl0);
      // Sets the listener first and then the clickable flag from getRepostClickable, so a value of
      // false leaves the listener in place on a layout that is not clickable.
      androidx.databinding.adapters.ViewBindingAdapter.setOnClick(this.mboundView0, vmOnRepostClickListener, vmIsRepostClickable);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, vmIsRepostClickableMboundView1DrawableMboundView1AndroidDrawableIcForwardingGaryMboundView1AndroidDrawableIcImageForwardGray);
    } 
  }
}
