/*
 * Gives typed handles to the views of the announcement chat item layout and to the view model
 * bound to it, plus static factories that either inflate that layout or attach to a view already
 * inflated from it. Every inflate overload ends in ViewDataBinding.inflateInternal with
 * R.layout.horcrux_chat_item_view_announcement, and every bind overload ends in
 * ViewDataBinding.bind with the same id, so the object returned is whichever concrete binding the
 * data binding library maps to that layout.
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
import com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatItemViewAnnouncementBinding extends ViewDataBinding {

  @NonNull
  public final View itemDivider;

  @NonNull
  public final UrlTextView itemInfo;

  @NonNull
  public final TextView itemTitle;

  /**
   * Last model passed to setVm; the subclass writes it and getVm reads it, and it stays null until
   * a model is set.
   */
  protected MessageItemAnnouncementViewModel mVm;

  /**
   * The local field count tells the base class how many observable objects this binding can listen
   * to; the view handles are fixed here and never reassigned.
   */
  protected HorcruxChatItemViewAnnouncementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View itemDivider, UrlTextView itemInfo,
      TextView itemTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemDivider = itemDivider;
    this.itemInfo = itemInfo;
    this.itemTitle = itemTitle;
  }

  /**
   * An implementation must store the model in mVm and schedule a rebind so the views show its
   * values.
   */
  public abstract void setVm(@Nullable MessageItemAnnouncementViewModel vm);

  @Nullable
  public MessageItemAnnouncementViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemViewAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from androidx.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatItemViewAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorcruxChatItemViewAnnouncementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_announcement, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemViewAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    // Ends in the deprecated overload below with a null parent and attachToRoot false, so the new
    // root is not added to any ViewGroup.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatItemViewAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxChatItemViewAnnouncementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_announcement, null, false, component);
  }

  /**
   * The cast holds only for a view inflated from the announcement layout, since the library picks
   * the binding class by layout id.
   */
  public static HorcruxChatItemViewAnnouncementBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemViewAnnouncementBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatItemViewAnnouncementBinding)bind(component, view, R.layout.horcrux_chat_item_view_announcement);
  }
}
