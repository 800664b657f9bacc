/*
 * Exposes the toolbar and list of the group-management host screen, together with its bound view
 * model. Instances come only from the static inflate and bind factories. Each of these resolves
 * one layout resource through ViewDataBinding and casts the result to this type. The overloads
 * without a component argument supply DataBindingUtil's default component. setVm is implemented by
 * the subclass, and getVm returns whatever that subclass stored.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.settings.GroupManagementHostViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityGroupManagementHostBinding extends ViewDataBinding {

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Null until a subclass's setVm stores a model.
   */
  protected GroupManagementHostViewModel mVm;

  protected HorcruxChatActivityGroupManagementHostBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recycler, CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.toolbar = toolbar;
  }

  public abstract void setVm(@Nullable GroupManagementHostViewModel vm);

  @Nullable
  public GroupManagementHostViewModel getVm() {

    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityGroupManagementHostBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {

    // Delegates with the default component. attachToRoot decides whether the inflated view is
    // added to root or root only provides layout parameters.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupManagementHostBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object bindingComponent) {

    return (HorcruxChatActivityGroupManagementHostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_management_host, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivityGroupManagementHostBinding inflate(
      @NonNull LayoutInflater inflater) {

    // No parent is supplied: inflation uses a null root with attachToRoot false, so the caller
    // attaches the returned view.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupManagementHostBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {

    return (HorcruxChatActivityGroupManagementHostBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_management_host, null, false, bindingComponent);
  }

  public static HorcruxChatActivityGroupManagementHostBinding bind(@NonNull View view) {

    // For a view already inflated from this layout; the component defaults to the process-wide
    // one.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityGroupManagementHostBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {

    // Passing this resource id ties the lookup to this layout, which is why the cast holds.
    return (HorcruxChatActivityGroupManagementHostBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_group_management_host);
  }
}
