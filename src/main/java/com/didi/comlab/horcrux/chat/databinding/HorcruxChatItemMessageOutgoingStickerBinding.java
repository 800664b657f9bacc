/*
 * Binds the outgoing sticker chat item layout to a MessageItemStickerViewModel and exposes its
 * container, root, time and top-decoration views as final fields. All static factories pass
 * R.layout.horcrux_chat_item_message_outgoing_sticker to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, and the overloads without a component substitute
 * DataBindingUtil.getDefaultComponent(). The model lives in mVm: the subclass's setVm writes it
 * and schedules a rebind, and getVm returns it.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemStickerViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageOutgoingStickerBinding extends ViewDataBinding {
  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Model last given to setVm; null until set, and null may also be set on purpose.
   */
  protected MessageItemStickerViewModel mVm;

  /**
   * Stores view references the subclass resolves from the inflated layout; _localFieldCount fixes
   * how many observable slots ViewDataBinding allocates for this binding.
   */
  protected HorcruxChatItemMessageOutgoingStickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(@Nullable MessageItemStickerViewModel vm);

  @Nullable
  public MessageItemStickerViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingStickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() as the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingStickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflates the sticker layout into a binding; root supplies the parent, and when attachToRoot
    // is true the new view is added to it.
    return ViewDataBinding.<HorcruxChatItemMessageOutgoingStickerBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_sticker, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageOutgoingStickerBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageOutgoingStickerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent is given, so the view comes back unattached and the caller is responsible for
    // placing it.
    return ViewDataBinding.<HorcruxChatItemMessageOutgoingStickerBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_outgoing_sticker, null, false, component);
  }

  public static HorcruxChatItemMessageOutgoingStickerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemMessageOutgoingStickerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Builds the binding around an existing view of this layout and casts the result to the
    // sticker binding type.
    return (HorcruxChatItemMessageOutgoingStickerBinding)bind(component, view, R.layout.horcrux_chat_item_message_outgoing_sticker);
  }
}
