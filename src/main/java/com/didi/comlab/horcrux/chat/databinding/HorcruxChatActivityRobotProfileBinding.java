/*
 * Base type for the robot profile layout. It holds the layout's settings rows, avatar and state
 * images, and name text, along with the RobotProfileViewModel variable. Its static factories
 * inflate the layout or bind an already-inflated view, and each casts the result to this type.
 * Overloads without a component use DataBindingUtil's default component, and the subclass supplies
 * setVm.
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

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.robot.RobotProfileViewModel;
import com.didi.comlab.horcrux.chat.view.CommonSettingsItemView;

public abstract class HorcruxChatActivityRobotProfileBinding extends ViewDataBinding {
    /**
     * Written by the subclass's setVm and returned by getVm. It is null until a model is set.
     */
    protected RobotProfileViewModel mVm;
    /**
     * The six CommonSettingsItemView fields are distinct rows of the profile layout, each reached
     * directly rather than by lookup.
     */
    @NonNull
    public final CommonSettingsItemView itemAuthor;
    @NonNull
    public final CommonSettingsItemView itemConversation;
    @NonNull
    public final CommonSettingsItemView itemDescription;
    @NonNull
    public final CommonSettingsItemView itemModifyAvatar;
    @NonNull
    public final CommonSettingsItemView itemNotification;
    @NonNull
    public final CommonSettingsItemView itemRobot;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivState;
    @NonNull
    public final TextView tvName;
    
    /**
     * The subclass passes views it has already located, in this order, plus its count of
     * observable slots. The constructor only stores them.
     */
    protected HorcruxChatActivityRobotProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CommonSettingsItemView itemAuthor
        , CommonSettingsItemView itemConversation
        , CommonSettingsItemView itemDescription
        , CommonSettingsItemView itemModifyAvatar
        , CommonSettingsItemView itemNotification
        , CommonSettingsItemView itemRobot
        , ImageView ivAvatar
        , ImageView ivState
        , TextView tvName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemAuthor = itemAuthor;
        this.itemConversation = itemConversation;
        this.itemDescription = itemDescription;
        this.itemModifyAvatar = itemModifyAvatar;
        this.itemNotification = itemNotification;
        this.itemRobot = itemRobot;
        this.ivAvatar = ivAvatar;
        this.ivState = ivState;
        this.tvName = tvName;
    }
    /**
     * Implementations store the model in mVm and schedule a rebind.
     */
    public abstract void setVm(@Nullable RobotProfileViewModel Vm);
    @Nullable
    public RobotProfileViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityRobotProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default binding component.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated

    public static HorcruxChatActivityRobotProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // root supplies layout params. When attachToRoot is true, the new view is also added to
        // it.
        return (HorcruxChatActivityRobotProfileBinding)inflateInternal(inflater, R.layout.horcrux_chat_activity_robot_profile, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityRobotProfileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated

    public static HorcruxChatActivityRobotProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned view
        // somewhere.
        return (HorcruxChatActivityRobotProfileBinding)inflateInternal(inflater, R.layout.horcrux_chat_activity_robot_profile, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityRobotProfileBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated

    public static HorcruxChatActivityRobotProfileBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // The view must come from the robot profile layout. The returned binding exposes its views
        // through the fields above.
        return (HorcruxChatActivityRobotProfileBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_robot_profile);
    }
}
