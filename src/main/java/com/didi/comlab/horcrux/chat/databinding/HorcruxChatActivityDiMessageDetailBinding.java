/*
 * Typed binding for the DiMessageDetail layout, giving access to the resend container, the refresh
 * layout and the toolbar plus a DiMessageDetailViewModel slot. Callers either inflate the layout
 * through the static inflate methods or wrap an existing view with bind. Forms without a component
 * use the default one and delegate to the component-taking forms. The subclass implements setVm
 * and keeps the views in step with the view model.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailViewModel;
import com.didi.comlab.horcrux.chat.view.CommonRefreshLayout;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityDiMessageDetailBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout diResend;

  @NonNull
  public final CommonRefreshLayout layoutRefresh;

  @NonNull
  public final CommonToolbar toolBar;

  /**
   * Set by the subclass's setVm; getVm returns it as is, so it is null before any view model is
   * bound.
   */
  protected DiMessageDetailViewModel mVm;

  /**
   * Receives the view references resolved by the subclass; the three public views stay fixed after
   * construction.
   */
  protected HorcruxChatActivityDiMessageDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout diResend, CommonRefreshLayout layoutRefresh,
      CommonToolbar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.diResend = diResend;
    this.layoutRefresh = layoutRefresh;
    this.toolBar = toolBar;
  }

  public abstract void setVm(@Nullable DiMessageDetailViewModel vm);

  @Nullable
  public DiMessageDetailViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityDiMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies androidx.databinding.DataBindingUtil.getDefaultComponent() as the component.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatActivityDiMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns the binding for the inflated layout; when attachToRoot is true the layout is also
    // added to root.
    return (HorcruxChatActivityDiMessageDetailBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.horcrux_chat_activity_di_message_detail, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityDiMessageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatActivityDiMessageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, leaving the root unattached for the caller.
    return (HorcruxChatActivityDiMessageDetailBinding) ViewDataBinding.inflateInternal(inflater,
        R.layout.horcrux_chat_activity_di_message_detail, null, false, component);
  }

  public static HorcruxChatActivityDiMessageDetailBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityDiMessageDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout resource id, not the view, decides which binding class is created.
    return (HorcruxChatActivityDiMessageDetailBinding)bind(component, view, R.layout.horcrux_chat_activity_di_message_detail);
  }
}
