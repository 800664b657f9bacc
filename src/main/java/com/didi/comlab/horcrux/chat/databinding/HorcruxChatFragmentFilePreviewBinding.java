/*
 * Holds typed references to the views of the file preview fragment layout, covering the error
 * container with its image, text and button, the toolbar and the root ConstraintLayout, plus the
 * bound FilePreviewViewModel. The static factories all end in ViewDataBinding.inflateInternal or
 * bind with R.layout.horcrux_chat_fragment_file_preview and cast the result to this type. The
 * concrete subclass fills the fields through the protected constructor and implements setVm, and
 * getVm returns what it stored.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.file.preview.FilePreviewViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatFragmentFilePreviewBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnErrorHint;

  @NonNull
  public final CommonToolbar commonToolbar;

  @NonNull
  public final ImageView ivErrorHint;

  @NonNull
  public final LinearLayout llErrorContainer;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvErrorHint;

  /**
   * Bindable so a replaced view model can be announced with notifyPropertyChanged(BR.vm); it is
   * null until setVm runs, so getVm returns null until then.
   */
  @Bindable
  protected FilePreviewViewModel mVm;

  /**
   * Called only by the subclass after locating the views; _localFieldCount is how many observable
   * objects it tracks, and the Impl passes 1.
   */
  protected HorcruxChatFragmentFilePreviewBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnErrorHint, CommonToolbar commonToolbar,
      ImageView ivErrorHint, LinearLayout llErrorContainer, ConstraintLayout rootView,
      TextView tvErrorHint) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnErrorHint = btnErrorHint;
    this.commonToolbar = commonToolbar;
    this.ivErrorHint = ivErrorHint;
    this.llErrorContainer = llErrorContainer;
    this.rootView = rootView;
    this.tvErrorHint = tvErrorHint;
  }

  public abstract void setVm(@Nullable FilePreviewViewModel vm);

  @Nullable
  public FilePreviewViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatFragmentFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatFragmentFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends layout parameters, as with LayoutInflater; the cast
    // depends on this layout id mapping to this binding type.
    return (HorcruxChatFragmentFilePreviewBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.horcrux_chat_fragment_file_preview, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatFragmentFilePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatFragmentFilePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with attachToRoot false yields a detached view without parent layout parameters.
    return (HorcruxChatFragmentFilePreviewBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.horcrux_chat_fragment_file_preview, null, false, component);
  }

  @NonNull
  public static HorcruxChatFragmentFilePreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatFragmentFilePreviewBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root view of this layout, because the binding is looked up by that layout id
    // before the cast.
    return (HorcruxChatFragmentFilePreviewBinding) bind(component, view,
        R.layout.horcrux_chat_fragment_file_preview);
  }
}
