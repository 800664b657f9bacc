/*
 * Declares the data-binding class for the unread layout. The constructor stores the two views, and
 * the static inflate and bind factories go through DataBindingUtil with the
 * horcrux_chat_layout_unread resource. The factories without a component argument pass the app's
 * default component.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.R;

/**
 * Base binding for the unread page of a message's read list, which has no variables and only
 * exposes its views.
 */
public abstract class HorcruxChatLayoutUnreadBinding extends ViewDataBinding {
  /**
   * The list view of the layout. It is set once in the constructor from the views that the
   * subclass maps out of the layout.
   */
  @NonNull
  public final RecyclerView rvUnread;

  /**
   * Set once in the constructor, like rvUnread, from the mapped views.
   */
  @NonNull
  public final TextView tvDi;

  /**
   * Called by the generated subclass. _localFieldCount is how many observable fields the base
   * class tracks; the subclass passes 0.
   */
  protected HorcruxChatLayoutUnreadBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvUnread, TextView tvDi) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvUnread = rvUnread;
    this.tvDi = tvDi;
  }

  @NonNull
  public static HorcruxChatLayoutUnreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns null when no default component was set, and
    // inflate accepts that.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatLayoutUnreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil.inflate returns a general ViewDataBinding. The cast holds because this
    // layout resource is registered to produce this binding type.
    return (HorcruxChatLayoutUnreadBinding)DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_layout_unread, root, attachToRoot, bindingComponent);
  }

  public static HorcruxChatLayoutUnreadBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static HorcruxChatLayoutUnreadBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // Unlike inflate, this attaches the binding to a view that is already inflated from the unread
    // layout.
    return (HorcruxChatLayoutUnreadBinding)bind(bindingComponent, view, R.layout.horcrux_chat_layout_unread);
  }
}
