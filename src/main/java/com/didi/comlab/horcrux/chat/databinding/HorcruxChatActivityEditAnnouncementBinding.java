/*
 * Declares the binding type for the horcrux_chat_activity_edit_announcement layout. It exposes the
 * message input, the send-to-channel settings item, the number-limit text, the toolbar and the
 * divider as public final fields. mVm holds the EditAnnouncementViewModel; it is set through the
 * abstract setVm that the concrete subclass implements and read with getVm. Every inflate and bind
 * overload resolves to ViewDataBinding with this one layout resource.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.announcement.EditAnnouncementViewModel;
import com.didi.comlab.horcrux.chat.message.input.editer.MessageInputEditText;
import com.didi.comlab.horcrux.chat.view.CommonSettingsItemView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityEditAnnouncementBinding extends ViewDataBinding {
  public final MessageInputEditText inputEdit;

  public final CommonSettingsItemView itemSendToChannel;

  public final TextView numberLimit;

  public final CommonToolbar toolbar;

  public final View viewDivider;

  /**
   * Null until setVm is called. The subclass reads it to fill the number-limit text and the
   * toolbar listeners.
   */
  protected EditAnnouncementViewModel mVm;

  /**
   * The views come in already looked up from the inflated tree, in the order the subclass takes
   * them from its bindings array.
   */
  protected HorcruxChatActivityEditAnnouncementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageInputEditText inputEdit,
      CommonSettingsItemView itemSendToChannel, TextView numberLimit, CommonToolbar toolbar,
      View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputEdit = inputEdit;
    this.itemSendToChannel = itemSendToChannel;
    this.numberLimit = numberLimit;
    this.toolbar = toolbar;
    this.viewDivider = viewDivider;
  }

  public abstract void setVm(EditAnnouncementViewModel vm);

  public EditAnnouncementViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatActivityEditAnnouncementBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityEditAnnouncementBinding inflate(
      LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    // Returns the binding for the freshly inflated layout. When attachToRoot is true, the layout
    // is also added to root.
    return ViewDataBinding.<HorcruxChatActivityEditAnnouncementBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_edit_announcement, root, attachToRoot, component);
  }

  public static HorcruxChatActivityEditAnnouncementBinding inflate(
      LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityEditAnnouncementBinding inflate(
      LayoutInflater inflater, Object component) {
    // Inflates without a parent, so the root element's layout params are not applied and the
    // caller must add the view itself.
    return ViewDataBinding.<HorcruxChatActivityEditAnnouncementBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_edit_announcement, null, false, component);
  }

  public static HorcruxChatActivityEditAnnouncementBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityEditAnnouncementBinding bind(View view,
      Object component) {
    // Wraps a view already inflated from this layout; the cast relies on the layout id lookup
    // yielding this binding type.
    return (HorcruxChatActivityEditAnnouncementBinding)bind(component, view, R.layout.horcrux_chat_activity_edit_announcement);
  }
}
