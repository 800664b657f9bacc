/*
 * Declares the data-binding type for the pin message list screen. It exposes the four views of
 * R.layout.horcrux_chat_activity_pin_message_list that the binding needs as final fields, and it
 * keeps the bound PinMessageListViewModel in mVm. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout id, so the concrete
 * subclass that the framework finds for the layout does the real wiring. The overloads without a
 * component argument pass DataBindingUtil.getDefaultComponent(). A model reaches the views only
 * through the subclass's setVm, and getVm returns whatever was stored last.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.pin.PinMessageListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonRefreshLayout;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityPinMessageListBinding extends ViewDataBinding {
  @NonNull
  public final CommonRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final CommonToolbar toolBar;

  @NonNull
  public final CommonDefaultView viewDefault;

  /**
   * Null until setVm runs; the subclass writes it and getVm reads it, with no copy or check in
   * between.
   */
  protected PinMessageListViewModel mVm;

  /**
   * _localFieldCount tells the ViewDataBinding base how many observable slots to track, and the
   * subclass passes 1 because the view model is the only one. The view arguments are stored
   * without checks, so they must be the views taken from the inflated layout.
   */
  protected HorcruxChatActivityPinMessageListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonRefreshLayout refreshLayout, RecyclerView rvMessage,
      CommonToolbar toolBar, CommonDefaultView viewDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.rvMessage = rvMessage;
    this.toolBar = toolBar;
    this.viewDefault = viewDefault;
  }

  /**
   * Implementations must register the model for change notifications and schedule a rebind;
   * assigning mVm directly would leave the views stale.
   */
  public abstract void setVm(@Nullable PinMessageListViewModel vm);

  @Nullable
  public PinMessageListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityPinMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component from DataBindingUtil.getDefaultComponent(), so callers that need no custom component use this
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityPinMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the view is inflated against root but not added to it; with true it
    // is added, and in both cases the returned binding wraps the layout's root view.
    return ViewDataBinding.<HorcruxChatActivityPinMessageListBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_pin_message_list, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityPinMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityPinMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean that the inflated view has no parent, so the caller must add it
    // somewhere before it is shown.
    return ViewDataBinding.<HorcruxChatActivityPinMessageListBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_pin_message_list, null, false, component);
  }

  public static HorcruxChatActivityPinMessageListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HorcruxChatActivityPinMessageListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout; the cast assumes the binding found for that layout
    // id is of this type.
    return (HorcruxChatActivityPinMessageListBinding)bind(component, view, R.layout.horcrux_chat_activity_pin_message_list);
  }
}
