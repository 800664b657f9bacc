/*
 * Declares the typed binding for the incoming sticker row: it exposes the container, item root,
 * time and top decoration views, holds a MessageItemStickerViewModel, and leaves setVm to a
 * subclass. Static factories inflate or bind R.layout.horcrux_chat_item_message_incoming_sticker.
 * The default-component overloads delegate to the Object-typed ones, which call inflateInternal or
 * bind.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemStickerViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageIncomingStickerBinding extends ViewDataBinding {
  /**
   * Final and assigned once in the constructor from views mapped by the subclass.
   */
  public final MessageContainerView itemContainer;

  public final MessageItemView itemRoot;

  public final TextView itemTime;

  public final MessageItemTopDecorationView itemTopDecoration;

  /**
   * Filled by the subclass's setVm; it reads as null until a model is set.
   */
  protected MessageItemStickerViewModel mVm;

  /**
   * The local field count is how many observed fields the base class tracks for change events.
   */
  protected HorcruxChatItemMessageIncomingStickerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
  }

  public abstract void setVm(MessageItemStickerViewModel vm);

  public MessageItemStickerViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatItemMessageIncomingStickerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, then inflates through the overload below.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static HorcruxChatItemMessageIncomingStickerBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<HorcruxChatItemMessageIncomingStickerBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_sticker, root, attachToRoot, bindingComponent);
  }

  public static HorcruxChatItemMessageIncomingStickerBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static HorcruxChatItemMessageIncomingStickerBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Passes a null parent and false, so the inflated view is not attached anywhere.
    return ViewDataBinding.<HorcruxChatItemMessageIncomingStickerBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_incoming_sticker, null, false, bindingComponent);
  }

  public static HorcruxChatItemMessageIncomingStickerBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static HorcruxChatItemMessageIncomingStickerBinding bind(View view,
      Object bindingComponent) {
    // Casts the base result; the layout id tells the lookup which binding to create for the view.
    return (HorcruxChatItemMessageIncomingStickerBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_message_incoming_sticker);
  }
}
