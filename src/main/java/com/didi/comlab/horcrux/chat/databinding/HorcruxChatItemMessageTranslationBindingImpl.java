/*
 * Concrete binding for the translation block. Its layout has several top-level views, so it is
 * built from an array of roots and fills six binding slots. setVm registers the
 * MessageItemNormalViewModel as local field 0, sets dirty bit 0x1 and schedules a pass.
 * executeBindings then reads the model's click listener, two visibility ints and the translated
 * text, and writes them to the views. Bit 0x2, set by invalidateAll, also reapplies text sizes; a
 * whole-object change on the model sets 0x1 through onChangeVm and leads to the same update.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel;

public class HorcruxChatItemMessageTranslationBindingImpl extends HorcruxChatItemMessageTranslationBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = null;
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout mboundView3;

  @NonNull
  private final TextView mboundView5;

  public HorcruxChatItemMessageTranslationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View[] roots) {
    // roots holds each top-level view of the layout; mapBindings searches all of them to fill the
    // six slots.
    this(bindingComponent, roots, mapBindings(bindingComponent, roots, 6, sIncludes, sViewsWithIds));
  }

  private HorcruxChatItemMessageTranslationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View[] roots, Object[] bindings) {
    // roots[0] serves as this binding's root. Slots: 0 progress bar, 1 content text, 2 divider, 3
    // a LinearLayout, 4 done icon, 5 a TextView.
    super(bindingComponent, roots[0], 1
        , (ImageView) bindings[4]
        , (ProgressBar) bindings[0]
        , (TextView) bindings[1]
        , (View) bindings[2]
        );
    this.ivTranslationOk.setTag(null);
    this.mboundView3 = (LinearLayout) bindings[3];
    this.mboundView3.setTag(null);
    this.mboundView5 = (TextView) bindings[5];
    this.mboundView5.setTag(null);
    this.pbTranslationProgress.setTag(null);
    this.tvTranslationContent.setTag(null);
    this.viewTranslationDivider.setTag(null);
    // Each root is tagged, so the binding can be found from any of them.
    setRootTag(roots);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Replaces the flags with 0x2; the model block in executeBindings still runs because its
        // mask 0x3 includes that bit.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((MessageItemNormalViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable MessageItemNormalViewModel Vm) {
    // Moves the observer from the old model to Vm; passing null only removes the old one.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // The field and bit are set before the rebind is requested, so the scheduled pass reads the
    // new model.
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((MessageItemNormalViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(MessageItemNormalViewModel Vm, int fieldId) {
    // Only the whole-object id marks bit 0x1; single-property notifications return false and cause
    // no pass.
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
    android.view.View.OnClickListener vmCopyTranslationClickListener = null;
    // The defaults of 0 equal View.VISIBLE, so with a null model the icon, content, divider,
    // mboundView5 and progress bar are all made visible and the content text is cleared.
    int vmTranslationLoadingVisibility = 0;
    java.lang.CharSequence vmTranslationContent = null;
    int vmTranslationCompleteVisibility = 0;
    MessageItemNormalViewModel vm = mVm;

    // Example: right after construction and setVm the flags are 0x3, so both blocks run; a later
    // whole-object change sets only 0x1, which refreshes visibilities and text but not text sizes.
    if ((dirtyFlags & 0x3L) != 0) {



        if (vm != null) {
          // read vm.copyTranslationClickListener
          vmCopyTranslationClickListener = vm.getCopyTranslationClickListener();
          // read vm.translationLoadingVisibility
          vmTranslationLoadingVisibility = vm.getTranslationLoadingVisibility();
          // read vm.translationContent
          vmTranslationContent = vm.getTranslationContent();
          // read vm.translationCompleteVisibility
          vmTranslationCompleteVisibility = vm.getTranslationCompleteVisibility();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // One value drives the done icon, mboundView5, the content and the divider together, while
      // the progress bar follows the separate loading value, so the model alone decides whether
      // both groups can show at once.
      this.ivTranslationOk.setVisibility(vmTranslationCompleteVisibility);
      this.mboundView5.setVisibility(vmTranslationCompleteVisibility);
      this.pbTranslationProgress.setVisibility(vmTranslationLoadingVisibility);
      // The copy listener goes on the content text itself; with a null model the text is left with
      // no listener.
      this.tvTranslationContent.setOnClickListener(vmCopyTranslationClickListener);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTranslationContent, vmTranslationContent);
      this.tvTranslationContent.setVisibility(vmTranslationCompleteVisibility);
      this.viewTranslationDivider.setVisibility(vmTranslationCompleteVisibility);
    }
    if ((dirtyFlags & 0x2L) != 0) {

      // Sizes are applied only on a full invalidation: mboundView5 gets 10 with unit argument 1,
      // and the content gets 0x10 (16) in sp.
      HorcruxChatDataBindingUtil.setDynamicTextSize(this.mboundView5, 10, 1);
      HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvTranslationContent, 0x10, android.util.TypedValue.COMPLEX_UNIT_SP);
    }
  }
}
