/*
 * Base type for the robot list layout. It holds the toolbar and the RecyclerView that the layout
 * exposes, along with the RobotListModel variable. Its static factories inflate the layout or bind
 * an already-inflated view, and each casts the result to this type. Overloads without a component
 * use DataBindingUtil's default component.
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
import com.didi.comlab.horcrux.chat.profile.robot.RobotListModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityRobotListBinding extends ViewDataBinding {
    /**
     * Set by the subclass's setVm and returned by getVm. It is null until a model is set.
     */
    protected RobotListModel mVm;
    @NonNull
    public final CommonToolbar ctTop;
    @NonNull
    public final RecyclerView rvRobot;
    
    /**
     * Views arrive already located by the subclass. rvRobot carries no bound values, so callers
     * fill it themselves.
     */
    protected HorcruxChatActivityRobotListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CommonToolbar ctTop
        , RecyclerView rvRobot
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ctTop = ctTop;
        this.rvRobot = rvRobot;
    }
    /**
     * Implementations store the model in mVm and schedule a rebind.
     */
    public abstract void setVm(@Nullable RobotListModel Vm);
    @Nullable
    public RobotListModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityRobotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated

    public static HorcruxChatActivityRobotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // When attachToRoot is true, the inflated view is also added to root.
        return (HorcruxChatActivityRobotListBinding)inflateInternal(inflater, R.layout.horcrux_chat_activity_robot_list, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityRobotListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated

    public static HorcruxChatActivityRobotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent, so the view is detached and gets no parent layout params.
        return (HorcruxChatActivityRobotListBinding)inflateInternal(inflater, R.layout.horcrux_chat_activity_robot_list, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityRobotListBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated

    public static HorcruxChatActivityRobotListBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from the robot list layout.
        return (HorcruxChatActivityRobotListBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_robot_list);
    }
}
