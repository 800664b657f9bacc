/*
 * Binds the outgoing text-snippet chat item layout to a MessageItemTextSnippetViewModel and keeps
 * the container, root, time and top-decoration views as final fields. Each static inflate or bind
 * overload resolves to ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.horcrux_chat_item_message_outgoing_text_snippet. The overloads without a component fall
 * back to DataBindingUtil.getDefaultComponent(). setVm is abstract, so storing the model in mVm
 * and scheduling the rebind is left to the concrete binding, while getVm reads mVm.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemTextSnippetViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingTextSnippetBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Holds the model passed to setVm; it is null before the first call and whenever null is passed.
   */
  protected MessageItemTextSnippetViewModel mVm;

  /**
   * Takes view references the concrete binding has already pulled from the layout;
   * _localFieldCount sizes ViewDataBinding's table of observed fields.
   */
  protected HorcruxChatItemMessageOutgoingTextSnippetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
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
  public static HorcruxChatItemMessageOutgoingTextSnippetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the binding component to DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingTextSnippetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the text-snippet layout and wraps it in its binding; with attachToRoot true,
    // LayoutInflater also adds the view to root.
    return ViewDataBinding.<HorcruxChatItemMessageOutgoingTextSnippetBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_text_snippet, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingTextSnippetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingTextSnippetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Passes no parent and false, so the caller receives an unattached view and must add it to a
    // container.
    return ViewDataBinding.<HorcruxChatItemMessageOutgoingTextSnippetBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_text_snippet, null, false, component);
  }

  public static HorcruxChatItemMessageOutgoingTextSnippetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemMessageOutgoingTextSnippetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps an already inflated view of this layout in its binding and casts the result to this
    // type.
    return (HorcruxChatItemMessageOutgoingTextSnippetBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_text_snippet);
  }
}
