/*
 * Declares the binding for the incoming forward-news row: it keeps the four views a subclass
 * supplies, holds the bound MessageItemNewsViewModel in mVm, and offers static inflate and bind
 * entry points for the horcrux_chat_item_message_incoming_forward_news layout. The non-deprecated
 * overloads fill in DataBindingUtil's default component and delegate to the deprecated ones, which
 * hand it to ViewDataBinding.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingForwardNewsBinding extends ViewDataBinding {
  @Bindable
  protected MessageItemNewsViewModel mVm;

  public final MessageContainerView itemContainer;

  public final MessageItemView itemRoot;

  public final TextView itemTime;

  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * The views arrive already located by the subclass; _localFieldCount tells the base class how
   * many observable fields to track.
   */
  protected HorcruxChatItemMessageIncomingForwardNewsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  /**
   * Abstract, so each subclass decides how the model is registered for change events and when a
   * rebind is scheduled.
   */
  public abstract void setVm(@Nullable MessageItemNewsViewModel vm);

  @Nullable
  public MessageItemNewsViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingForwardNewsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingForwardNewsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // root may be null; attachToRoot decides whether the inflated view is added to it.
    return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_forward_news, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingForwardNewsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageIncomingForwardNewsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_forward_news, null, false, component);
  }

  public static HorcruxChatItemMessageIncomingForwardNewsBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemMessageIncomingForwardNewsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from this layout; bind looks up the binding for that
    // layout id.
    return (HorcruxChatItemMessageIncomingForwardNewsBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_forward_news);
  }
}
