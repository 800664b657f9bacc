package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.MessageFilterView;
import com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;

/**
 * Binding for the single-search layout; it has only a vm variable and no window variable, unlike
 * the message search binding.
 */
public abstract class HorcruxChatActivityChannelMsgSignleSearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final MessageFilterView filterView;

  @NonNull
  public final AppCompatImageView ivBack;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout searchBarView;

  @NonNull
  public final AppCompatEditText searchEditor;

  @NonNull
  public final CommonDefaultView viewDefault;

  /**
   * View model variable; supplies the back listener, the default view state and the retry
   * callback.
   */
  protected MessageSingleSearchListViewModel mVm;

  /**
   * Called only by the generated implementation with views in this exact parameter order.
   */
  protected HorcruxChatActivityChannelMsgSignleSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancelView, FrameLayout contentFrame,
      ConstraintLayout contentView, MessageFilterView filterView, AppCompatImageView ivBack,
      AppCompatImageView ivClear, RecyclerView recycler, LinearLayout searchBarView,
      AppCompatEditText searchEditor, CommonDefaultView viewDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelView = cancelView;
    this.contentFrame = contentFrame;
    this.contentView = contentView;
    this.filterView = filterView;
    this.ivBack = ivBack;
    this.ivClear = ivClear;
    this.recycler = recycler;
    this.searchBarView = searchBarView;
    this.searchEditor = searchEditor;
    this.viewDefault = viewDefault;
  }

  /**
   * Setting this registers the view model for change observation and schedules a rebind.
   */
  public abstract void setVm(@Nullable MessageSingleSearchListViewModel vm);

  @Nullable
  public MessageSingleSearchListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityChannelMsgSignleSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component held by the data binding library.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *
   * <p>type DataBindingComponent to avoid complications in compilation when
   * data binding is not enabled. If data binding is enabled, this method
   * should be overridden in {@link DataBinderMapper} with the correct type.
   *
   * @deprecated Use
   *     {@link #inflate(LayoutInflater, ViewGroup, boolean, Object)
   *     HorcruxChatActivityChannelMsgSignleSearchBinding.inflate(layoutInflater, root,
   *     attachToRoot, bindingComponent)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelMsgSignleSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout id must match this binding's layout, or the cast fails.
    return (HorcruxChatActivityChannelMsgSignleSearchBinding) ViewDataBinding.inflateInternal(
        inflater, R.layout.horcrux_chat_activity_channel_msg_signle_search, root, attachToRoot,
        component);
  }

  @NonNull
  public static HorcruxChatActivityChannelMsgSignleSearchBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent layout params apply.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *
   * <p>type DataBindingComponent to avoid complications in compilation when
   * data binding is not enabled. If data binding is enabled, this method
   * should be overridden in {@link DataBinderMapper} with the correct type.
   *
   * @deprecated Use {@link #inflate(LayoutInflater, Object)
   *     HorcruxChatActivityChannelMsgSignleSearchBinding.inflate(layoutInflater, bindingComponent)}
   *     instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelMsgSignleSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // Never attaches to a parent; the caller adds the root view.
    return (HorcruxChatActivityChannelMsgSignleSearchBinding) ViewDataBinding.inflateInternal(
        inflater, R.layout.horcrux_chat_activity_channel_msg_signle_search, null, false, component);
  }

  /**
   * Binds an existing root view with the default binding component.
   */
  public static HorcruxChatActivityChannelMsgSignleSearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   *
   * <p>type DataBindingComponent to avoid complications in compilation when
   * data binding is not enabled. If data binding is enabled, this method
   * should be overridden in {@link DataBinderMapper} with the correct type.
   *
   * @deprecated Use {@link #bind(View, Object)
   *     HorcruxChatActivityChannelMsgSignleSearchBinding.bind(view, bindingComponent)} instead.
   */
  @Deprecated
  public static HorcruxChatActivityChannelMsgSignleSearchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be this layout's root; binding any other view fails in the library.
    return (HorcruxChatActivityChannelMsgSignleSearchBinding) bind(component, view, R.layout.horcrux_chat_activity_channel_msg_signle_search);
  }
}
