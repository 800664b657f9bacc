/*
 * Holds typed references to three FrameLayout containers in the horcrux_chat_fragment_conversation
 * layout, named for conversation, status and toolbar content. It offers static factories that
 * inflate the layout or wrap an already inflated view. Each factory resolves to
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout id, and the fields are
 * filled once through the protected constructor by a concrete subclass. The overloads without a
 * component forward DataBindingUtil.getDefaultComponent() to the deprecated overloads that accept
 * one.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatFragmentConversationBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flConversationContainer;

  @NonNull
  public final FrameLayout flStatusContainer;

  @NonNull
  public final FrameLayout flToolbarContainer;

  /**
   * All three parameters are FrameLayout, so the compiler cannot catch a swapped argument. The
   * subclass must pass them in exactly this order, or code would attach content to the wrong
   * container.
   */
  protected HorcruxChatFragmentConversationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout flConversationContainer, FrameLayout flStatusContainer,
      FrameLayout flToolbarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flConversationContainer = flConversationContainer;
    this.flStatusContainer = flStatusContainer;
    this.flToolbarContainer = flToolbarContainer;
  }

  @NonNull
  public static HorcruxChatFragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.getDefaultComponent(); callers needing another use the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatFragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With a root and attachToRoot false, root only supplies layout parameters. With attachToRoot
    // true, the inflated tree is added to root, following LayoutInflater rules.
    return (HorcruxChatFragmentConversationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_conversation, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatFragmentConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatFragmentConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the returned root is detached and has no container layout
    // parameters until the caller adds it.
    return (HorcruxChatFragmentConversationBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_conversation, null, false, component);
  }

  public static HorcruxChatFragmentConversationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatFragmentConversationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of an inflated horcrux_chat_fragment_conversation layout. The
    // library resolves the binding class from the layout id, and the result is cast to this type.
    return (HorcruxChatFragmentConversationBinding)bind(component, view, R.layout.horcrux_chat_fragment_conversation);
  }
}
