/*
 * Binds a MessageItemTextSnippetViewModel to the snippet layout. The model supplies only a click
 * listener for tvViewAll, while both text views get a fixed dynamic text size on a full
 * invalidation. setVm and whole-object change notifications set dirty bits under the binding's
 * lock and request a rebind. executeBindings then applies whatever those bits select.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.SnippetTextView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel;

public class HorcruxChatItemViewTextSnippetBindingImpl extends HorcruxChatItemViewTextSnippetBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  
  static {
    // The divider is found by this id and placed in slot 3; slots 0 to 2, holding the root layout,
    // the content view and the other text view, are found by tags.
    sViewsWithIds.put(R.id.divider, 3);
  }
  
  private long mDirtyFlags = -1L;
  
  @NonNull
  private final LinearLayout mboundView0;
  
  public HorcruxChatItemViewTextSnippetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  
  private HorcruxChatItemViewTextSnippetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1, (View)bindings[3], (SnippetTextView)bindings[1], (TextView)bindings[2]);
    this.mboundView0 = (LinearLayout)bindings[0];
    this.mboundView0.setTag(null);
    this.tvContent.setTag(null);
    this.tvViewAll.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  public void invalidateAll() {
    synchronized (this) {
      // Sets bit 0x2 alone, so the next executeBindings applies the text sizes as well as the
      // listener.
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
      setVm((MessageItemTextSnippetViewModel)variable);
    } else {
      variableSet = false;
    } 
    return variableSet;
  }
  
  public void setVm(@Nullable MessageItemTextSnippetViewModel Vm) {
    // Moves the change listener from the previous model to this one before storing it.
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
        return onChangeVm((MessageItemTextSnippetViewModel)object, fieldId);
    } 
    return false;
  }
  
  private boolean onChangeVm(MessageItemTextSnippetViewModel VmObj, int fieldId) {
    // Whole-object notifications mark the model dirty; a change to a single property returns false
    // and causes no rebind.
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
      dirtyFlags = this.mDirtyFlags;
      // The flags are taken and reset under the lock, so any later change starts a new pass.
      this.mDirtyFlags = 0L;
    } 
    MessageItemTextSnippetViewModel vm = this.mVm;
    View.OnClickListener vm_OnClickViewAllListener = null;
    long dirtyFlagsAndDirtyFlags4 = dirtyFlags & 0x3L;
    // A null model leaves the listener null, so the click listener is cleared from tvViewAll.
    if (dirtyFlagsAndDirtyFlags4 != 0L && 
      vm != null)
      vm_OnClickViewAllListener = vm.getOnClickViewAllListener(); 
    // Runs only when bit 0x2 is set, which happens after invalidateAll. For example, setVm alone
    // sets 0x1: 0x1 & 0x2 is 0, so the sizes are not reapplied, while the listener check 0x1 & 0x3
    // is nonzero.
    if ((dirtyFlags & 0x2L) != 0L) {
      HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvContent, 16, 2);
      HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvViewAll, 16, 2);
    } 
    if (dirtyFlagsAndDirtyFlags4 != 0L)
      this.tvViewAll.setOnClickListener(vm_OnClickViewAllListener); 
  }
}
