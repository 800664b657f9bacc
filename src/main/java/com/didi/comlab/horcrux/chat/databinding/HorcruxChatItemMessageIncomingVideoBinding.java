/*
 * Declares the typed handle for the incoming video message row. It holds the four shared row views
 * and a MessageItemVideoViewModel, leaves setVm to a subclass, and provides static inflate and
 * bind factories. The factories resolve to ViewDataBinding.inflateInternal or bind with the layout
 * horcrux_chat_item_message_incoming_video, falling back to DataBindingUtil's default component
 * when none is given.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemVideoViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

/**
 * Concrete subclasses implement setVm and pass the four views in through the protected
 * constructor.
 */
public abstract class HorcruxChatItemMessageIncomingVideoBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Set by the subclass's setVm. It is null until a model is assigned, and getVm returns it as is.
   */
  protected MessageItemVideoViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observed fields the subclass tracks.
   */
  protected HorcruxChatItemMessageIncomingVideoBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(@Nullable MessageItemVideoViewModel vm);

  @Nullable
  public MessageItemVideoViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated tree is added to root. A null root means nothing is
    // attached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HorcruxChatItemMessageIncomingVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast depends on inflateInternal producing the binding class registered for the video
    // layout.
    return (HorcruxChatItemMessageIncomingVideoBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_video, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageIncomingVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HorcruxChatItemMessageIncomingVideoBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and no attaching, so the caller is responsible for adding the returned root view.
    return ViewDataBinding.<HorcruxChatItemMessageIncomingVideoBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_video, null, false, component);
  }

  public static HorcruxChatItemMessageIncomingVideoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HorcruxChatItemMessageIncomingVideoBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated video layout. The cast assumes the binding found
    // for it is of this type.
    return (HorcruxChatItemMessageIncomingVideoBinding)bind(component, view, R.layout.horcrux_chat_item_message_incoming_video);
  }
}
