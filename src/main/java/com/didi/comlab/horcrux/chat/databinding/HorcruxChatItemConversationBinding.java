/*
 * Gives typed access to the conversation list item layout. The static inflate and bind methods
 * create a binding for R.layout.horcrux_chat_item_conversation, or attach one to an existing view
 * from it. The binding exposes plain views, a swipe container and two nested bindings for the
 * included main and right parts, and holds the conversation item view model passed to setVm. The
 * constructor registers both nested bindings with setContainedBinding. The overloads without a
 * component supply the default binding component and delegate to the deprecated ones, which
 * inflate or bind with the layout id and cast.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.ConversationItemViewModel;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

public abstract class HorcruxChatItemConversationBinding extends ViewDataBinding {
  public final View background;

  /**
   * Left-hand container, typed as ConstraintLayout, so layout-specific methods are available
   * without a cast.
   */
  public final ConstraintLayout itemLeft;

  /**
   * Binding of the included main layout. Unlike a plain view, it has its own variables and binding
   * pass.
   */
  public final HorcruxChatItemConversationMainBinding itemMain;

  public final HorcruxChatItemConversationRightBinding itemRight;

  /**
   * Swipe-menu container from the EasySwipeMenuLayout library.
   */
  public final EasySwipeMenuLayout itemRoot;

  public final View space;

  /**
   * Conversation model last passed to setVm; getVm returns it as stored, and it is null before any
   * call.
   */
  protected ConversationItemViewModel mVm;

  protected HorcruxChatItemConversationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View background, ConstraintLayout itemLeft,
      HorcruxChatItemConversationMainBinding itemMain,
      HorcruxChatItemConversationRightBinding itemRight, EasySwipeMenuLayout itemRoot, View space) {
    super(_bindingComponent, _root, _localFieldCount);
    this.background = background;
    this.itemLeft = itemLeft;
    this.itemMain = itemMain;
    // Records this binding as the container of the nested main binding, tying the nested binding
    // to it. The same step is done for itemRight below.
    setContainedBinding(this.itemMain);
    this.itemRight = itemRight;
    setContainedBinding(this.itemRight);
    this.itemRoot = itemRoot;
    this.space = space;
  }

  /**
   * The subclass implements this to store the model and apply it to the views.
   */
  public abstract void setVm(ConversationItemViewModel vm);

  public ConversationItemViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatItemConversationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent() for adapters in this layout and its includes.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemConversationBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (HorcruxChatItemConversationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_conversation, root, attachToRoot, component);
  }

  public static HorcruxChatItemConversationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemConversationBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null parent and attachToRoot false, so the caller must add the returned root to a
    // hierarchy.
    return (HorcruxChatItemConversationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_conversation, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout, including its nested main and right bindings,
   * instead of inflating anew.
   */
  public static HorcruxChatItemConversationBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemConversationBinding bind(View view,
      Object component) {
    return (HorcruxChatItemConversationBinding)bind(component, view, R.layout.horcrux_chat_item_conversation);
  }
}
