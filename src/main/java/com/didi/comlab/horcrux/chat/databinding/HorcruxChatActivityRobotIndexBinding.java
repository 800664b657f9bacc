/*
 * Declares a robot card layout's avatar and name views, along with a RobotCardModel slot and
 * static factories. The inflate overloads use either a given component or DataBindingUtil's
 * default component. Overloads with no parent inflate detached, and bind wraps a view that is
 * already inflated. setVm is abstract, and the subclass stores the model in mVm for getVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.robot.RobotCardModel;

public abstract class HorcruxChatActivityRobotIndexBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final TextView tvName;

  /**
   * Holds the model from the subclass's setVm; it is null until one is set.
   */
  protected RobotCardModel mVm;

  /**
   * The avatar and name views are assigned once here and stay fixed for the binding's lifetime.
   */
  protected HorcruxChatActivityRobotIndexBinding(androidx.databinding.DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAvatar, TextView tvName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAvatar = ivAvatar;
    this.tvName = tvName;
  }

  public abstract void setVm(@Nullable RobotCardModel vm);

  @Nullable
  public RobotCardModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityRobotIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatActivityRobotIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent _bindingComponent) {
    // The cast holds because DataBindingUtil produces this binding type for the robot index layout
    // id.
    return (HorcruxChatActivityRobotIndexBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_robot_index, root, attachToRoot, _bindingComponent);
  }

  @NonNull
  public static HorcruxChatActivityRobotIndexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static HorcruxChatActivityRobotIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable androidx.databinding.DataBindingComponent _bindingComponent) {
    // Inflates with no parent and no attach, so the caller places the root view itself.
    return (HorcruxChatActivityRobotIndexBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_robot_index, null, false, _bindingComponent);
  }

  public static HorcruxChatActivityRobotIndexBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static HorcruxChatActivityRobotIndexBinding bind(@NonNull View view,
      @Nullable androidx.databinding.DataBindingComponent _bindingComponent) {
    // Wraps a view already inflated from this layout and casts it to this type.
    return (HorcruxChatActivityRobotIndexBinding) bind(_bindingComponent, view, R.layout.horcrux_chat_activity_robot_index);
  }
}
