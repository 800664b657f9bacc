/*
 * Declares the binding type for the outgoing file-message row. It exposes the four named views of
 * the layout and keeps the current MessageItemFileViewModel, leaving setVm to the concrete
 * binding. The static inflate and bind helpers create a binding for
 * R.layout.horcrux_chat_item_message_outgoing_file or attach one to an existing view of it. The
 * overloads without a component argument pass DataBindingUtil's default component, and the
 * overloads that take the component as Object are deprecated.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingFileBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Written only by the subclass's setVm and returned by getVm. It is null until a view model is
   * set.
   */
  protected MessageItemFileViewModel mVm;

  protected HorcruxChatItemMessageOutgoingFileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    // _localFieldCount sets how many observable fields the base class tracks; the concrete binding
    // passes 1.
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(@Nullable MessageItemFileViewModel vm);

  @Nullable
  public MessageItemFileViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingFileBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses the default binding component from DataBindingUtil.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HorcruxChatItemMessageOutgoingFileBinding inflate(
      @NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and attachToRoot false, the returned view is detached and gets no layout
    // params from any parent.
    return (HorcruxChatItemMessageOutgoingFileBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_file, null, false, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingFileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static HorcruxChatItemMessageOutgoingFileBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; otherwise root only supplies
    // layout params.
    return (HorcruxChatItemMessageOutgoingFileBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_file, root, attachToRoot, component);
  }

  public static HorcruxChatItemMessageOutgoingFileBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HorcruxChatItemMessageOutgoingFileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Attaches a binding to a view already inflated from this layout instead of inflating a new
    // one. The cast expects the binding to be of this type.
    return (HorcruxChatItemMessageOutgoingFileBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_file);
  }
}
