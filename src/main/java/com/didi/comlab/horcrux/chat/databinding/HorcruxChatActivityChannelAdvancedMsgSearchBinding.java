package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.ChannelAdvancedMsgSearchActivity;

/**
 * Binding for the advanced message search layout; its view fields are nullable, so callers should
 * check them before use.
 */
@SuppressWarnings("unchecked")
public abstract class HorcruxChatActivityChannelAdvancedMsgSearchBinding extends ViewDataBinding {

  @Nullable
  public final ProgressBar loadingView;

  @Nullable
  public final RecyclerView searchResultView;

  @Nullable
  public final ConstraintLayout toolbarView;

  @Nullable
  public final View viewPlaceholder;

  /**
   * The screen whose back click handler is attached to the back image.
   */
  protected ChannelAdvancedMsgSearchActivity mWindow;

  /**
   * Boxed so it can be null; the implementation treats null as false.
   */
  protected Boolean mLoading;

  protected HorcruxChatActivityChannelAdvancedMsgSearchBinding(Object _bindingComponent,
      View _root, int _localFieldCount, ProgressBar loadingView, RecyclerView searchResultView,
      ConstraintLayout toolbarView, View viewPlaceholder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
    this.searchResultView = searchResultView;
    this.toolbarView = toolbarView;
    this.viewPlaceholder = viewPlaceholder;
  }

  /**
   * Implementations schedule a rebind so the back click listener follows the new window.
   */
  public abstract void setWindow(@Nullable ChannelAdvancedMsgSearchActivity window);

  @Nullable
  public ChannelAdvancedMsgSearchActivity getWindow() {
    return mWindow;
  }

  /**
   * Implementations schedule a rebind that shows or hides the loading view.
   */
  public abstract void setLoading(@Nullable Boolean loading);

  @Nullable
  public Boolean getLoading() {
    return mLoading;
  }

  @NonNull
  public static HorcruxChatActivityChannelAdvancedMsgSearchBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelAdvancedMsgSearchBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (HorcruxChatActivityChannelAdvancedMsgSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_advanced_msg_search, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityChannelAdvancedMsgSearchBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelAdvancedMsgSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (HorcruxChatActivityChannelAdvancedMsgSearchBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_advanced_msg_search, null, false, component);
  }

  public static HorcruxChatActivityChannelAdvancedMsgSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static HorcruxChatActivityChannelAdvancedMsgSearchBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatActivityChannelAdvancedMsgSearchBinding)bind(component, view, R.layout.horcrux_chat_activity_channel_advanced_msg_search);
  }
}
