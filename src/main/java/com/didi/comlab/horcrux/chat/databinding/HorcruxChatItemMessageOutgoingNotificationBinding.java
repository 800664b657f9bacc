/*
 * Declares the views and the view-model slot shared by bindings of the outgoing notification
 * message layout, plus static inflate and bind factories. The four public view fields are fixed
 * once in the constructor. mVm is assigned only through the abstract setVm, and getVm returns it
 * directly. Every factory resolves to the same layout resource; the shorter overloads supply the
 * default binding component.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingNotificationBinding extends ViewDataBinding {

  /**
   * Message body container. The implementation sets its long-click listener from the view model.
   */
  @NonNull
  public final MessageContainerView itemContainer;
  
  @NonNull
  public final MessageItemView itemRoot;
  
  @NonNull
  public final TextView itemTime;
  
  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;
  
  @Nullable
  public MessageItemNotificationViewModel getVm() {
    return mVm;
  }
  
  /**
   * The implementation in this document registers vm for observation, stores it in mVm and
   * schedules a rebind.
   */
  public abstract void setVm(@Nullable MessageItemNotificationViewModel vm);
  
  protected MessageItemNotificationViewModel mVm;
  
  /**
   * The views arrive already located by the subclass's slot mapping; this constructor only keeps
   * references to them.
   */
  protected HorcruxChatItemMessageOutgoingNotificationBinding(Object _bindingComponent, View _root,
        int _localFieldCount
        , MessageContainerView itemContainer
        , MessageItemView itemRoot
        , TextView itemTime
        , MessageItemTopDecorationView itemTopDecoration
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }
  
  @NonNull
  public static HorcruxChatItemMessageOutgoingNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      // Uses the default binding component from DataBindingUtil; the overloads marked
      // deprecated let callers pass a component explicitly.
      return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // inflateInternal inflates the notification layout and returns the binding attached to its
    // root, which is cast to this type.
    return (HorcruxChatItemMessageOutgoingNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_notification, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static HorcruxChatItemMessageOutgoingNotificationBinding inflate(@NonNull LayoutInflater inflater) {
      return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingNotificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // With a null parent and attachToRoot false, the inflated root is returned unattached.
    return (HorcruxChatItemMessageOutgoingNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_notification, null, false, bindingComponent);
  }
  @NonNull
  public static HorcruxChatItemMessageOutgoingNotificationBinding bind(@NonNull View view) {
      return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingNotificationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // Looks up or creates the binding for a view that was already inflated from the notification
    // layout.
    return (HorcruxChatItemMessageOutgoingNotificationBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_outgoing_notification);
  }
}
