/*
 * Typed binding for the custom sticker management layout, exposing its bottom bar, delete label,
 * RecyclerView, selection label and toolbar along with a CustomStickerManagerViewModel slot. Its
 * static inflate and bind methods come in pairs: the short form passes the default component to
 * the long form, which delegates to ViewDataBinding and casts the result. Setting the view model
 * and pushing its values into the views is left to the subclass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.input.sticker.CustomStickerManagerViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityCustomStickerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final TextView delete;

  @NonNull
  public final RecyclerView recyclerview;

  @NonNull
  public final TextView selectText;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Held for getVm; only the subclass's setVm assigns it.
   */
  protected CustomStickerManagerViewModel mVm;

  /**
   * Stores the view references the subclass resolved from the layout; the base constructor takes
   * the component, root view and the number of observed slots.
   */
  protected HorcruxChatActivityCustomStickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout bottomBar, TextView delete, RecyclerView recyclerview,
      TextView selectText, CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBar = bottomBar;
    this.delete = delete;
    this.recyclerview = recyclerview;
    this.selectText = selectText;
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable CustomStickerManagerViewModel vm);

  @Nullable
  public CustomStickerManagerViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityCustomStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses androidx.databinding.DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatActivityCustomStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root; with a null root no
    // parent layout parameters are applied.
    return (HorcruxChatActivityCustomStickerBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.horcrux_chat_activity_custom_sticker, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityCustomStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatActivityCustomStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Builds a detached layout: a null parent and attachToRoot false, so the caller adds the
    // returned root itself.
    return (HorcruxChatActivityCustomStickerBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.horcrux_chat_activity_custom_sticker, null, false, component);
  }

  public static HorcruxChatActivityCustomStickerBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityCustomStickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Selects the binding by this layout's resource id instead of reading it from the view.
    return (HorcruxChatActivityCustomStickerBinding)bind(component, view, R.layout.horcrux_chat_activity_custom_sticker);
  }
}
