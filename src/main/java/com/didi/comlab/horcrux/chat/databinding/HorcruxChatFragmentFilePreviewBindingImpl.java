/*
 * Binds a FilePreviewViewModel to the file preview views, and only the toolbar's back listener and
 * title are driven by it. The error container and its children are just located by id for outside
 * code to use. Bit 1 of mDirtyFlags marks a replaced or fully changed view model and bit 2 a full
 * invalidation. executeBindings redraws the toolbar when either bit is set.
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
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.file.preview.FilePreviewViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatFragmentFilePreviewBindingImpl extends HorcruxChatFragmentFilePreviewBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // These four views carry no bound values, so they are mapped by id into slots 2 to 5; slots 0
    // and 1, the root and the toolbar, are found through tags that the constructor clears.
    sViewsWithIds.put(R.id.ll_error_container, 2);
    sViewsWithIds.put(R.id.iv_error_hint, 3);
    sViewsWithIds.put(R.id.tv_error_hint, 4);
    sViewsWithIds.put(R.id.btn_error_hint, 5);
  }

  /**
   * Pending update bits, guarded by synchronized(this); the constructor's invalidateAll replaces
   * the initial -1 with 2.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatFragmentFilePreviewBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private HorcruxChatFragmentFilePreviewBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot to field order: 5 error button, 1 toolbar, 3 error image, 2 error container, 0 root, 4
    // error text; the 1 is the one observable field, the view model.
    super(bindingComponent, root, 1, (TextView) bindings[5], (CommonToolbar) bindings[1],
        (ImageView) bindings[3], (LinearLayout) bindings[2], (ConstraintLayout) bindings[0],
        (TextView) bindings[4]);
    commonToolbar.setTag(null);
    rootView.setTag(null);
    setRootTag(root);
    // Forces a first pass, so the toolbar starts with a null title and no back listener until a
    // view model is set.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // Bit 2 belongs to no property; the mask 3 in executeBindings includes it, so the toolbar is
      // redrawn.
      mDirtyFlags = 2L;
    }
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((FilePreviewViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable FilePreviewViewModel Vm) {
    // Moves listening from the previous view model to this one, so its notifications reach
    // onFieldChange as localFieldId 0.
    updateRegistration(0, Vm);
    mVm = Vm;
    synchronized (this) {
      mDirtyFlags |= 1L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        return onChangeVm((FilePreviewViewModel) object, fieldId);
      default:
        return false;
    }
  }

  /**
   * Only BR._all triggers a redraw; notifications for single properties such as toolbarTitle
   * return false here and leave the toolbar as it was.
   */
  private boolean onChangeVm(FilePreviewViewModel Vm, int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under the lock keeps a change made during the pass from being lost;
      // it sets new bits for another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FilePreviewViewModel vm = mVm;
    java.lang.String vmToolbarTitle = null;
    android.view.View.OnClickListener vmOnClickBack = null;

    if ((dirtyFlags & 3L) != 0) {
      // A null vm leaves both values null, so the toolbar is given a null title and a null start
      // click listener.
      if (vm != null) {
        // read vm.onClickBack
        vmOnClickBack = vm.getOnClickBack();
        // read vm.toolbarTitle
        vmToolbarTitle = vm.getToolbarTitle();
      }
    }
    if ((dirtyFlags & 3L) != 0) {
      HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.commonToolbar,
          vmOnClickBack);
      this.commonToolbar.setTitleText(vmToolbarTitle);
    }
  }
}
