/*
 * Gives typed access to the outgoing card message row: its container, root item view, time label
 * and top decoration, along with the MessageItemCardViewModel that feeds them. Every static
 * inflate and bind method passes this layout's id to ViewDataBinding, which returns the concrete
 * binding for the cast. That subclass implements setVm, stores the model in mVm and schedules the
 * rebind that fills these views. The same rebind also fills the nested header, action, reaction,
 * footer, repost-title and card bindings.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCardViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingCardBinding extends ViewDataBinding {
  /**
   * Container whose long-click listener comes from the view model.
   */
  @NonNull
  public final MessageContainerView itemContainer;

  /**
   * Root item view of the message row; the header, action, reaction and footer layouts are
   * included inside it.
   */
  @NonNull
  public final MessageItemView itemRoot;

  /**
   * Label that shows the model's created time.
   */
  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Current model; null until setVm is called, and getVm returns it as is.
   */
  protected MessageItemCardViewModel mVm;

  /**
   * The concrete binding passes the four views it found in the inflated layout, in this order.
   */
  protected HorcruxChatItemMessageOutgoingCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(@Nullable MessageItemCardViewModel vm);

  @Nullable
  public MessageItemCardViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; with attachToRoot true the new view is added to root, otherwise root only
   * supplies layout parameters.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingCardBinding) ViewDataBinding.<HorcruxChatItemMessageOutgoingCardBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_card, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingCardBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingCardBinding) ViewDataBinding.<HorcruxChatItemMessageOutgoingCardBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_card, null, false, component);
  }

  /**
   * Binds a view that already exists, using the default component; the view must have been
   * inflated from this layout.
   */
  @NonNull
  public static HorcruxChatItemMessageOutgoingCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingCardBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_card);
  }
}
