/*
 * Declares the binding for the channel notification settings screen. It exposes three check icons
 * and six title and subtitle texts for the notify all, mention and never rows, and holds the
 * current ChannelNotificationSettingsViewModel in mVm. The static inflate and bind methods build
 * an instance for the horcrux_chat_activity_channel_notification_settings layout. The concrete
 * binding is obtained through ViewDataBinding.inflateInternal or bind, and it implements setVm and
 * decides when the views are refreshed.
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
import com.didi.comlab.horcrux.chat.profile.channel.ChannelNotificationSettingsViewModel;

public abstract class HorcruxChatActivityChannelNotificationSettingsBinding extends ViewDataBinding {
  /**
   * This icon's drawable comes from the model's notifyAllDrawable on each rebind; the mention and
   * never icons work the same way.
   */
  @NonNull
  public final ImageView ivItemCheckNotifyAll;

  @NonNull
  public final ImageView ivItemCheckNotifyMention;

  @NonNull
  public final ImageView ivItemCheckNotifyNever;

  /**
   * No expression refers to the title and subtitle texts; they are exposed only so callers can
   * reach them directly.
   */
  @NonNull
  public final TextView tvItemSubtitleNotifyAll;

  @NonNull
  public final TextView tvItemSubtitleNotifyMention;

  @NonNull
  public final TextView tvItemSubtitleNotifyNever;

  @NonNull
  public final TextView tvItemTitleNotifyAll;

  @NonNull
  public final TextView tvItemTitleNotifyMention;

  @NonNull
  public final TextView tvItemTitleNotifyNever;

  /**
   * The concrete setVm writes this field, and getVm returns it as is, which may be null.
   */
  protected ChannelNotificationSettingsViewModel mVm;

  /**
   * The parameter order is check icons, then subtitles, then titles; the concrete constructor
   * casts the bindings slots in that same order.
   */
  protected HorcruxChatActivityChannelNotificationSettingsBinding(Object _bindingComponent,
      View _root, int _localFieldCount, ImageView ivItemCheckNotifyAll,
      ImageView ivItemCheckNotifyMention, ImageView ivItemCheckNotifyNever,
      TextView tvItemSubtitleNotifyAll, TextView tvItemSubtitleNotifyMention,
      TextView tvItemSubtitleNotifyNever, TextView tvItemTitleNotifyAll,
      TextView tvItemTitleNotifyMention, TextView tvItemTitleNotifyNever) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivItemCheckNotifyAll = ivItemCheckNotifyAll;
    this.ivItemCheckNotifyMention = ivItemCheckNotifyMention;
    this.ivItemCheckNotifyNever = ivItemCheckNotifyNever;
    this.tvItemSubtitleNotifyAll = tvItemSubtitleNotifyAll;
    this.tvItemSubtitleNotifyMention = tvItemSubtitleNotifyMention;
    this.tvItemSubtitleNotifyNever = tvItemSubtitleNotifyNever;
    this.tvItemTitleNotifyAll = tvItemTitleNotifyAll;
    this.tvItemTitleNotifyMention = tvItemTitleNotifyMention;
    this.tvItemTitleNotifyNever = tvItemTitleNotifyNever;
  }

  public abstract void setVm(@Nullable ChannelNotificationSettingsViewModel vm);

  @Nullable
  public ChannelNotificationSettingsViewModel getVm() {
    return mVm;
  }

  /**
   * This overload supplies DataBindingUtil's default component and forwards to the four-argument
   * inflate.
   */
  @NonNull
  public static HorcruxChatActivityChannelNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // Inflation goes through inflateInternal with this screen's layout id, so the root view passed
    // in and attachToRoot are handled as LayoutInflater handles them.
    return ViewDataBinding.<HorcruxChatActivityChannelNotificationSettingsBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_notification_settings, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityChannelNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelNotificationSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // This overload passes no parent and false for attachToRoot, so the inflated view starts out
    // detached.
    return ViewDataBinding.<HorcruxChatActivityChannelNotificationSettingsBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_notification_settings, null, false, component);
  }

  public static HorcruxChatActivityChannelNotificationSettingsBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityChannelNotificationSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The result of ViewDataBinding.bind for this layout id is cast to this type.
    return (HorcruxChatActivityChannelNotificationSettingsBinding)bind(component, view, R.layout.horcrux_chat_activity_channel_notification_settings);
  }
}
