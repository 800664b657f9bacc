/*
 * Declares the typed handles for a message-info layout: a UrlTextView itemInfo and the
 * itemTopDecoration view, plus the nullable MessageItemInfoViewModel slot that a subclass fills in
 * setVm. Its static inflate and bind methods all resolve to ViewDataBinding.inflateInternal or
 * bind with R.layout.horcrux_chat_item_message_info and cast the result to this type. The
 * overloads without a component use DataBindingUtil's default one.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemInfoViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatItemMessageInfoBinding extends ViewDataBinding {
  @NonNull
  public final UrlTextView itemInfo;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Stored by the subclass's setVm. getVm returns it and yields null before any vm is set.
   */
  protected MessageItemInfoViewModel mVm;

  /**
   * Both views are passed in already located in the mapped tree. _localFieldCount tells the base
   * class how many observable fields may be registered.
   */
  protected HorcruxChatItemMessageInfoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, UrlTextView itemInfo, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemInfo = itemInfo;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(@Nullable MessageItemInfoViewModel vm);

  @Nullable
  public MessageItemInfoViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return (HorcruxChatItemMessageInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_info, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatItemMessageInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // No parent and no attachment, so the caller must add the returned root view to a hierarchy.
    return (HorcruxChatItemMessageInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_info, null, false, bindingComponent);
  }

  @NonNull
  public static HorcruxChatItemMessageInfoBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageInfoBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // view must be the root of an inflated horcrux_chat_item_message_info layout.
    return (HorcruxChatItemMessageInfoBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_info);
  }
}
