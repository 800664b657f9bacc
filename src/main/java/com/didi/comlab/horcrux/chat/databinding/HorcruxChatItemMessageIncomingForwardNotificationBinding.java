/*
 * Declares the binding for the incoming forward-notification row: it keeps the four views a
 * subclass supplies, holds the bound MessageItemNotificationViewModel in mVm, and provides static
 * inflate and bind entry points for the horcrux_chat_item_message_incoming_forward_notification
 * layout. Overloads without a component supply DataBindingUtil's default component and delegate to
 * the deprecated overloads that accept one.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingForwardNotificationBinding extends ViewDataBinding {
  @Bindable
  protected MessageItemNotificationViewModel mVm;

  public final MessageContainerView itemContainer;

  public final MessageItemView itemRoot;

  public final TextView itemTime;

  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Stores views the subclass has already located; _localFieldCount is handed to the base class as
   * the number of observable fields.
   */
  protected HorcruxChatItemMessageIncomingForwardNotificationBinding(Object _bindingComponent,
      View _root, int _localFieldCount, MessageContainerView itemContainer,
      MessageItemView itemRoot, TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  /**
   * Abstract: how the model is stored, observed and rebound is decided by the subclass.
   */
  public abstract void setVm(@Nullable MessageItemNotificationViewModel vm);

  @Nullable
  public MessageItemNotificationViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingForwardNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingForwardNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The inflated root is added to root only when attachToRoot is true; root may be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_forward_notification, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingForwardNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingForwardNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attachment, so the caller is responsible for adding the returned view to a
    // hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_forward_notification, null, false, component);
  }

  public static HorcruxChatItemMessageIncomingForwardNotificationBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemMessageIncomingForwardNotificationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects a view from this layout, since the result of bind is cast straight to this type.
    return (HorcruxChatItemMessageIncomingForwardNotificationBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_forward_notification);
  }
}
