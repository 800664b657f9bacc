/*
 * Abstract binding for the translation block under a normal message. It exposes the done icon, the
 * progress bar, the translated text and a divider from horcrux_chat_item_message_translation, plus
 * a MessageItemNormalViewModel kept in mVm. The static inflate and bind factories call
 * ViewDataBinding with this layout id and cast the result to this type. The subclass implements
 * setVm to store the model and schedule a rebind that writes the model's visibilities and text to
 * these views.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel;

public abstract class HorcruxChatItemMessageTranslationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivTranslationOk;

  @NonNull
  public final ProgressBar pbTranslationProgress;

  @NonNull
  public final TextView tvTranslationContent;

  /**
   * A plain View: the subclass only toggles its visibility.
   */
  @NonNull
  public final View viewTranslationDivider;

  /**
   * Null until setVm is called; getVm returns it as stored.
   */
  protected MessageItemNormalViewModel mVm;

  protected HorcruxChatItemMessageTranslationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivTranslationOk, ProgressBar pbTranslationProgress,
      TextView tvTranslationContent, View viewTranslationDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivTranslationOk = ivTranslationOk;
    this.pbTranslationProgress = pbTranslationProgress;
    this.tvTranslationContent = tvTranslationContent;
    this.viewTranslationDivider = viewTranslationDivider;
  }

  public abstract void setVm(@Nullable MessageItemNormalViewModel vm);

  @Nullable
  public MessageItemNormalViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot true adds the inflated views to root; false uses root, if given, only for
    // layout params.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorcruxChatItemMessageTranslationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_translation, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the views get no layout params from a container.
    return (HorcruxChatItemMessageTranslationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_translation, null, false, component);
  }

  @NonNull
  public static HorcruxChatItemMessageTranslationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageTranslationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must come from this layout, because the result is cast to this binding type.
    return (HorcruxChatItemMessageTranslationBinding)bind(component, view, R.layout.horcrux_chat_item_message_translation);
  }
}
