/*
 * Declares the typed view-binding base for the notification chat item layout. It exposes the
 * author avatar and name, title, description and divider views, plus the bound
 * MessageItemNotificationViewModel in mVm. Static inflate and bind factories create a binding for
 * layout horcrux_chat_item_view_notification. The subclass supplies setVm and the view references
 * through the protected constructor.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatItemViewNotificationBinding extends ViewDataBinding {
  /**
   * Null until setVm is called; getVm returns it unchanged.
   */
  protected com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel mVm;
  public final ImageView itemAuthorAvatar;

  public final TextView itemAuthorName;

  public final UrlTextView itemDescription;

  public final View itemDivider;

  public final UrlTextView itemTitle;

  /**
   * The views arrive already cast; title and description are UrlTextView, while the author name
   * stays a plain TextView.
   */
  protected HorcruxChatItemViewNotificationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView itemAuthorAvatar, TextView itemAuthorName,
      UrlTextView itemDescription, View itemDivider, UrlTextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemAuthorAvatar = itemAuthorAvatar;
    this.itemAuthorName = itemAuthorName;
    this.itemDescription = itemDescription;
    this.itemDivider = itemDivider;
    this.itemTitle = itemTitle;
  }

  public com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel getVm() {
    return mVm;
  }

  public abstract void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemNotificationViewModel Vm);

  /**
   * Delegates with the default binding component from DataBindingUtil; attachToRoot decides
   * whether the new view is added to root.
   */
  public static HorcruxChatItemViewNotificationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

   @SuppressWarnings({"unchecked", "deprecation"})
  @Deprecated
  public static HorcruxChatItemViewNotificationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (HorcruxChatItemViewNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_notification, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent view and without attaching it.
   */
  public static HorcruxChatItemViewNotificationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

   @SuppressWarnings({"unchecked", "deprecation"})
  @Deprecated
  public static HorcruxChatItemViewNotificationBinding inflate(LayoutInflater inflater,
      Object component) {
    return (HorcruxChatItemViewNotificationBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_notification, null, false, component);
  }

  /**
   * Wraps a view already inflated from the notification layout instead of inflating a new one.
   */
  public static HorcruxChatItemViewNotificationBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @SuppressWarnings({"unchecked", "deprecation"})
  public static HorcruxChatItemViewNotificationBinding bind(View view,
      Object component) {
    return (HorcruxChatItemViewNotificationBinding)bind(component, view, R.layout.horcrux_chat_item_view_notification);
  }
}
