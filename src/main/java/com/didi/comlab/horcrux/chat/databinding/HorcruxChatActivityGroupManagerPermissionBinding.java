/*
 * Offers typed references to the toolbar, avatar image and permission list of the group-manager
 * permission screen, which binds no model variable. The static inflate and bind factories each
 * resolve the same layout resource through ViewDataBinding and cast the result to this type. The
 * versions without a component argument pass DataBindingUtil's default component. No model setter
 * is declared, so the views are reached only through the public fields.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityGroupManagerPermissionBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RecyclerView rvPermission;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Takes the three views already cast by the subclass, which passes zero as the local field count
   * because no observable is registered.
   */
  protected HorcruxChatActivityGroupManagerPermissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAvatar, RecyclerView rvPermission, CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.rvPermission = rvPermission;
    this.toolbar = toolbar;
  }

  @NonNull
  public static HorcruxChatActivityGroupManagerPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

    // With attachToRoot true the view is added to root; with false, root is used only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupManagerPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {

    return (HorcruxChatActivityGroupManagerPermissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_manager_permission, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivityGroupManagerPermissionBinding inflate(
      @NonNull LayoutInflater inflater) {

    // Passes on to the two-argument overload, which inflates with a null root and does not attach.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupManagerPermissionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {

    return (HorcruxChatActivityGroupManagerPermissionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_manager_permission, null, false, bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivityGroupManagerPermissionBinding bind(@NonNull View view) {

    // Binds an already inflated view with the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupManagerPermissionBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {

    // Passing this layout's resource id is what lets the result be cast to this type.
    return (HorcruxChatActivityGroupManagerPermissionBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_group_manager_permission);
  }
}
