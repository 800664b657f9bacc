/*
 * Binds the outgoing red-envelope chat item layout to a MessageItemRedEnvelopeViewModel, keeps
 * four of its views as final fields, and holds the current model in mVm. Every static inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.horcrux_chat_item_message_outgoing_red_envelope, so the object returned is the binding
 * that data binding maps to that layout id. setVm is abstract: the subclass stores the model,
 * registers it for change notices and schedules a rebind, and getVm only reads mVm back.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemRedEnvelopeViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingRedEnvelopeBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Current view model, written only by the subclass's setVm; it may be null, and then the bound
   * views receive null listener and text values.
   */
  protected MessageItemRedEnvelopeViewModel mVm;

  /**
   * Receives view references the subclass has already resolved and keeps them as final fields;
   * _localFieldCount tells ViewDataBinding how many observable slots to reserve for change
   * tracking.
   */
  protected HorcruxChatItemMessageOutgoingRedEnvelopeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(@Nullable MessageItemRedEnvelopeViewModel vm);

  @Nullable
  public MessageItemRedEnvelopeViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingRedEnvelopeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent() as the default binding component, so callers of this overload never supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingRedEnvelopeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the layout and wraps it in the binding for that layout id; when attachToRoot is
    // true, LayoutInflater also adds the new view to root.
    return ViewDataBinding.<HorcruxChatItemMessageOutgoingRedEnvelopeBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_red_envelope, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingRedEnvelopeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingRedEnvelopeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the returned root view is detached and
    // the caller must add it to a container.
    return ViewDataBinding.<HorcruxChatItemMessageOutgoingRedEnvelopeBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_red_envelope, null, false, component);
  }

  public static HorcruxChatItemMessageOutgoingRedEnvelopeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemMessageOutgoingRedEnvelopeBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds the binding for a view already inflated from this layout and casts the result to this
    // type.
    return (HorcruxChatItemMessageOutgoingRedEnvelopeBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_red_envelope);
  }
}
