/*
 * Declares a repost picker layout's progress bar, list and toolbar, together with its view-model
 * slot and static factories. The inflate overloads either take a component or fall back to
 * DataBindingUtil's default component. Overloads with no parent inflate a detached view, and bind
 * wraps a view that is already inflated. setVm is abstract, and the subclass keeps the model in
 * mVm for getVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.repost.RepostPickerViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityRepostPickerBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Set by the subclass's setVm; it is null until a model is bound.
   */
  protected RepostPickerViewModel mVm;

  /**
   * The three views are fixed here from the subclass's bindings array and never reassigned.
   */
  protected HorcruxChatActivityRepostPickerBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, RecyclerView recyclerView,
      CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable RepostPickerViewModel vm);

  @Nullable
  public RepostPickerViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityRepostPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatActivityRepostPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent _bindingComponent) {
    // The cast relies on DataBindingUtil producing this binding type for the repost picker layout
    // id.
    return (HorcruxChatActivityRepostPickerBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_repost_picker, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivityRepostPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatActivityRepostPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable androidx.databinding.DataBindingComponent _bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the caller must add the root view itself.
    return (HorcruxChatActivityRepostPickerBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_repost_picker, null, false, _bindingComponent);
  }

  public static HorcruxChatActivityRepostPickerBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static HorcruxChatActivityRepostPickerBinding bind(@NonNull View view,
      @Nullable androidx.databinding.DataBindingComponent _bindingComponent) {
    // Wraps a view already inflated from this layout.
    return (HorcruxChatActivityRepostPickerBinding) bind(_bindingComponent, view, R.layout.horcrux_chat_activity_repost_picker);
  }
}
