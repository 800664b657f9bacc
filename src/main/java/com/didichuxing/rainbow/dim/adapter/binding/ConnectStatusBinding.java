/*
 * Holds the view references for a connection status bar. These are a title, do-not-disturb and
 * connection labels, menu and task icons, a red dot, a touch area and the root ConstraintLayout.
 * No bound variable is declared, so a subclass only locates these views and passes them to the
 * constructor. The fields are final.
 */
package com.didichuxing.rainbow.dim.adapter.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ConnectStatusBinding extends ViewDataBinding {
  @NonNull
  public final TextView connectView;

  @NonNull
  public final TextView dndView;

  @NonNull
  public final ImageView menuDiView;

  @NonNull
  public final ImageView menuView;

  @NonNull
  public final View statusCenterRedDot;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView todoTaskView;

  @NonNull
  public final View touchView;

  /**
   * The local field count comes from the subclass and goes straight to ViewDataBinding.
   */
  protected ConnectStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView connectView, TextView dndView, ImageView menuDiView, ImageView menuView,
      View statusCenterRedDot, ConstraintLayout rootLayout, TextView titleView,
      ImageView todoTaskView, View touchView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectView = connectView;
    this.dndView = dndView;
    this.menuDiView = menuDiView;
    this.menuView = menuView;
    this.statusCenterRedDot = statusCenterRedDot;
    this.rootLayout = rootLayout;
    this.titleView = titleView;
    this.todoTaskView = todoTaskView;
    this.touchView = touchView;
  }
}
