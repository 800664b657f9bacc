/*
 * Declares the typed binding for the combined message list layout. It holds the divider, message
 * RecyclerView, toolbar and latest-date TextView found in that layout, plus a view model slot. Its
 * static factories either inflate the layout or attach to an already inflated view. Each factory
 * without a component argument passes the default component to its component-taking twin, which
 * calls ViewDataBinding and casts the result to this type. The concrete subclass supplies setVm
 * and the actual view updates.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.combined.CombinedMessageListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityCombinedMessageListBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final RecyclerView rvMessage;

  @NonNull
  public final CommonToolbar toolBar;

  @NonNull
  public final TextView tvLatestDate;

  /**
   * Current view model; written by the subclass's setVm and read by getVm, null until one is set.
   */
  protected CombinedMessageListViewModel mVm;

  /**
   * The view references arrive already resolved by the subclass; _localFieldCount tells
   * ViewDataBinding how many observable slots to track.
   */
  protected HorcruxChatActivityCombinedMessageListBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, RecyclerView rvMessage, CommonToolbar toolBar,
      TextView tvLatestDate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.rvMessage = rvMessage;
    this.toolBar = toolBar;
    this.tvLatestDate = tvLatestDate;
  }

  public abstract void setVm(@Nullable CombinedMessageListViewModel vm);

  @Nullable
  public CombinedMessageListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityCombinedMessageListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the result of androidx.databinding.DataBindingUtil.getDefaultComponent() as the binding component, so callers don't
    // have to supply one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatActivityCombinedMessageListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The cast relies on inflateInternal producing the binding class that belongs to this layout
    // resource.
    return (HorcruxChatActivityCombinedMessageListBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.horcrux_chat_activity_combined_message_list, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityCombinedMessageListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatActivityCombinedMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the returned root view is left detached for the
    // caller to add.
    return (HorcruxChatActivityCombinedMessageListBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.horcrux_chat_activity_combined_message_list, null, false, component);
  }

  public static HorcruxChatActivityCombinedMessageListBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityCombinedMessageListBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Uses this layout's resource id to pick the binding class, rather than reading the layout
    // from the view itself.
    return (HorcruxChatActivityCombinedMessageListBinding)bind(component, view, R.layout.horcrux_chat_activity_combined_message_list);
  }
}
