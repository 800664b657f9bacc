/*
 * Declares the data-binding type for the robot card screen. It exposes the avatar image, the
 * toolbar and the author, from, introduce and name text views as final fields, and it keeps the
 * bound RobotCardModel in mVm. Every static inflate and bind overload passes
 * R.layout.horcrux_chat_activity_robot_card to ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, and the overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass implements setVm to carry the model
 * into these views.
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
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.robot.RobotCardModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityRobotCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final CommonToolbar toolbar;

  @NonNull
  public final TextView tvAuthor;

  @NonNull
  public final TextView tvFrom;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TextView tvName;

  /**
   * Null until setVm stores a model; getVm returns this reference as it is.
   */
  protected RobotCardModel mVm;

  /**
   * _localFieldCount tells the base how many observable slots to track. The six views are assigned
   * without checks and must belong to this layout.
   */
  protected HorcruxChatActivityRobotCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAvatar, CommonToolbar toolbar, TextView tvAuthor,
      TextView tvFrom, TextView tvIntroduce, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.toolbar = toolbar;
    this.tvAuthor = tvAuthor;
    this.tvFrom = tvFrom;
    this.tvIntroduce = tvIntroduce;
    this.tvName = tvName;
  }

  /**
   * The subclass decides how the model's values reach the views; callers must go through this
   * method and not write mVm.
   */
  public abstract void setVm(@Nullable RobotCardModel vm);

  @Nullable
  public RobotCardModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityRobotCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityRobotCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot controls only whether the inflated root is added to root; the binding returned
    // always wraps that inflated root.
    return ViewDataBinding.<HorcruxChatActivityRobotCardBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_robot_card, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityRobotCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityRobotCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root view itself.
    return ViewDataBinding.<HorcruxChatActivityRobotCardBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_robot_card, null, false, component);
  }

  public static HorcruxChatActivityRobotCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static HorcruxChatActivityRobotCardBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only when the view is the root of the robot card layout, because the
    // framework picks the binding by layout id.
    return (HorcruxChatActivityRobotCardBinding)bind(component, view, R.layout.horcrux_chat_activity_robot_card);
  }
}
