/*
 * Declares the typed view handles and the vm slot for the incoming VoIP-conference message layout,
 * plus static factories that inflate that layout or bind an existing view to it. A subclass
 * supplies setVm, and getVm returns the last stored mVm, which may be null. Every factory ends in
 * ViewDataBinding's inflateInternal or bind with
 * R.layout.horcrux_chat_item_message_incoming_voip_conference and casts the result to this type.
 * The overloads without a component use DataBindingUtil's default component.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingVoipConferenceBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Written by the subclass's setVm and read by its executeBindings and by getVm.
   */
  protected MessageItemVoIPConferenceViewModel mVm;

  /**
   * _localFieldCount is the number of observable fields the subclass registers. The four views
   * arrive already located in the mapped view tree.
   */
  protected HorcruxChatItemMessageIncomingVoipConferenceBinding(Object _bindingComponent,
      View _root, int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(@Nullable MessageItemVoIPConferenceViewModel vm);

  @Nullable
  public MessageItemVoIPConferenceViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingVoipConferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingVoipConferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    // When root is given it supplies layout params; with attachToRoot true the inflated view is
    // also added to it, following LayoutInflater.
    return (HorcruxChatItemMessageIncomingVoipConferenceBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_voip_conference, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingVoipConferenceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingVoipConferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // Inflates with no parent and no attachment, so the caller must add the root view to a
    // hierarchy itself.
    return (HorcruxChatItemMessageIncomingVoipConferenceBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_voip_conference, null, false, bindingComponent);
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingVoipConferenceBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingVoipConferenceBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The view must be the root of an inflated instance of this layout.
    return (HorcruxChatItemMessageIncomingVoipConferenceBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_incoming_voip_conference);
  }
}
