/*
 * Declares the binding contract for the incoming custom-message row. It exposes four view
 * references set once in the constructor and keeps a protected MessageItemCustomViewModel slot
 * written by subclasses through setVm. The static inflate and bind overloads without a component
 * argument pass DataBindingUtil's default component to the deprecated overloads. Those overloads
 * call ViewDataBinding and cast the result to this type.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingCustomBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Starts null and holds what the subclass's setVm last stored; getVm returns it unchanged.
   */
  protected MessageItemCustomViewModel mVm;

  /**
   * The view arguments must already be mapped from _root; _localFieldCount tells ViewDataBinding
   * how many fields to observe.
   */
  protected HorcruxChatItemMessageIncomingCustomBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  /**
   * Subclasses implement this to store the view model in mVm and schedule a rebind.
   */
  public abstract void setVm(@Nullable MessageItemCustomViewModel vm);

  @Nullable
  public MessageItemCustomViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingCustomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingCustomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // attachToRoot true adds the row to root; false uses root only for layout parameters.
    return (HorcruxChatItemMessageIncomingCustomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_custom, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingCustomBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingCustomBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, producing a detached row.
    return (HorcruxChatItemMessageIncomingCustomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_custom, null, false, component);
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingCustomBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingCustomBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view already inflated from this layout rather than inflating again, then casts the
    // result to this type.
    return (HorcruxChatItemMessageIncomingCustomBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_custom);
  }
}
