/*
 * Defines the binding contract for the incoming combined-message row. It holds four public view
 * references, fixed at construction, and a protected view-model slot that subclasses fill through
 * setVm. Static factories either inflate the layout or bind a view that already exists. The
 * factories without a component argument pass DataBindingUtil's default component to their
 * deprecated overloads. Every path ends in ViewDataBinding and is cast to this type.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingCombinedBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Holds whatever setVm last stored, and getVm returns it unchanged, so it is null until a view
   * model is set.
   */
  protected MessageItemCombinedViewModel mVm;

  /**
   * _localFieldCount goes straight to ViewDataBinding and sizes its table of observed fields; the
   * four views are children of _root that were already mapped.
   */
  protected HorcruxChatItemMessageIncomingCombinedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  /**
   * The implementation in this package stores the view model in mVm, observes it and schedules a
   * rebind.
   */
  public abstract void setVm(@Nullable MessageItemCombinedViewModel vm);

  @Nullable
  public MessageItemCombinedViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingCombinedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from androidx.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingCombinedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; with false, root only supplies
    // layout parameters.
    return (HorcruxChatItemMessageIncomingCombinedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_combined, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingCombinedBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingCombinedBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given and attachToRoot is false, so the row is inflated detached, without
    // parent layout parameters.
    return (HorcruxChatItemMessageIncomingCombinedBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_combined, null, false, component);
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingCombinedBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingCombinedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view of this layout that is already inflated instead of inflating a new one, and
    // casts the result to this abstract type.
    return (HorcruxChatItemMessageIncomingCombinedBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_combined);
  }
}
