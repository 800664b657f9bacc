/*
 * Declares the binding type for the outgoing forwarded-news row. It exposes the container, root,
 * time and top-decoration views and keeps the current MessageItemNewsViewModel, while a concrete
 * binding supplies setVm. The static inflate helpers create the view from
 * R.layout.horcrux_chat_item_message_outgoing_forward_news, and the bind helpers attach a binding
 * to an existing view of that layout. The overloads without a component pass DataBindingUtil's
 * default component; the overloads that take the component as Object are deprecated.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingForwardNewsBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Set only through a subclass's setVm and read by getVm. It is null until a view model has been
   * assigned.
   */
  protected MessageItemNewsViewModel mVm;

  protected HorcruxChatItemMessageOutgoingForwardNewsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    // The base class uses _localFieldCount to size the slots it uses to observe fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(@Nullable MessageItemNewsViewModel vm);

  @Nullable
  public MessageItemNewsViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingForwardNewsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with the default binding component from DataBindingUtil.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HorcruxChatItemMessageOutgoingForwardNewsBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the view comes back detached and without parent
    // layout params.
    return (HorcruxChatItemMessageOutgoingForwardNewsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_forward_news, null, false, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingForwardNewsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HorcruxChatItemMessageOutgoingForwardNewsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // If attachToRoot is true, the inflated view is added to root; if it is false, root is used
    // only for layout params.
    return (HorcruxChatItemMessageOutgoingForwardNewsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_forward_news, root, attachToRoot, component);
  }

  /**
   * Uses the default component for a view already inflated from this layout.
   */
  public static HorcruxChatItemMessageOutgoingForwardNewsBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HorcruxChatItemMessageOutgoingForwardNewsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Creates the binding for an existing view rather than inflating one; the result is cast to
    // this type.
    return (HorcruxChatItemMessageOutgoingForwardNewsBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_forward_news);
  }
}
