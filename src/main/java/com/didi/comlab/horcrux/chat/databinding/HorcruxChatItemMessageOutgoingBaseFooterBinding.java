/*
 * Declares the receipt state view handle and the BaseMessageViewModel slot for the outgoing
 * message footer layout, plus static helpers that inflate that layout or wrap an existing view.
 * The subclass supplies the view through the protected constructor and implements setVm, and getVm
 * reads back whatever was stored. The helpers without a binding component forward to the
 * deprecated overloads with DataBindingUtil's default component.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemMessageOutgoingBaseFooterBinding extends ViewDataBinding {
  @NonNull
  public final com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView itemMessageReceiptState;
  /**
   * This is null until setVm runs; because it is typed as the base model, any subclass of
   * BaseMessageViewModel can be bound.
   */
  protected com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel mVm;

  protected HorcruxChatItemMessageOutgoingBaseFooterBinding(Object _bindingComponent, View _root,
      int _localFieldCount,
      com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView itemMessageReceiptState) {
    // The subclass passes 1 here, for its single observed model.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemMessageReceiptState = itemMessageReceiptState;
  }

  public abstract void setVm(
      @Nullable com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel vm);

  @Nullable
  public com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingBaseFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated footer is added to root as a child.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} or {@link
   * #inflate(LayoutInflater)}}
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingBaseFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (HorcruxChatItemMessageOutgoingBaseFooterBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_base_footer, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingBaseFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingBaseFooterBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // There is no parent and no attach, so the caller places the returned root view.
    return (HorcruxChatItemMessageOutgoingBaseFooterBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_base_footer, null, false, bindingComponent);
  }

  public static HorcruxChatItemMessageOutgoingBaseFooterBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static HorcruxChatItemMessageOutgoingBaseFooterBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // Binding lookup is keyed by the footer layout id, and the cast assumes the view was built
    // from that layout.
    return (HorcruxChatItemMessageOutgoingBaseFooterBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_outgoing_base_footer);
  }
}
