/*
 * Declares the binding type for the horcrux_chat_item_view_interaction layout. It binds no child
 * views by field and only holds a MessageItemInteractionViewModel. Its inflate and bind overloads
 * all resolve to ViewDataBinding.inflateInternal or bind for that layout, defaulting to
 * DataBindingUtil's default component. HorcruxChatItemMessageInteractionBindingImpl gets an
 * instance through the layout include and passes its model in with setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel;

public abstract class HorcruxChatItemViewInteractionBinding extends ViewDataBinding {
  /**
   * Set only by the subclass's setVm; it is null until then.
   */
  protected MessageItemInteractionViewModel mVm;

  protected HorcruxChatItemViewInteractionBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // No view references are passed, only the count of observable slots.
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setVm(@Nullable MessageItemInteractionViewModel vm);

  @Nullable
  public MessageItemInteractionViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemViewInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated view is added to root or only takes layout
    // parameters from it.
    return ViewDataBinding.<HorcruxChatItemViewInteractionBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_view_interaction, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemViewInteractionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewInteractionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatItemViewInteractionBinding>inflateInternal(inflater, R.layout.horcrux_chat_item_view_interaction, null, false, component);
  }

  @NonNull
  public static HorcruxChatItemViewInteractionBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemViewInteractionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of horcrux_chat_item_view_interaction for this cast to hold.
    return (HorcruxChatItemViewInteractionBinding)bind(component, view, R.layout.horcrux_chat_item_view_interaction);
  }
}
