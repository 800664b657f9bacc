/*
 * Declares the view fields and model holder for a chat message row, covering avatar, name, time,
 * checkbox, flag badge, top decoration and content container, plus the static factories that
 * create it. Every inflate and bind overload funnels into ViewDataBinding.inflateInternal or bind
 * with the layout horcrux_chat_item_message_interaction, using DataBindingUtil's default component
 * when none is passed. HorcruxChatItemMessageInteractionBindingImpl then receives the looked-up
 * views and implements setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView;
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;

public abstract class HorcruxChatItemMessageInteractionBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout clItemFlag;

  @NonNull
  public final ImageView itemAvatar;

  @NonNull
  public final CheckBox itemCheckbox;

  @NonNull
  public final MessageContainerView itemContainer;

  @NonNull
  public final TextView itemDisplayName;

  @NonNull
  public final MessageItemView itemRoot;

  @NonNull
  public final TextView itemTime;

  @NonNull
  public final MessageItemTopDecorationView itemTopDecoration;

  @NonNull
  public final ImageView ivFlagIcon;

  @NonNull
  public final TextView tvFlagText;

  /**
   * Written by the subclass's setVm and read back through getVm; it is null until a model is set.
   */
  protected MessageItemInteractionViewModel mVm;

  /**
   * Takes each view already looked up by the caller; the fields are final, so the set of views is
   * fixed for the binding's lifetime. _localFieldCount is forwarded as the number of observable
   * slots.
   */
  protected HorcruxChatItemMessageInteractionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout clItemFlag, ImageView itemAvatar, CheckBox itemCheckbox,
      MessageContainerView itemContainer, TextView itemDisplayName, MessageItemView itemRoot,
      TextView itemTime, MessageItemTopDecorationView itemTopDecoration, ImageView ivFlagIcon,
      TextView tvFlagText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clItemFlag = clItemFlag;
    this.itemAvatar = itemAvatar;
    this.itemCheckbox = itemCheckbox;
    this.itemContainer = itemContainer;
    this.itemDisplayName = itemDisplayName;
    this.itemRoot = itemRoot;
    this.itemTime = itemTime;
    this.itemTopDecoration = itemTopDecoration;
    this.ivFlagIcon = ivFlagIcon;
    this.tvFlagText = tvFlagText;
  }

  /**
   * Implemented per layout variant. Going through this setter, rather than writing mVm directly,
   * is what registers the model and schedules a rebind in the implementation.
   */
  public abstract void setVm(@Nullable MessageItemInteractionViewModel vm);

  @Nullable
  public MessageItemInteractionViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root or only takes layout
    // parameters from it.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatItemMessageInteractionBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_interaction, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view gets no parent layout
    // parameters.
    return ViewDataBinding.<HorcruxChatItemMessageInteractionBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_message_interaction, null, false, component);
  }

  @NonNull
  public static HorcruxChatItemMessageInteractionBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageInteractionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of horcrux_chat_item_message_interaction for this cast to hold.
    return (HorcruxChatItemMessageInteractionBinding)bind(component, view, R.layout.horcrux_chat_item_message_interaction);
  }
}
