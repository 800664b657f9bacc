/*
 * Gives typed access to the group-manager screen's views, plus the bound view model. These are the
 * owner avatar and name, the admin count, the manager list, the permission link text and the
 * toolbar. Every static factory resolves the same layout resource through ViewDataBinding and
 * casts the result. The short overloads pass DataBindingUtil's default component to the long ones.
 * The subclass implements setVm and decides which views follow the model, while getVm just reads
 * the stored field.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.settings.manager.GroupManagerViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatActivityGroupManagerBinding extends ViewDataBinding {

  @NonNull
  public final ImageView ivOwner;

  @NonNull
  public final RecyclerView rvManagerMember;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final TextView tvAdminCount;

  @NonNull
  public final TextView tvOwner;

  @NonNull
  public final UrlTextView tvViewPermission;

  /**
   * Holds the last model given to setVm; null before that.
   */
  protected GroupManagerViewModel mVm;

  /**
   * Subclasses pass in each view already cast from the mapped bindings array. The fields then stay
   * fixed for the life of the binding.
   */
  protected HorcruxChatActivityGroupManagerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivOwner, RecyclerView rvManagerMember, CommonToolbar toolbar,
      TextView tvAdminCount, TextView tvOwner, UrlTextView tvViewPermission) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivOwner = ivOwner;
    this.rvManagerMember = rvManagerMember;
    this.toolbar = toolbar;
    this.tvAdminCount = tvAdminCount;
    this.tvOwner = tvOwner;
    this.tvViewPermission = tvViewPermission;
  }

  public abstract void setVm(@Nullable GroupManagerViewModel vm);

  @Nullable
  public GroupManagerViewModel getVm() {

    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityGroupManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {

    // Passes the default component. When attachToRoot is false, the root argument only provides
    // layout parameters and the caller adds the view.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {

    return (HorcruxChatActivityGroupManagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_manager, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivityGroupManagerBinding inflate(@NonNull LayoutInflater inflater) {

    // Inflates with no parent and attachToRoot false, through the two-argument overload.
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {

    // With a null root and attach false, the returned binding's root view is not yet in any view
    // hierarchy.
    return (HorcruxChatActivityGroupManagerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_manager, null, false, bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivityGroupManagerBinding bind(@NonNull View view) {

    // Wraps an existing view using the default component.
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatActivityGroupManagerBinding bind(@NonNull View view,
      @Nullable Object bindingComponent) {

    // The layout resource id selects the binding class for the view, which is why the cast to this
    // type holds.
    return (HorcruxChatActivityGroupManagerBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_group_manager);
  }
}
