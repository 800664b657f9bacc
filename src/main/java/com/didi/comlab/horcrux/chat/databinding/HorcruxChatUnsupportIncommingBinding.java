/*
 * Declares the typed holder for the R.layout.horcrux_chat_unsupport_incomming layout. It exposes
 * four public view fields, a nullable MessageUnsupportViewModel slot and static factories. Every
 * inflate and bind overload ends in the data binding library's inflateInternal or bind, keyed on
 * that layout id. The object returned is a subclass that fills the view fields through the
 * protected constructor and implements setVm.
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
import com.didi.comlab.horcrux.chat.message.view.MessageItemView;
import com.didi.comlab.horcrux.chat.message.vm.MessageUnsupportViewModel;
import com.didi.comlab.horcrux.chat.view.MessageContainerView;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatUnsupportIncommingBinding extends ViewDataBinding {

  @NonNull public final MessageContainerView itemContainer;

  @NonNull public final MessageItemView itemRoot;

  @NonNull public final UrlTextView itemText;

  @NonNull public final TextView itemTime;

  /**
   * Holds the model last passed to setVm. Subclasses write it and getVm reads it, so it is null
   * until setVm first runs.
   */
  protected MessageUnsupportViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass may register.
   * The view arguments have already been located by the caller and are stored as they are.
   */
  protected HorcruxChatUnsupportIncommingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, MessageContainerView itemContainer, MessageItemView itemRoot,
      UrlTextView itemText, TextView itemTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemContainer = itemContainer;
    this.itemRoot = itemRoot;
    this.itemText = itemText;
    this.itemTime = itemTime;
  }

  public abstract void setVm(@Nullable MessageUnsupportViewModel vm);

  @Nullable
  public MessageUnsupportViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatUnsupportIncommingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component. When attachToRoot is true the inflated view is added to
    // root; otherwise root only supplies layout params.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatUnsupportIncommingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id decides which layout is inflated and which binding class the library hands
    // back.
    return ViewDataBinding.<HorcruxChatUnsupportIncommingBinding>inflateInternal(inflater, R.layout.horcrux_chat_unsupport_incomming, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatUnsupportIncommingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without any parent, so no parent layout params apply and the view is attached
    // nowhere.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatUnsupportIncommingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatUnsupportIncommingBinding>inflateInternal(inflater, R.layout.horcrux_chat_unsupport_incomming, null, false, component);
  }

  /**
   * The view must be the root of an inflated horcrux_chat_unsupport_incomming layout, because the
   * lookup below is keyed on that layout id before the result is cast.
   */
  public static HorcruxChatUnsupportIncommingBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatUnsupportIncommingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatUnsupportIncommingBinding)bind(component, view, R.layout.horcrux_chat_unsupport_incomming);
  }
}
