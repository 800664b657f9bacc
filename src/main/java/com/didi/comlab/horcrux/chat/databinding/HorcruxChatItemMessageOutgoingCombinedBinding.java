/*
 * Gives typed access to the outgoing combined-message row: its container, root item view, time
 * label and top decoration, together with the MessageItemCombinedViewModel they display. Every
 * static inflate or bind method passes this layout's id to ViewDataBinding and casts the binding
 * it returns. setVm is abstract, so the concrete subclass for this layout stores the model in mVm
 * and schedules the rebind that writes the views.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingCombinedBinding extends ViewDataBinding {
  /**
   * Container view that holds the message content.
   */
  @NonNull
  public final MessageContainerView itemContainer;

  /**
   * Root item view of the row.
   */
  @NonNull
  public final MessageItemView itemRoot;

  /**
   * Label for the message time.
   */
  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Model last given to setVm; it is null until then, and getVm returns it unchanged.
   */
  protected MessageItemCombinedViewModel mVm;

  /**
   * The concrete subclass passes the four views it found in the inflated layout, in this order,
   * and the base class tracks _localFieldCount observable fields.
   */
  protected HorcruxChatItemMessageOutgoingCombinedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(@Nullable MessageItemCombinedViewModel vm);

  @Nullable
  public MessageItemCombinedViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingCombinedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; attachToRoot true adds the inflated view to root, while false uses root
   * only for layout parameters.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingCombinedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingCombinedBinding) ViewDataBinding.<HorcruxChatItemMessageOutgoingCombinedBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_combined, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingCombinedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; inflates with no parent and without attaching, so the caller must add the
   * returned root view itself.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingCombinedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingCombinedBinding) ViewDataBinding.<HorcruxChatItemMessageOutgoingCombinedBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_combined, null, false, component);
  }

  /**
   * Wraps an existing view using the default component from DataBindingUtil.
   */
  @NonNull
  public static HorcruxChatItemMessageOutgoingCombinedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; the cast holds only if the view was inflated from this layout.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingCombinedBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingCombinedBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_combined);
  }
}
