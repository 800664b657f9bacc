/*
 * Declares the views and model slot of the simple image preview screen, plus the static entry
 * points that inflate or attach that layout; the concrete subclass supplies setVm and the binding
 * logic. Each inflate and bind overload ends in DataBindingUtil or the inherited bind with the
 * same layout resource, and the result is cast to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.preview.SimpleImagePreviewViewModel;
import com.didi.comlab.horcrux.chat.view.HorcruxBigImageView;

public abstract class HorcruxChatActivitySimpleImagePreviewBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final HorcruxBigImageView ivPreview;

  /**
   * Current model, written by setVm in the subclass and read back by getVm; null until set.
   */
  protected SimpleImagePreviewViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots the subclass registers; it passes 1, for
   * the model.
   */
  protected HorcruxChatActivitySimpleImagePreviewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivBack, HorcruxBigImageView ivPreview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivBack = ivBack;
    this.ivPreview = ivPreview;
  }

  public abstract void setVm(@Nullable SimpleImagePreviewViewModel vm);

  @Nullable
  public SimpleImagePreviewViewModel getVm() {
    return mVm;
  }

  /**
   * The overloads without a binding component pass the default from DataBindingUtil.getDefaultComponent(); all overloads inflate
   * the same preview layout.
   */
  @NonNull
  public static HorcruxChatActivitySimpleImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatActivitySimpleImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters and the caller must add the returned binding's root itself.
    return (HorcruxChatActivitySimpleImagePreviewBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_simple_image_preview, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivitySimpleImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatActivitySimpleImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false mean the returned root view is detached and has no parent layout
    // parameters.
    return (HorcruxChatActivitySimpleImagePreviewBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_simple_image_preview, null, false, bindingComponent);
  }

  public static HorcruxChatActivitySimpleImagePreviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HorcruxChatActivitySimpleImagePreviewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Uses the inherited bind with the preview layout id to wrap a view that is already inflated;
    // the cast assumes the view came from this layout.
    return (HorcruxChatActivitySimpleImagePreviewBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_simple_image_preview);
  }
}
