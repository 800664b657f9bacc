/*
 * The abstract binding for a conversation row's slide menu, holding its container, the pin, mute
 * and mark entries, the two mute labels and the vm. The static inflate and bind methods create an
 * instance for horcrux_chat_item_conversation_right through data binding. The overloads without a
 * component use DataBindingUtil's default component, and those that take a component are
 * deprecated. A subclass provides setVm, which stores the vm in mVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel;

/**
 * Binding for the slide menu of a conversation row: pin, mute (a group down to mentions, a p2p
 * chat entirely) and handle-later, each a click on the view model's slide listener.
 */
public abstract class HorcruxChatItemConversationRightBinding extends ViewDataBinding {
  public final LinearLayout itemMark;

  public final LinearLayout itemMute;

  /**
   * itemMuteGroup and itemMuteSingle are two labels inside itemMute.
   */
  public final TextView itemMuteGroup;

  public final TextView itemMuteSingle;

  public final LinearLayout itemPin;

  public final LinearLayout itemRight;

  /**
   * Set only by the subclass's setVm; null until a vm is given.
   */
  protected ConversationItemViewModel mVm;

  protected HorcruxChatItemConversationRightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemMark, LinearLayout itemMute, TextView itemMuteGroup, TextView itemMuteSingle, LinearLayout itemPin, LinearLayout itemRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemMark = itemMark;
    this.itemMute = itemMute;
    this.itemMuteGroup = itemMuteGroup;
    this.itemMuteSingle = itemMuteSingle;
    this.itemPin = itemPin;
    this.itemRight = itemRight;
  }

  /**
   * The subclass stores the vm, observes it and schedules a rebind.
   */
  public abstract void setVm(ConversationItemViewModel vm);

  public ConversationItemViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatItemConversationRightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemConversationRightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    // Inflates the slide-menu layout by its id and casts the binding created for it.
    return (HorcruxChatItemConversationRightBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_conversation_right, root, attachToRoot, component);
  }

  public static HorcruxChatItemConversationRightBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemConversationRightBinding inflate(LayoutInflater inflater, Object component) {
    // No parent is passed, so the caller attaches the returned root itself.
    return (HorcruxChatItemConversationRightBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_conversation_right, null, false, component);
  }

  public static HorcruxChatItemConversationRightBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemConversationRightBinding bind(View view, Object component) {
    // Binds a view already inflated from the slide-menu layout.
    return (HorcruxChatItemConversationRightBinding) bind(component, view, R.layout.horcrux_chat_item_conversation_right);
  }
}
