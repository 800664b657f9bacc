/*
 * Exposes the views of the R.layout.horcrux_chat_view_conversation layout as typed, non-null
 * public fields, and offers static factories that either inflate that layout or wrap a root view
 * that is already inflated. Every factory ends in ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind with this layout id, which produce the concrete subclass. That subclass
 * finds the five views and passes them to the protected constructor. Callers then reach the
 * header, the pull-down layout, the recycler and the sticky views through the fields.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.section.SectionConversationStickyView;
import com.didi.comlab.horcrux.chat.view.ExtendListHeader;
import com.didi.comlab.horcrux.chat.view.pullextend.PullExtendLayoutForRecyclerView;
import com.didi.comlab.horcrux.core.conversation.adapter.sticky.StickyHeadContainer;

public abstract class HorcruxChatViewConversationBinding extends ViewDataBinding {
  @NonNull
  public final ExtendListHeader extendHeader;

  @NonNull
  public final PullExtendLayoutForRecyclerView pullDownLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final StickyHeadContainer stickHeaderContainer;

  @NonNull
  public final SectionConversationStickyView viewSticky;

  /**
   * Receives views the subclass has already found and stores them with no further checks, so each
   * argument must be passed in the position of the field it fills.
   */
  protected HorcruxChatViewConversationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ExtendListHeader extendHeader, PullExtendLayoutForRecyclerView pullDownLayout, RecyclerView recycler,
      StickyHeadContainer stickHeaderContainer, SectionConversationStickyView viewSticky) {
    super(_bindingComponent, _root, _localFieldCount);
    this.extendHeader = extendHeader;
    this.pullDownLayout = pullDownLayout;
    this.recycler = recycler;
    this.stickHeaderContainer = stickHeaderContainer;
    this.viewSticky = viewSticky;
  }

  /**
   * With attachToRoot false the parent only supplies layout parameters to the inflated root; with
   * true the inflated tree is also added to that parent.
   */
  @NonNull
  public static HorcruxChatViewConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component held by DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatViewConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorcruxChatViewConversationBinding)ViewDataBinding.<HorcruxChatViewConversationBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_conversation, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container until the
   * caller adds it somewhere.
   */
  @NonNull
  public static HorcruxChatViewConversationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatViewConversationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxChatViewConversationBinding)ViewDataBinding.<HorcruxChatViewConversationBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_conversation, null, false, component);
  }

  /**
   * The view must be the root of an inflated horcrux_chat_view_conversation layout, because bind
   * is told to expect exactly that layout id.
   */
  public static HorcruxChatViewConversationBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatViewConversationBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatViewConversationBinding)bind(component, view, R.layout.horcrux_chat_view_conversation);
  }
}
