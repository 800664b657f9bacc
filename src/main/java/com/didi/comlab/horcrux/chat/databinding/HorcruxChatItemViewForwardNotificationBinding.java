/*
 * Declares the title, description, author name and icon views of the forwarded notification item,
 * plus a MessageItemNotificationViewModel slot that the subclass fills through setVm. The static
 * inflate and bind overloads all reach the same layout resource and cast the result to this type.
 * This gives calling code one typed object to set the model on. The subclass's executeBindings
 * reads the title, author name and click listener from the model into these views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel;

public abstract class HorcruxChatItemViewForwardNotificationBinding extends ViewDataBinding {
  @NonNull
  public final TextView itemDescription;

  @NonNull
  public final ImageView itemIcon;

  @NonNull
  public final TextView itemName;

  @NonNull
  public final TextView itemTitle;

  /**
   * Null until setVm runs in the subclass; getVm returns it as stored.
   */
  protected MessageItemNotificationViewModel mVm;

  /**
   * The view parameters arrive in alphabetical field order, not slot order; the subclass picks
   * each one out of its slot in the mapped array.
   */
  protected HorcruxChatItemViewForwardNotificationBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView itemDescription, ImageView itemIcon, TextView itemName,
      TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDescription = itemDescription;
    this.itemIcon = itemIcon;
    this.itemName = itemName;
    this.itemTitle = itemTitle;
  }

  /**
   * Implementations register the model for change events and request a rebind.
   */
  public abstract void setVm(@Nullable MessageItemNotificationViewModel vm);

  @Nullable
  public MessageItemNotificationViewModel getVm() {
    return mVm;
  }

  /**
   * The overloads without a binding component pass the default from DataBindingUtil.getDefaultComponent(); all of them inflate the
   * forward notification item layout.
   */
  @NonNull
  public static HorcruxChatItemViewForwardNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatItemViewForwardNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // attachToRoot true adds the new view to root; false uses root only for layout parameters.
    return (HorcruxChatItemViewForwardNotificationBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_item_view_forward_notification, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatItemViewForwardNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatItemViewForwardNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
    // A null parent and false return a detached root with no parent layout parameters.
    return (HorcruxChatItemViewForwardNotificationBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_item_view_forward_notification, null, false, bindingComponent);
  }

  public static HorcruxChatItemViewForwardNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HorcruxChatItemViewForwardNotificationBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast assumes the view was inflated from the forward notification layout.
    return (HorcruxChatItemViewForwardNotificationBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_view_forward_notification);
  }
}
