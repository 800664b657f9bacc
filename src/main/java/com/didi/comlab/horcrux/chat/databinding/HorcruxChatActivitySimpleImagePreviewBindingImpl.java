/*
 * Supplies the binding logic for the image preview screen. It holds a SimpleImagePreviewViewModel
 * and watches it for whole-object changes. On each rebind it passes the model's back click
 * listener to the back button and its image action callback to the big image view. setVm or a
 * change event sets a dirty bit and requests a rebind, executeBindings consumes the bits, and a
 * null model clears both handlers.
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

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.preview.SimpleImagePreviewViewModel;
import com.didi.comlab.horcrux.chat.view.HorcruxBigImageView;

public class HorcruxChatActivitySimpleImagePreviewBindingImpl extends HorcruxChatActivitySimpleImagePreviewBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Null because no view is found by id; every slot of the mapBindings array is filled from tagged
   * views.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Bit 0x1 marks a model change and 0x2 a full rebind; the starting value of -1 keeps
   * hasPendingBindings true until the constructor's invalidateAll resets it.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatActivitySimpleImagePreviewBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 3 slots: the ConstraintLayout root at 0, the back button at 1 and the preview view at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private HorcruxChatActivitySimpleImagePreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 1 is the single observable slot, index 0, used for the model.
    super(bindingComponent, root, 1, (ImageView)bindings[1], (HorcruxBigImageView)bindings[2]);
    // The tags only served to locate these views, so they are cleared after mapping.
    this.ivBack.setTag(null);
    this.ivPreview.setTag(null);
    this.rootLayout = (ConstraintLayout)bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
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
      setVm((SimpleImagePreviewViewModel)variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable SimpleImagePreviewViewModel Vm) {
    // Moves the change listener from any earlier model to this one before storing it, so old
    // models no longer mark this binding dirty.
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
        return onChangeVm((SimpleImagePreviewViewModel)object, fieldId);
    }
    return false;
  }

  private boolean onChangeVm(SimpleImagePreviewViewModel Vm, int fieldId) {
    // Property-specific change ids are ignored; only the BR._all event sets the model bit.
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
    HorcruxBigImageView.HorcruxBigImageViewActionCallback vmImageActionCallback = null;
    // Clearing under the lock before reading mVm means a setVm racing with this pass leaves a
    // fresh bit and gets its own rebind.
    synchronized (this) {
      dirtyFlags = this.mDirtyFlags;
      this.mDirtyFlags = 0L;
    }
    SimpleImagePreviewViewModel vm = this.mVm;
    View.OnClickListener vmOnBackClickListener = null;
    // Example: a fresh binding with a model set has flags 0x3, and 0x3 & 0x3 is nonzero; either
    // bit alone also passes, so both handlers are refreshed together.
    if ((dirtyFlags & 0x3L) != 0L) {
      if (vm != null) {
        vmOnBackClickListener = vm.getOnBackClickListener();
        vmImageActionCallback = vm.getImageActionCallback();
      }
    }
    if ((dirtyFlags & 0x3L) != 0L) {
      this.ivBack.setOnClickListener(vmOnBackClickListener);
      this.ivPreview.setImageActionCallback(vmImageActionCallback);
    }
  }
}
