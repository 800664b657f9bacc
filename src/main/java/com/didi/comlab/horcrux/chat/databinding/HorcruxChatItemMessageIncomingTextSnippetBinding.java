/*
 * Declares the typed handle for the incoming text-snippet message row. It exposes the four views
 * that HorcruxChatItemMessageIncomingTextSnippetBindingImpl maps, holds the
 * MessageItemTextSnippetViewModel, and offers static inflate and bind factories. Every factory
 * ends in ViewDataBinding.inflateInternal or bind with the layout
 * horcrux_chat_item_message_incoming_text_snippet, and overloads without a component use
 * DataBindingUtil's default component.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

/**
 * A subclass must implement setVm, and it supplies the four view fields through the protected
 * constructor.
 */
public abstract class HorcruxChatItemMessageIncomingTextSnippetBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  /**
   * Displays the model's created time.
   */
  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Assigned by the subclass's setVm. getVm returns null until the first assignment.
   */
  protected MessageItemTextSnippetViewModel mVm;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks; the shown subclass
   * passes 1, for the model.
   */
  protected HorcruxChatItemMessageIncomingTextSnippetBinding(Object _bindingComponent,
      View _root, int _localFieldCount, MessageContainerView itemContainer,
      MessageItemView itemRoot, TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(@Nullable MessageItemTextSnippetViewModel vm);

  @Nullable
  public MessageItemTextSnippetViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingTextSnippetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true the inflated tree is added to root. With a null root nothing is
    // attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HorcruxChatItemMessageIncomingTextSnippetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast relies on inflateInternal returning the binding class registered for this layout
    // id.
    return (HorcruxChatItemMessageIncomingTextSnippetBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_text_snippet, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingTextSnippetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HorcruxChatItemMessageIncomingTextSnippetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes a null parent and no attaching, so the caller must add the returned root view to a
    // parent itself.
    return ViewDataBinding.<HorcruxChatItemMessageIncomingTextSnippetBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_text_snippet, null, false, component);
  }

  public static HorcruxChatItemMessageIncomingTextSnippetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HorcruxChatItemMessageIncomingTextSnippetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout inflated elsewhere. The cast assumes the looked-up
    // binding belongs to this layout.
    return (HorcruxChatItemMessageIncomingTextSnippetBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_text_snippet);
  }
}
