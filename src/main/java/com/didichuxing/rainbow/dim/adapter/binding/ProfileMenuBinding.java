/*
 * Holds the view references for a profile menu header, all inside a root ConstraintLayout. These
 * are an avatar, mode text with a flag icon, add, search, task and menu icons, an unread count
 * label, a red dot, a debug label and a touch area. No bound variable is declared. A subclass
 * finds the views and passes them in, and each field is final.
 */
package com.didichuxing.rainbow.dim.adapter.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileMenuBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView debugText;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final ImageView modeFlagView;

  @NonNull
  public final ImageView menuAddView;

  @NonNull
  public final ImageView menuDiView;

  @NonNull
  public final ImageView menuSearchView;

  @NonNull
  public final View statusCenterRedDot;

  /**
   * This ConstraintLayout is distinct from rootLayout. The two share a type, so swapping their
   * constructor arguments would still compile.
   */
  @NonNull
  public final ConstraintLayout modeLayout;

  @NonNull
  public final ImageView todoTaskView;

  @NonNull
  public final View touchView;

  @NonNull
  public final TextView diUnreadCountView;

  @NonNull
  public final TextView modeTextView;

  protected ProfileMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, TextView debugText, ImageView avatarView,
      ImageView modeFlagView, ImageView menuAddView, ImageView menuDiView,
      ImageView menuSearchView, View statusCenterRedDot, ConstraintLayout modeLayout,
      ImageView todoTaskView, View touchView, TextView diUnreadCountView, TextView modeTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.debugText = debugText;
    this.avatarView = avatarView;
    this.modeFlagView = modeFlagView;
    this.menuAddView = menuAddView;
    this.menuDiView = menuDiView;
    this.menuSearchView = menuSearchView;
    this.statusCenterRedDot = statusCenterRedDot;
    this.modeLayout = modeLayout;
    this.todoTaskView = todoTaskView;
    this.touchView = touchView;
    this.diUnreadCountView = diUnreadCountView;
    this.modeTextView = modeTextView;
  }
}
