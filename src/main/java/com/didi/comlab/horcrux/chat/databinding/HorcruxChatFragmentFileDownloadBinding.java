/*
 * Holds typed references to the views of the file download fragment layout and the
 * FileDownloadViewModel bound to them, plus static factories that inflate or bind that layout.
 * Every factory ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.horcrux_chat_fragment_file_download and casts the result. The object returned is
 * therefore the concrete subclass, which fills these fields through the protected constructor and
 * implements setVm. getVm only returns what that setVm stored.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.file.download.FileDownloadViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatFragmentFileDownloadBinding extends ViewDataBinding {
  @NonNull
  public final CommonToolbar commonToolbar;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final TextView tvBtnHandle;

  @NonNull
  public final TextView tvFileTitle;

  @NonNull
  public final TextView tvTips;

  /**
   * Bindable so the subclass can announce a replaced view model with notifyPropertyChanged(BR.vm);
   * it stays null until setVm runs, and getVm returns null until then.
   */
  @Bindable
  protected FileDownloadViewModel mVm;

  /**
   * Called only by the subclass once it has located the views; _localFieldCount is the number of
   * observable objects the subclass tracks, and the Impl passes 1 for the view model.
   */
  protected HorcruxChatFragmentFileDownloadBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonToolbar commonToolbar, ProgressBar downloadProgressBar,
      ImageView ivCancel, ImageView ivFileIcon, TextView tvBtnHandle, TextView tvFileTitle,
      TextView tvTips) {
    super(_bindingComponent, _root, _localFieldCount);
    this.commonToolbar = commonToolbar;
    this.downloadProgressBar = downloadProgressBar;
    this.ivCancel = ivCancel;
    this.ivFileIcon = ivFileIcon;
    this.tvBtnHandle = tvBtnHandle;
    this.tvFileTitle = tvFileTitle;
    this.tvTips = tvTips;
  }

  public abstract void setVm(@Nullable FileDownloadViewModel vm);

  @Nullable
  public FileDownloadViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatFragmentFileDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default binding component from DataBindingUtil.getDefaultComponent(); use the component overload only when a
    // custom one is required.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatFragmentFileDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, as with LayoutInflater; the
    // cast relies on this layout id resolving to this binding type.
    return (HorcruxChatFragmentFileDownloadBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.horcrux_chat_fragment_file_download, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatFragmentFileDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatFragmentFileDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false means the inflated view gets no parent and no layout
    // parameters from one.
    return (HorcruxChatFragmentFileDownloadBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.horcrux_chat_fragment_file_download, null, false, component);
  }

  @NonNull
  public static HorcruxChatFragmentFileDownloadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatFragmentFileDownloadBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is expected to be the root of this layout, since the lookup and the cast are keyed
    // by its layout id.
    return (HorcruxChatFragmentFileDownloadBinding) bind(component, view,
        R.layout.horcrux_chat_fragment_file_download);
  }
}
