/*
 * Declares a remote image preview layout's typed view references and its view-model slot, plus
 * static ways to get a binding for it. The inflate overloads that take no component use
 * DataBindingUtil's default component. Overloads with no parent inflate a detached view with no
 * parent and no attach, while bind wraps a view that is already inflated. setVm is abstract, and
 * the subclass stores the model in mVm, which getVm returns.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.preview.MultiRemoteImagePreviewViewModel;
import com.didi.comlab.horcrux.chat.view.InnerScrollableViewPager;

public abstract class HorcruxChatActivityMultiRemoteImagePreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivMenu;

  @NonNull
  public final InnerScrollableViewPager viewPager;

  /**
   * Holds the model last passed to setVm; it is null until a model is set.
   */
  protected MultiRemoteImagePreviewViewModel mVm;

  /**
   * Each view is assigned once here, from the objects the subclass pulls out of its bindings
   * array, and the final fields never change after that.
   */
  protected HorcruxChatActivityMultiRemoteImagePreviewBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, ImageView ivDownload, ImageView ivMenu,
      InnerScrollableViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivDownload = ivDownload;
    this.ivMenu = ivMenu;
    this.viewPager = viewPager;
  }

  public abstract void setVm(@Nullable MultiRemoteImagePreviewViewModel vm);

  @Nullable
  public MultiRemoteImagePreviewViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityMultiRemoteImagePreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatActivityMultiRemoteImagePreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable androidx.databinding.DataBindingComponent _bindingComponent) {
    // The cast holds because DataBindingUtil produces the binding class registered for this layout
    // id.
    return (HorcruxChatActivityMultiRemoteImagePreviewBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_multi_remote_image_preview, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivityMultiRemoteImagePreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatActivityMultiRemoteImagePreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent _bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view to a
    // container itself.
    return (HorcruxChatActivityMultiRemoteImagePreviewBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_multi_remote_image_preview, null, false, _bindingComponent);
  }

  public static HorcruxChatActivityMultiRemoteImagePreviewBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static HorcruxChatActivityMultiRemoteImagePreviewBinding bind(@NonNull View view,
      @Nullable androidx.databinding.DataBindingComponent _bindingComponent) {
    // Wraps an existing view inflated from this same layout and casts the result to this type.
    return (HorcruxChatActivityMultiRemoteImagePreviewBinding) bind(_bindingComponent, view, R.layout.horcrux_chat_activity_multi_remote_image_preview);
  }
}
