/*
 * Holds the view references for a channel administration screen, along with the
 * ChannelAdminViewModel currently bound to them. The views are an owner icon and name, an admin
 * count, a permission link, a member list and a toolbar. A subclass locates these views in the
 * inflated layout and passes them through the constructor, and the public fields are never
 * reassigned afterwards.
 */
package com.didichuxing.rainbow.dim.adapter.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.UrlTextView;
import com.didichuxing.rainbow.dim.adapter.channel.manager.ChannelAdminViewModel;

public abstract class ChannelManagerBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ownerIcon;

  @NonNull
  public final RecyclerView managerList;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final TextView adminCountView;

  @NonNull
  public final TextView ownerNameView;

  @NonNull
  public final UrlTextView viewPermissionView;

  /**
   * Bound view model. It stays null until the subclass sets it, and the subclass also observes it.
   */
  protected ChannelAdminViewModel manager;

  protected ChannelManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ownerIcon, RecyclerView managerList, CommonToolbar toolbar, TextView adminCountView,
      TextView ownerNameView, UrlTextView viewPermissionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ownerIcon = ownerIcon;
    this.managerList = managerList;
    this.toolbar = toolbar;
    this.adminCountView = adminCountView;
    this.ownerNameView = ownerNameView;
    this.viewPermissionView = viewPermissionView;
  }
}
