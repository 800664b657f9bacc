/*
 * Declares the typed holder for the R.layout.horcrux_chat_unsupport_outgoing layout. It exposes
 * the container, root, text and time views as public fields, plus a nullable
 * MessageUnsupportViewModel. Each static factory passes that layout id to the library's
 * inflateInternal or bind, using the default component unless one is given. The returned subclass
 * fills the view fields through the protected constructor and defines how setVm binds.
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

public abstract class HorcruxChatUnsupportOutgoingBinding extends ViewDataBinding {

  @NonNull public final MessageContainerView itemContainer;

  @NonNull public final MessageItemView itemRoot;

  @NonNull public final UrlTextView itemText;

  @NonNull public final TextView itemTime;

  /**
   * Written by the subclass's setVm and read back by getVm; it stays null until a model is set.
   */
  protected MessageUnsupportViewModel mVm;

  /**
   * Receives views already resolved by the caller. _localFieldCount sizes the base class's table
   * of observed objects.
   */
  protected HorcruxChatUnsupportOutgoingBinding(Object _bindingComponent, View _root,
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
  public static HorcruxChatUnsupportOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the new view is added to root or only takes root's layout
    // params.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatUnsupportOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the freshly inflated outgoing layout.
    return ViewDataBinding.<HorcruxChatUnsupportOutgoingBinding>inflateInternal(inflater, R.layout.horcrux_chat_unsupport_outgoing, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatUnsupportOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is left detached and no parent layout params apply.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatUnsupportOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatUnsupportOutgoingBinding>inflateInternal(inflater, R.layout.horcrux_chat_unsupport_outgoing, null, false, component);
  }

  /**
   * Intended for a view already inflated from this layout, because the lookup is keyed on
   * horcrux_chat_unsupport_outgoing before the cast.
   */
  public static HorcruxChatUnsupportOutgoingBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatUnsupportOutgoingBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatUnsupportOutgoingBinding)bind(component, view, R.layout.horcrux_chat_unsupport_outgoing);
  }
}
