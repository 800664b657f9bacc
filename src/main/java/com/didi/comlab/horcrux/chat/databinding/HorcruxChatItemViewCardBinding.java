/*
 * Gives typed handles to the avatar, type label, title, description and divider of the card chat
 * item layout and to the MessageItemCardViewModel bound to them. The inflate overloads create that
 * layout through ViewDataBinding.inflateInternal with R.layout.horcrux_chat_item_view_card, and
 * the bind overloads wrap a view of it through ViewDataBinding.bind; either way the data binding
 * library picks the concrete binding from the layout id, and the caller then supplies the model
 * with setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCardViewModel;

public abstract class HorcruxChatItemViewCardBinding extends ViewDataBinding {

  @NonNull
  public final ImageView itemAvatar;

  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final View itemDivider;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemType;

  /**
   * Model from the last setVm call, returned by getVm; null until a model is set.
   */
  protected MessageItemCardViewModel mVm;

  /**
   * All five view handles are set once here; the count tells the base class how many observables
   * it may watch.
   */
  protected HorcruxChatItemViewCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView itemAvatar, TextView itemDescription, View itemDivider,
      TextView itemTitle, TextView itemType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAvatar = itemAvatar;
    this.itemDescription = itemDescription;
    this.itemDivider = itemDivider;
    this.itemTitle = itemTitle;
    this.itemType = itemType;
  }

  /**
   * Implementations store the model in mVm and schedule a rebind.
   */
  public abstract void setVm(@Nullable MessageItemCardViewModel vm);

  @Nullable
  public MessageItemCardViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from androidx.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatItemViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorcruxChatItemViewCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_card, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemViewCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToRoot false, so the new root has no parent.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatItemViewCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxChatItemViewCardBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_card, null, false, component);
  }

  /**
   * The cast is only valid for a view inflated from the card layout.
   */
  public static HorcruxChatItemViewCardBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemViewCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemViewCardBinding)bind(component, view, R.layout.horcrux_chat_item_view_card);
  }
}
