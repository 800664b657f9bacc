/*
 * Declares the typed binding for the outgoing VoIP message row. It holds four view references and
 * the bound MessageItemVoipViewModel, and offers static inflate and bind factories that resolve
 * one layout through the ViewDataBinding base. The concrete subclass does the view updates.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemMessageOutgoingVoipBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;

  @NonNull
  public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;

  @NonNull
  public final android.widget.TextView itemTime;

  @NonNull
  public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;

  /**
   * The current model, returned by getVm and replaced only through the subclass's setVm.
   */
  protected com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel mVm;

  /**
   * Subclasses pass views they have already resolved; the count is how many observable fields the
   * subclass tracks.
   */
  protected HorcruxChatItemMessageOutgoingVoipBinding(Object _bindingComponent, View _root,
      int _localFieldCount, com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer,
      com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot, android.widget.TextView itemTime,
      com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  /**
   * Implementations register the model for change notifications and schedule a rebind.
   */
  public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel Vm);

  @Nullable
  public com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingVoipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and delegates to the overload below.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatItemMessageOutgoingVoipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; with false, root only supplies layout
    // parameters.
    return (HorcruxChatItemMessageOutgoingVoipBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_voip, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingVoipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatItemMessageOutgoingVoipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the row is not attached here and the caller must add it.
    return (HorcruxChatItemMessageOutgoingVoipBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_voip, null, false, component);
  }

  public static HorcruxChatItemMessageOutgoingVoipBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemMessageOutgoingVoipBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout in its binding.
    return (HorcruxChatItemMessageOutgoingVoipBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_voip);
  }
}
