/*
 * Declares the view handles for the common settings row layout and the static ways to get a
 * binding for it, either by inflating the layout or by binding a view already inflated from it.
 * The four view fields are final and are filled once by the subclass constructor from its mapped
 * slots; no variable is bound. Every inflate and bind overload ends in the library methods with
 * this layout's resource id, the shorter ones supplying the default binding component.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatViewItemCommonSettingsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView itemArrowRight;

  @NonNull
  public final TextView itemSettingsOptions;

  @NonNull
  public final TextView itemSettingsTitle;

  @NonNull
  public final Switch itemSwitch;

  /**
   * _localFieldCount goes to ViewDataBinding unchanged and is the number of observable slots the
   * subclass may register.
   */
  protected HorcruxChatViewItemCommonSettingsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView itemArrowRight, TextView itemSettingsOptions,
      TextView itemSettingsTitle, Switch itemSwitch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemArrowRight = itemArrowRight;
    this.itemSettingsOptions = itemSettingsOptions;
    this.itemSettingsTitle = itemSettingsTitle;
    this.itemSwitch = itemSwitch;
  }

  @NonNull
  public static HorcruxChatViewItemCommonSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The no-component overloads pass the default binding component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Normally, a developer should use
   * {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatViewItemCommonSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout resource and returns its binding; attachToRoot decides
    // whether the new view is added to root, which may be null.
    return inflateInternal(inflater, R.layout.horcrux_chat_view_item_common_settings, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatViewItemCommonSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with the default component to the overload that inflates with no parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Normally, a developer should use
   * {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatViewItemCommonSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent and attachToRoot false, so the caller must attach the returned root view itself.
    return inflateInternal(inflater, R.layout.horcrux_chat_view_item_common_settings, null, false, component);
  }

  public static HorcruxChatViewItemCommonSettingsBinding bind(@NonNull View view) {
    // Binds a view that already exists, applying the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Normally, a developer should use
   * {@link #bind(View)} instead.
   */
  @Deprecated
  public static HorcruxChatViewItemCommonSettingsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the view having been inflated from this layout, since the library looks
    // the binding up by that layout id.
    return (HorcruxChatViewItemCommonSettingsBinding)bind(component, view, R.layout.horcrux_chat_view_item_common_settings);
  }
}
