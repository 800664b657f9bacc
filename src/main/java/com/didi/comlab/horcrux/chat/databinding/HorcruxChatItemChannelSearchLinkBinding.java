/*
 * Gives typed access to the channel search link item layout. The static inflate and bind methods
 * create a binding for R.layout.horcrux_chat_item_channel_search_link, or attach one to an
 * existing view from it. The binding exposes a swipe-menu container and three plain views, and
 * holds the search list view model passed to setVm. The shorter overloads supply the default
 * binding component and delegate to the deprecated overloads, which call inflateInternal or bind
 * with the layout id and cast the result.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel;
import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;

public abstract class HorcruxChatItemChannelSearchLinkBinding extends ViewDataBinding {
  /**
   * These views are passed in by the subclass constructor. They are typed only as View, so a cast
   * is needed for widget-specific calls.
   */
  public final View divider;

  public final View itemMain;

  public final View itemRight;

  /**
   * Swipe-menu container from the EasySwipeMenuLayout library. It is not the root view, which the
   * subclass holds as a ConstraintLayout.
   */
  public final EasySwipeMenuLayout itemRoot;

  /**
   * Holds the model last given to setVm; it is null before the first call.
   */
  protected MessageSingleSearchListViewModel mVm;

  protected HorcruxChatItemChannelSearchLinkBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, View itemMain, View itemRight,
      EasySwipeMenuLayout itemRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.itemMain = itemMain;
    this.itemRight = itemRight;
    this.itemRoot = itemRoot;
  }

  public abstract void setVm(MessageSingleSearchListViewModel vm);

  public MessageSingleSearchListViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatItemChannelSearchLinkBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.getDefaultComponent() for adapters in this layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemChannelSearchLinkBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (HorcruxChatItemChannelSearchLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_channel_search_link, root, attachToRoot, component);
  }

  public static HorcruxChatItemChannelSearchLinkBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemChannelSearchLinkBinding inflate(LayoutInflater inflater,
      Object component) {
    // Passes a null parent and attachToRoot false, so the caller must place the returned root into
    // a hierarchy.
    return (HorcruxChatItemChannelSearchLinkBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_channel_search_link, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout instead of creating a new one.
   */
  public static HorcruxChatItemChannelSearchLinkBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatItemChannelSearchLinkBinding bind(View view,
      Object component) {
    return (HorcruxChatItemChannelSearchLinkBinding)bind(component, view, R.layout.horcrux_chat_item_channel_search_link);
  }
}
