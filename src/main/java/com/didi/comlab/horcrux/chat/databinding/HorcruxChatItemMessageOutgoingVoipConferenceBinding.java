/*
 * Abstract data-binding type for the outgoing VoIP-conference message row. It exposes four views
 * of the horcrux_chat_item_message_outgoing_voip_conference layout as final fields and keeps the
 * row's MessageItemVoIPConferenceViewModel in mVm. Callers get an instance from the static inflate
 * or bind factories, which go through ViewDataBinding with this layout id and cast the result to
 * the concrete subclass. Callers then call setVm, which the subclass implements to store the model
 * and schedule a rebind; getVm reads back whatever was last stored.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVoIPConferenceViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingVoipConferenceBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Set by the subclass's setVm; it stays null until that is first called, and is null again after
   * setVm(null).
   */
  protected MessageItemVoIPConferenceViewModel mVm;

  /**
   * The view arguments come in already looked up by the subclass from its bindings array;
   * _localFieldCount is the number of observable slots the subclass tracks, which the subclass
   * passes as 1 for the model.
   */
  protected HorcruxChatItemMessageOutgoingVoipConferenceBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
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
  public static HorcruxChatItemMessageOutgoingVoipConferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated row is added to root; with false, root (if given) only
    // supplies layout params and the row is returned unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingVoipConferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingVoipConferenceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_voip_conference, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingVoipConferenceBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent (null root, attachToRoot false), so the returned root has no layout
    // params from a container until it is added to one.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingVoipConferenceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingVoipConferenceBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_voip_conference, null, false, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingVoipConferenceBinding bind(@NonNull View view) {
    // Meant for a view already inflated from this layout, such as a recycled row; the view must
    // come from this layout id, because the result is cast to this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingVoipConferenceBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingVoipConferenceBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_voip_conference);
  }
}
