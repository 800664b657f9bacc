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
import com.didi.comlab.horcrux.chat.profile.channel.ChannelMessageSearchActivity;
import com.didi.comlab.horcrux.chat.profile.channel.MessageFilterView;
import com.didi.comlab.horcrux.chat.profile.channel.MessageSearchListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;

/**
 * Binding for the channel message search layout; each final view field is resolved once at
 * construction and stays non-null for the life of the binding.
 */
public abstract class HorcruxChatActivityChannelMessageSearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView cancelView;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final ConstraintLayout contentView;

  @NonNull
  public final MessageFilterView filterView;

  @NonNull
  public final ConstraintLayout guideView;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout searchBarView;

  @NonNull
  public final AppCompatEditText searchEditor;

  @NonNull
  public final TextView tvSearchFile;

  @NonNull
  public final TextView tvSearchImage;

  @NonNull
  public final TextView tvSearchLink;

  @NonNull
  public final TextView tvSearchTip;

  @NonNull
  public final CommonDefaultView viewDefault;

  /**
   * Host activity variable; only its search editor action listener is read during binding.
   */
  protected ChannelMessageSearchActivity mWindow;

  /**
   * Search list view model variable; supplies the cancel listener, the default view state and the
   * retry callback.
   */
  protected MessageSearchListViewModel mVm;

  /**
   * Called only by the generated implementation, which passes views taken from its bindings array
   * in this exact parameter order.
   */
  protected HorcruxChatActivityChannelMessageSearchBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView cancelView, FrameLayout contentFrame,
      ConstraintLayout contentView, MessageFilterView filterView, ConstraintLayout guideView,
      AppCompatImageView ivClear, RecyclerView recycler, LinearLayout searchBarView,
      AppCompatEditText searchEditor, TextView tvSearchFile, TextView tvSearchImage,
      TextView tvSearchLink, TextView tvSearchTip, CommonDefaultView viewDefault) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelView = cancelView;
    this.contentFrame = contentFrame;
    this.contentView = contentView;
    this.filterView = filterView;
    this.guideView = guideView;
    this.ivClear = ivClear;
    this.recycler = recycler;
    this.searchBarView = searchBarView;
    this.searchEditor = searchEditor;
    this.tvSearchFile = tvSearchFile;
    this.tvSearchImage = tvSearchImage;
    this.tvSearchLink = tvSearchLink;
    this.tvSearchTip = tvSearchTip;
    this.viewDefault = viewDefault;
  }

  /**
   * Setting this marks the window dirty and schedules a rebind of the editor action listener.
   */
  public abstract void setWindow(@Nullable ChannelMessageSearchActivity window);

  @Nullable
  public ChannelMessageSearchActivity getWindow() {
    return mWindow;
  }

  /**
   * Setting this registers the view model for change observation and schedules a rebind of its
   * listeners and state.
   */
  public abstract void setVm(@Nullable MessageSearchListViewModel vm);

  @Nullable
  public MessageSearchListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityChannelMessageSearchBinding inflate(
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
   *     HorcruxChatActivityChannelMessageSearchBinding.inflate(layoutInflater, root,
   *     attachToRoot, bindingComponent)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelMessageSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // The layout id must match the layout this binding was generated for, or the cast fails.
    return (HorcruxChatActivityChannelMessageSearchBinding) ViewDataBinding.inflateInternal(
        inflater, R.layout.horcrux_chat_activity_channel_message_search, root, attachToRoot,
        component);
  }

  @NonNull
  public static HorcruxChatActivityChannelMessageSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so layout params come from the layout root alone.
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
   *     HorcruxChatActivityChannelMessageSearchBinding.inflate(layoutInflater,
   *     bindingComponent)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelMessageSearchBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (HorcruxChatActivityChannelMessageSearchBinding) ViewDataBinding.inflateInternal(
        inflater, R.layout.horcrux_chat_activity_channel_message_search, null, false, component);
  }

  /**
   * Binds an already inflated view tree with the default binding component.
   */
  public static HorcruxChatActivityChannelMessageSearchBinding bind(@NonNull View view) {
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
   *     HorcruxChatActivityChannelMessageSearchBinding.bind(view, bindingComponent)} instead.
   */
  @Deprecated
  public static HorcruxChatActivityChannelMessageSearchBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of this layout; binding any other view fails in the library.
    return (HorcruxChatActivityChannelMessageSearchBinding) bind(component, view, R.layout.horcrux_chat_activity_channel_message_search);
  }
}
