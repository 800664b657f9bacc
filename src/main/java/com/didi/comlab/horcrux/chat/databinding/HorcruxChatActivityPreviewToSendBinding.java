/*
 * Declares the data-binding type for the preview-to-send screen. It exposes the send, original and
 * select text views, the footer, the toolbar and the pager as final fields, and it keeps the bound
 * PreviewToSendViewModel in mVm. Every static inflate and bind overload passes
 * R.layout.horcrux_chat_activity_preview_to_send to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, and the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). The concrete subclass supplies setVm, which is the only
 * way a model reaches the views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.preview.PreviewToSendViewModel;
import com.didi.comlab.horcrux.chat.view.InnerScrollableViewPager;

public abstract class HorcruxChatActivityPreviewToSendBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSend;

  @NonNull
  public final ConstraintLayout footer;

  @NonNull
  public final TextView originalBtn;

  @NonNull
  public final TextView selectBtn;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final InnerScrollableViewPager viewPager;

  /**
   * Holds the model most recently passed to setVm, or null; getVm returns it as stored.
   */
  protected PreviewToSendViewModel mVm;

  /**
   * _localFieldCount is the number of observable slots for the base class to track, and the
   * subclass passes 1 for the model. The six views are stored without checks and must come from
   * this layout.
   */
  protected HorcruxChatActivityPreviewToSendBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSend, ConstraintLayout footer, TextView originalBtn,
      TextView selectBtn, Toolbar toolbar, InnerScrollableViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSend = btnSend;
    this.footer = footer;
    this.originalBtn = originalBtn;
    this.selectBtn = selectBtn;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  /**
   * Implementations must register the model for notifications and request a rebind, so the views
   * follow later changes to the model.
   */
  public abstract void setVm(@Nullable PreviewToSendViewModel vm);

  @Nullable
  public PreviewToSendViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityPreviewToSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityPreviewToSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root; in either case the returned
    // binding wraps the layout's own root view.
    return ViewDataBinding.<HorcruxChatActivityPreviewToSendBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_preview_to_send, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityPreviewToSendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityPreviewToSendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller must attach the returned root view itself.
    return ViewDataBinding.<HorcruxChatActivityPreviewToSendBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_preview_to_send, null, false, component);
  }

  public static HorcruxChatActivityPreviewToSendBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HorcruxChatActivityPreviewToSendBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view has to be this layout's root; the cast relies on the framework returning the
    // binding type that is registered for the layout id.
    return (HorcruxChatActivityPreviewToSendBinding)bind(component, view, R.layout.horcrux_chat_activity_preview_to_send);
  }
}
