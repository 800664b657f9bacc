/*
 * Declares the typed view handles and the MessageItemAnnouncementViewModel slot for the outgoing
 * announcement message row, plus static helpers that either inflate that layout or wrap an already
 * inflated view and return the binding. The concrete subclass fills the four view fields through
 * the protected constructor and implements setVm; callers then read views from the public fields
 * and the model through getVm. Each helper without a binding component argument forwards to its
 * deprecated twin, passing the default component from DataBindingUtil.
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

public abstract class HorcruxChatItemMessageOutgoingAnnouncementBinding extends ViewDataBinding {
  @NonNull
  public final com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer;
  @NonNull
  public final com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot;
  @NonNull
  public final TextView itemTime;
  @NonNull
  public final com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration;
  /**
   * Only the subclass's setVm writes this field; getVm returns it unchanged, which is null until a
   * model is set.
   */
  protected com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable slots to track; the subclass passes
   * 1, for the model.
   */
  protected HorcruxChatItemMessageOutgoingAnnouncementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, com.didi.comlab.horcrux.chat.view.MessageContainerView itemContainer,
      com.didi.comlab.horcrux.chat.message.view.MessageItemView itemRoot, TextView itemTime,
      com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(
      @Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel vm);

  @Nullable
  public com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingAnnouncementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root as a child.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} or
   * {@link #inflate(LayoutInflater)}}
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingAnnouncementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {
    return (HorcruxChatItemMessageOutgoingAnnouncementBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_announcement, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingAnnouncementBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #inflate(LayoutInflater)}
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingAnnouncementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
    // This inflates with no parent and without attaching, so the caller must add the returned root
    // view itself.
    return (HorcruxChatItemMessageOutgoingAnnouncementBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_announcement, null, false, bindingComponent);
  }

  public static HorcruxChatItemMessageOutgoingAnnouncementBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated use {@link #bind(View)}
   */
  @Deprecated
  public static HorcruxChatItemMessageOutgoingAnnouncementBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {
    // The binding is looked up by the outgoing announcement layout id, and the cast assumes the
    // view was built from that layout.
    return (HorcruxChatItemMessageOutgoingAnnouncementBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_outgoing_announcement);
  }
}
