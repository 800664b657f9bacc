/*
 * Gives typed access to the announcement outgoing footer layout. The static inflate and bind
 * methods create a binding for R.layout.horcrux_chat_item_announcement_outgoing_foot, or attach
 * one to a view already built from that layout. Each binding exposes the layout's receipt-state
 * view and holds the announcement view model passed to setVm. The non-deprecated overloads fill in
 * the default binding component and hand off to the deprecated ones, which call inflateInternal or
 * bind with the layout id and cast the result. A subclass implements setVm and writes values to
 * the view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.view.MessageReceiptStateView;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemAnnouncementViewModel;

public abstract class HorcruxChatItemAnnouncementOutgoingFootBinding extends ViewDataBinding {
  /**
   * Receipt-state view taken from the layout and passed in by the subclass constructor. The
   * subclass writes its visibility, receipt state, unconfirmed count and click listener.
   */
  public final MessageReceiptStateView mrAnnouncementConfirm;

  /**
   * Model last passed to setVm. It stays null until the first call, and getVm returns it as
   * stored.
   */
  protected MessageItemAnnouncementViewModel mVm;

  protected HorcruxChatItemAnnouncementOutgoingFootBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageReceiptStateView mrAnnouncementConfirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mrAnnouncementConfirm = mrAnnouncementConfirm;
  }

  /**
   * The subclass implements this. It registers the model for change callbacks, marks the binding
   * dirty and schedules a rebind.
   */
  public abstract void setVm(MessageItemAnnouncementViewModel vm);

  public MessageItemAnnouncementViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatItemAnnouncementOutgoingFootBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent(), so custom binding adapters from that
    // component apply to every view in the layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemAnnouncementOutgoingFootBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    return (HorcruxChatItemAnnouncementOutgoingFootBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_announcement_outgoing_foot, root, attachToRoot, component);
  }

  public static HorcruxChatItemAnnouncementOutgoingFootBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemAnnouncementOutgoingFootBinding inflate(
      LayoutInflater inflater, Object component) {
    // Passes a null parent and attachToRoot false, so the caller must add the returned root view
    // to a hierarchy itself.
    return (HorcruxChatItemAnnouncementOutgoingFootBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_announcement_outgoing_foot, null, false, component);
  }

  /**
   * Attaches to a view already inflated from this layout instead of inflating a new one.
   */
  public static HorcruxChatItemAnnouncementOutgoingFootBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemAnnouncementOutgoingFootBinding bind(View view,
      Object component) {
    return (HorcruxChatItemAnnouncementOutgoingFootBinding)bind(component, view, R.layout.horcrux_chat_item_announcement_outgoing_foot);
  }
}
