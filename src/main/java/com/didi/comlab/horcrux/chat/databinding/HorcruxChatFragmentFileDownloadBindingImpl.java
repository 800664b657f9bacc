/*
 * Pushes FileDownloadViewModel values into the file download views and redraws only what changed.
 * setVm registers the view model as observable slot 0 and marks it dirty. onFieldChange and
 * onChangeVm turn property notifications into bits in mDirtyFlags, and executeBindings takes those
 * bits, reads only the matching getters and writes only the matching views. Bit 1 is the whole
 * view model, and bits 2, 4, 8 and 16 are handleText, handleBtnVisibility, downloadProgress and
 * downloadProgressBarVisibility. Bit 32 is a full invalidation.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.file.download.FileDownloadViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatFragmentFileDownloadBindingImpl extends HorcruxChatFragmentFileDownloadBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // tv_tips has no bound value but still needs a field, so it is found by id and put in slot 7;
    // slots 0 to 6 are found through tags in the layout, which the constructor then clears.
    sViewsWithIds.put(R.id.tv_tips, 7);
  }

  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * Bit set of pending view updates, read and written only under synchronized(this); the
   * constructor's invalidateAll replaces the initial -1 with 32.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatFragmentFileDownloadBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Eight slots, indices 0 to 7, matching the casts in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private HorcruxChatFragmentFileDownloadBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot to field order: 1 toolbar, 5 progress bar, 6 cancel icon, 2 file icon, 4 handle button,
    // 3 title, 7 tips; the 1 is the single observable field, the view model.
    super(bindingComponent, root, 1, (CommonToolbar) bindings[1], (ProgressBar) bindings[5],
        (ImageView) bindings[6], (ImageView) bindings[2], (TextView) bindings[4],
        (TextView) bindings[3], (TextView) bindings[7]);
    commonToolbar.setTag(null);
    downloadProgressBar.setTag(null);
    ivCancel.setTag(null);
    ivFileIcon.setTag(null);
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    tvBtnHandle.setTag(null);
    tvFileTitle.setTag(null);
    setRootTag(root);
    // Schedules a first full pass even before any view model is set, so every view starts from the
    // null or zero defaults.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // 32 belongs to no property, but every mask tested in executeBindings contains 0x20, so the
      // next pass rereads and rewrites all views.
      mDirtyFlags = 32L;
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
      setVm((FileDownloadViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable FileDownloadViewModel Vm) {
    // Moves listening from any previous view model to this one, so its change events arrive
    // through onFieldChange with localFieldId 0.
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
        return onChangeVm((FileDownloadViewModel) object, fieldId);
      default:
        return false;
    }
  }

  private boolean onChangeVm(FileDownloadViewModel Vm, int fieldId) {
    // BR._all maps to bit 1, which every mask in executeBindings includes, so a blanket change
    // refreshes every view.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 1L;
      }
      return true;
    } else if (fieldId == BR.handleText) {
      synchronized (this) {
        mDirtyFlags |= 2L;
      }
      return true;
    } else if (fieldId == BR.handleBtnVisibility) {
      synchronized (this) {
        mDirtyFlags |= 4L;
      }
      return true;
    } else if (fieldId == BR.downloadProgress) {
      synchronized (this) {
        mDirtyFlags |= 8L;
      }
      return true;
    } else if (fieldId == BR.downloadProgressBarVisibility) {
      synchronized (this) {
        mDirtyFlags |= 16L;
      }
      return true;
    }
    // Properties not listed here set no bit and return false, so nothing is redrawn for them.
    return false;
  }

  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copying and clearing under the lock means a change that arrives mid-pass sets fresh bits
      // and gets its own pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    FileDownloadViewModel vm = mVm;
    java.lang.String vmHandleText = null;
    // With a null vm these defaults are written: null text and listeners, and 0 for the ints,
    // which is View.VISIBLE for the visibility values.
    int vmDownloadProgressBarVisibility = 0;
    android.view.View.OnClickListener vmOnClickCancel = null;
    java.lang.String vmFileTitle = null;
    int vmIconResId = 0;
    android.view.View.OnClickListener vmOnClickHandle = null;
    int vmDownloadProgress = 0;
    int vmHandleBtnVisibility = 0;
    java.lang.String vmToolbarTitle = null;
    android.view.View.OnClickListener vmOnClickBack = null;

    if ((dirtyFlags & 0x3fL) != 0) {
      // 0x21 is vm replaced or fully invalidated; title, icon, toolbar title and the three
      // listeners have no bit of their own, so they are only reread then. For example, a
      // handleText change sets 2, and 2 & 0x21 is 0, so they stay untouched.
      if ((dirtyFlags & 0x21L) != 0) {
        if (vm != null) {
          // read vm.onClickCancel
          vmOnClickCancel = vm.getOnClickCancel();
          // read vm.fileTitle
          vmFileTitle = vm.getFileTitle();
          // read vm.iconResId
          vmIconResId = vm.getIconResId();
          // read vm.onClickHandle
          vmOnClickHandle = vm.getOnClickHandle();
          // read vm.toolbarTitle
          vmToolbarTitle = vm.getToolbarTitle();
          // read vm.onClickBack
          vmOnClickBack = vm.getOnClickBack();
        }
      }
      // 0x31 is bits 1, 16 and 32, so a downloadProgressBarVisibility notification alone is enough
      // to reread it.
      if ((dirtyFlags & 0x31L) != 0) {
        if (vm != null) {
          // read vm.downloadProgressBarVisibility
          vmDownloadProgressBarVisibility = vm.getDownloadProgressBarVisibility();
        }
      }
      if ((dirtyFlags & 0x29L) != 0) {
        if (vm != null) {
          // read vm.downloadProgress
          vmDownloadProgress = vm.getDownloadProgress();
        }
      }
      if ((dirtyFlags & 0x23L) != 0) {
        if (vm != null) {
          // read vm.handleText
          vmHandleText = vm.getHandleText();
        }
      }
      if ((dirtyFlags & 0x25L) != 0) {
        if (vm != null) {
          // read vm.handleBtnVisibility
          vmHandleBtnVisibility = vm.getHandleBtnVisibility();
        }
      }
    }
    if ((dirtyFlags & 0x21L) != 0) {
      HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.commonToolbar,
          vmOnClickBack);
      this.commonToolbar.setTitleText(vmToolbarTitle);
      this.ivCancel.setOnClickListener(vmOnClickCancel);
      HorcruxChatDataBindingUtil.setImageFromRes(this.ivFileIcon, vmIconResId);
      this.tvBtnHandle.setOnClickListener(vmOnClickHandle);
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFileTitle, vmFileTitle);
    }
    // 0x29 is bits 1, 8 and 32: a downloadProgress change with flags 8 gives 8 & 0x29 = 8, so only
    // the bar's progress is set.
    if ((dirtyFlags & 0x29L) != 0) {
      this.downloadProgressBar.setProgress(vmDownloadProgress);
    }
    if ((dirtyFlags & 0x31L) != 0) {
      // The progress bar and the cancel icon always share one visibility, so cancel is only shown
      // while the bar is.
      this.downloadProgressBar.setVisibility(vmDownloadProgressBarVisibility);
      this.ivCancel.setVisibility(vmDownloadProgressBarVisibility);
    }
    // 0x23 covers bit 2, so a handleText change updates only this text view's text and leaves its
    // listener and visibility alone.
    if ((dirtyFlags & 0x23L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvBtnHandle, vmHandleText);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      this.tvBtnHandle.setVisibility(vmHandleBtnVisibility);
    }
  }
}
