/*
 * Gives typed access to the avatar image and selection checkbox of the outgoing-message header
 * layout, along with the message view model they display. Every static inflate and bind method
 * hands this layout's id to ViewDataBinding, which builds the concrete binding and returns it for
 * the cast. setVm is abstract, so that subclass stores the model in mVm and schedules the rebind
 * that fills the two views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;

public abstract class HorcruxChatItemMessageOutgoingBaseHeaderBinding extends ViewDataBinding {
  /**
   * Avatar image; the concrete binding gives it click and long-click listeners and an image from
   * the view model.
   */
  @NonNull
  public final ImageView itemAvatar;

  /**
   * Checkbox whose visibility and checked state follow the view model.
   */
  @NonNull
  public final CheckBox itemCheckbox;

  /**
   * Model last passed to setVm; getVm returns it as is, and it is null until a model is set.
   */
  protected BaseMessageViewModel mVm;

  /**
   * Called by the concrete binding once it has found both views in the inflated layout;
   * _localFieldCount is how many observable fields the base class tracks for change events.
   */
  protected HorcruxChatItemMessageOutgoingBaseHeaderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView itemAvatar, CheckBox itemCheckbox) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAvatar = itemAvatar;
    this.itemCheckbox = itemCheckbox;
  }

  public abstract void setVm(@Nullable BaseMessageViewModel vm);

  @Nullable
  public BaseMessageViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingBaseHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Binds with the default component that DataBindingUtil.getDefaultComponent() returns, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; with attachToRoot true the inflated view is added to root, otherwise root
   * only supplies layout parameters.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingBaseHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingBaseHeaderBinding) ViewDataBinding.<HorcruxChatItemMessageOutgoingBaseHeaderBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_base_header, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingBaseHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root view
   * itself.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingBaseHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingBaseHeaderBinding) ViewDataBinding.<HorcruxChatItemMessageOutgoingBaseHeaderBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_base_header, null, false, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingBaseHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Marked deprecated; wraps a view that is already inflated, and the cast holds only if that view
   * came from this layout.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingBaseHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemMessageOutgoingBaseHeaderBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_base_header);
  }
}
