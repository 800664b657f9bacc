/*
 * Declares the typed binding for the incoming red-envelope row: it holds four row views and the
 * view model, and leaves setVm to a subclass. The static factories inflate or bind
 * R.layout.horcrux_chat_item_message_incoming_red_envelope. The overloads without a component
 * fetch DataBindingUtil's default component and delegate to the Object-typed overloads, which call
 * inflateInternal or bind.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemRedEnvelopeViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingRedEnvelopeBinding extends ViewDataBinding {
  /**
   * Set once in the constructor from views the subclass has already mapped.
   */
  public final MessageContainerView itemContainer;

  public final MessageItemView itemRoot;

  public final TextView itemTime;

  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Written by the subclass's setVm; getVm only reads it, and it is null until a model is set.
   */
  protected MessageItemRedEnvelopeViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observed fields to track.
   */
  protected HorcruxChatItemMessageIncomingRedEnvelopeBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(MessageItemRedEnvelopeViewModel vm);

  public MessageItemRedEnvelopeViewModel getVm() {
    return mVm;
  }

  /**
   * attachToRoot is passed through unchanged, so root may serve only as the parent for layout
   * parameters.
   */
  public static HorcruxChatItemMessageIncomingRedEnvelopeBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static HorcruxChatItemMessageIncomingRedEnvelopeBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object bindingComponent) {
    return ViewDataBinding.<HorcruxChatItemMessageIncomingRedEnvelopeBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_red_envelope, root, attachToRoot, bindingComponent);
  }

  public static HorcruxChatItemMessageIncomingRedEnvelopeBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static HorcruxChatItemMessageIncomingRedEnvelopeBinding inflate(
      LayoutInflater inflater, Object bindingComponent) {
    // Inflates with no parent and attachToRoot false, so the returned root view is detached.
    return ViewDataBinding.<HorcruxChatItemMessageIncomingRedEnvelopeBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_red_envelope, null, false, bindingComponent);
  }

  public static HorcruxChatItemMessageIncomingRedEnvelopeBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static HorcruxChatItemMessageIncomingRedEnvelopeBinding bind(View view,
      Object bindingComponent) {
    // The base bind returns ViewDataBinding, so the result is cast; the layout id tells the lookup
    // which binding to build for the view.
    return (HorcruxChatItemMessageIncomingRedEnvelopeBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_incoming_red_envelope);
  }
}
