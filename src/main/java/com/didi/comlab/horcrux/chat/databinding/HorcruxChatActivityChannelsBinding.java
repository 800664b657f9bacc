/*
 * Declares the binding for the channel list screen. It exposes a progress bar, a recycler view, a
 * search bar and the toolbar, and holds the current ChannelsViewModel in mVm. The static inflate
 * and bind overloads create the concrete binding for the horcrux_chat_activity_channels layout.
 * Those overloads go through ViewDataBinding, either directly or by way of the default component
 * from DataBindingUtil.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.channel.ChannelsViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

public abstract class HorcruxChatActivityChannelsBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  /**
   * The concrete binding sets this list's adapter from the model.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SearchBarView searchBar;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * This is written only by the concrete setVm, and getVm returns it unchanged.
   */
  protected ChannelsViewModel mVm;

  protected HorcruxChatActivityChannelsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, RecyclerView recyclerView,
      SearchBarView searchBar, CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.searchBar = searchBar;
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable ChannelsViewModel vm);

  @Nullable
  public ChannelsViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is supplied here, and the call forwards to the overload that takes a
    // component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatActivityChannelsBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_channels, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false for attachToRoot, the inflated root is returned detached.
    return ViewDataBinding.<HorcruxChatActivityChannelsBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_channels, null, false, component);
  }

  public static HorcruxChatActivityChannelsBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityChannelsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view is bound against this layout id and the result is cast to this type.
    return (HorcruxChatActivityChannelsBinding)bind(component, view, R.layout.horcrux_chat_activity_channels);
  }
}
