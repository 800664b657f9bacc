/*
 * The abstract binding for the main part of a conversation row, holding its container, name and
 * unread views and the vm that fills them. The static inflate and bind methods create an instance
 * for horcrux_chat_item_conversation_main through data binding. The overloads without a component
 * use DataBindingUtil's default component, and those that take a component are deprecated. A
 * subclass provides setVm, which stores the vm in mVm.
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
 * Binding for the main part of a conversation row: the conversation's name and unread count.
 */
public abstract class HorcruxChatItemConversationMainBinding extends ViewDataBinding {
  public final LinearLayout itemMain;

  public final TextView itemName;

  public final TextView itemUnread;

  /**
   * Set only by the subclass's setVm; null until a vm is given.
   */
  protected ConversationItemViewModel mVm;

  protected HorcruxChatItemConversationMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout itemMain, TextView itemName, TextView itemUnread) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemMain = itemMain;
    this.itemName = itemName;
    this.itemUnread = itemUnread;
  }

  /**
   * The subclass stores the vm, observes it and schedules a rebind.
   */
  public abstract void setVm(ConversationItemViewModel vm);

  public ConversationItemViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatItemConversationMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Passes the default component to the deprecated overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemConversationMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
      Object component) {
    // inflateInternal inflates the layout by its id and returns the binding created for it, which
    // is cast to this type.
    return (HorcruxChatItemConversationMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_conversation_main, root, attachToRoot, component);
  }

  public static HorcruxChatItemConversationMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemConversationMainBinding inflate(LayoutInflater inflater, Object component) {
    // No parent is passed, so the caller attaches the returned root itself.
    return (HorcruxChatItemConversationMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_conversation_main, null, false, component);
  }

  public static HorcruxChatItemConversationMainBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemConversationMainBinding bind(View view, Object component) {
    // Binds a view already inflated from this layout instead of inflating a new one.
    return (HorcruxChatItemConversationMainBinding) bind(component, view, R.layout.horcrux_chat_item_conversation_main);
  }
}
