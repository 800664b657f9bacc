/*
 * Declares the binding for the incoming-message action layout: one image view, itemFlag, and a
 * bindable BaseMessageViewModel kept in mVm. A subclass implements setVm, which stores the model
 * and schedules the view update; getVm only returns what was last set. The static inflate and bind
 * overloads obtain an instance from this layout's resource id, the shorter forms supplying the
 * default binding component.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;

public abstract class HorcruxChatViewMessageIncomingActionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemFlag;

  /**
   * Written only through setVm; null is allowed, and the subclass then uses 0 for the flag's
   * visibility and image resource.
   */
  @Bindable
  protected BaseMessageViewModel mVm;

  protected HorcruxChatViewMessageIncomingActionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView itemFlag) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemFlag = itemFlag;
  }

  @Nullable
  public BaseMessageViewModel getVm() {
    // Null before setVm is first called, or after it is called with null.
    return mVm;
  }

  /**
   * The implementation here also registers the model for change notifications, so later model
   * changes reach the view, not just the initial value.
   */
  public abstract void setVm(@Nullable BaseMessageViewModel item);

  @NonNull
  public static HorcruxChatViewMessageIncomingActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Normally, a developer should use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatViewMessageIncomingActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout resource and returns its binding; attachToRoot controls whether the
    // result is added to root.
    return inflateInternal(inflater, R.layout.horcrux_chat_view_message_incoming_action, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatViewMessageIncomingActionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Normally, a developer should use
   * {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatViewMessageIncomingActionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent and without attaching, leaving that to the caller.
    return inflateInternal(inflater, R.layout.horcrux_chat_view_message_incoming_action, null, false, component);
  }

  public static HorcruxChatViewMessageIncomingActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Normally, a developer should use
   * {@link #bind(View)} instead.
   */
  @Deprecated
  public static HorcruxChatViewMessageIncomingActionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must come from this layout, because the binding is looked up by its layout id
    // before the cast.
    return (HorcruxChatViewMessageIncomingActionBinding)bind(component, view, R.layout.horcrux_chat_view_message_incoming_action);
  }
}
