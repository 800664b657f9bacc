/*
 * Declares the typed holder for the horcrux_chat_view_connection_status layout, exposing the two
 * text views tvRefresh and tvStatus. The layout declares no model variable, so there is no setter
 * or getter. Each inflate and bind overload passes that layout id to the library's inflateInternal
 * or bind, with the default component unless one is supplied. The subclass hands the two views to
 * the protected constructor.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatViewConnectionStatusBinding extends ViewDataBinding {

  @NonNull public final TextView tvRefresh;

  @NonNull public final TextView tvStatus;

  /**
   * Views arrive already looked up. The local field count tells the base class how many observable
   * objects may be registered.
   */
  protected HorcruxChatViewConnectionStatusBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView tvRefresh, TextView tvStatus) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRefresh = tvRefresh;
    this.tvStatus = tvStatus;
  }

  @NonNull
  public static HorcruxChatViewConnectionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is false, root only supplies layout params and the view stays detached.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatViewConnectionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatViewConnectionStatusBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_connection_status, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatViewConnectionStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent at all, so no parent layout params apply.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatViewConnectionStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<HorcruxChatViewConnectionStatusBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_connection_status, null, false, component);
  }

  /**
   * The view must be the root of this layout, because the lookup is keyed on its layout id.
   */
  public static HorcruxChatViewConnectionStatusBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatViewConnectionStatusBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatViewConnectionStatusBinding)bind(component, view, R.layout.horcrux_chat_view_connection_status);
  }
}
