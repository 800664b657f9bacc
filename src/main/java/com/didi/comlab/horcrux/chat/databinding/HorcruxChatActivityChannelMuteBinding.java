package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.channel.viewmodel.ChannelMuteViewModel;
import com.didi.comlab.horcrux.chat.view.CommonSettingsItemView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

/**
 * Binding for the channel mute layout; it holds views only, and binding logic is in the
 * implementation.
 */
public abstract class HorcruxChatActivityChannelMuteBinding extends ViewDataBinding {
  @NonNull
  public final CommonSettingsItemView itemMuteAll;

  @NonNull
  public final CommonSettingsItemView itemMuteSelected;

  @NonNull
  public final RecyclerView rvMember;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final View viewLine;

  /**
   * View model variable set through the implementation's setter.
   */
  protected ChannelMuteViewModel mVm;

  /**
   * Called only by the generated implementation with views in this exact parameter order.
   */
  protected HorcruxChatActivityChannelMuteBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CommonSettingsItemView itemMuteAll,
      CommonSettingsItemView itemMuteSelected, RecyclerView rvMember, CommonToolbar toolbar,
      View viewLine) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemMuteAll = itemMuteAll;
    this.itemMuteSelected = itemMuteSelected;
    this.rvMember = rvMember;
    this.toolbar = toolbar;
    this.viewLine = viewLine;
  }

  public abstract void setVm(@Nullable ChannelMuteViewModel vm);

  @Nullable
  public ChannelMuteViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityChannelMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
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
   *     HorcruxChatActivityChannelMuteBinding.inflate(layoutInflater, root,
   *     attachToRoot, bindingComponent)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id must match this binding's layout, or the cast fails.
    return (HorcruxChatActivityChannelMuteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_mute, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityChannelMuteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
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
   *     HorcruxChatActivityChannelMuteBinding.inflate(layoutInflater, bindingComponent)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityChannelMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (HorcruxChatActivityChannelMuteBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_channel_mute, null, false, component);
  }

  /**
   * Binds an existing root view with the default binding component.
   */
  public static HorcruxChatActivityChannelMuteBinding bind(@NonNull View view) {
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
   *     HorcruxChatActivityChannelMuteBinding.bind(view, bindingComponent)} instead.
   */
  @Deprecated
  public static HorcruxChatActivityChannelMuteBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be this layout's root; binding any other view fails in the library.
    return (HorcruxChatActivityChannelMuteBinding) bind(component, view, R.layout.horcrux_chat_activity_channel_mute);
  }
}
