/*
 * Exposes a permissions screen's list and toolbar as final fields set once through the
 * constructor, with no bound variable.
 */
package com.didichuxing.rainbow.dim.adapter.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class PermissionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView permissionList;

  @NonNull
  public final CommonToolbar toolbar;

  /**
   * Subclasses supply both views already located in the layout.
   */
  protected PermissionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView permissionList, CommonToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.permissionList = permissionList;
    this.toolbar = toolbar;
  }
}
