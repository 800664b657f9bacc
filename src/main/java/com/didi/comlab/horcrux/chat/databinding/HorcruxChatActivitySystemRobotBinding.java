/*
 * Declares the typed binding for the system-robot layout: one public view handle,
 * itemNotification, and the bindable SystemRobotViewModel in mVm, which subclasses set through
 * setVm and getVm reads back. Every static inflate and bind overload resolves to
 * ViewDataBinding.inflateInternal or bind with R.layout.horcrux_chat_activity_system_robot and
 * casts the result to this type. The overloads without a component supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.robot.SystemRobotViewModel;
import com.didi.comlab.horcrux.chat.view.CommonSettingsItemView;

public abstract class HorcruxChatActivitySystemRobotBinding extends ViewDataBinding {
    /**
     * The only view exposed publicly; the layout's toolbar is kept as a private field of the
     * subclass.
     */
    @NonNull
    public final CommonSettingsItemView itemNotification;
    @Bindable
    protected SystemRobotViewModel mVm;
    /**
     * _localFieldCount is the number of observed objects; the subclass passes 1, for the vm.
     */
    protected HorcruxChatActivitySystemRobotBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CommonSettingsItemView itemNotification) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemNotification = itemNotification;
    }
    public abstract void setVm(@Nullable SystemRobotViewModel Vm);
    @Nullable
    public SystemRobotViewModel getVm() {
        return mVm;
    }
    /**
     * attachToRoot true adds the inflated view to root; false uses root only for layout
     * parameters.
     */
    @NonNull
    public static HorcruxChatActivitySystemRobotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatActivitySystemRobotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (HorcruxChatActivitySystemRobotBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_system_robot, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent, so the caller must attach the returned root view.
     */
    @NonNull
    public static HorcruxChatActivitySystemRobotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatActivitySystemRobotBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (HorcruxChatActivitySystemRobotBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_system_robot, null, false, component);
    }
    /**
     * view must be the root of a layout inflated from horcrux_chat_activity_system_robot.
     */
    @NonNull
    public static HorcruxChatActivitySystemRobotBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static HorcruxChatActivitySystemRobotBinding bind(@NonNull View view, @Nullable Object component) {
        return (HorcruxChatActivitySystemRobotBinding)bind(component, view, R.layout.horcrux_chat_activity_system_robot);
    }
}
