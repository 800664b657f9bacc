/*
 * Declares the binding for the session manage screen. It holds seven view references set by its
 * subclass and a SessionManageViewModel variable with a getter and an abstract setter. Static
 * factories inflate or bind the session manage layout and cast the result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.session.SessionManageViewModel;

public abstract class HorcruxChatActivitySessionManageBinding extends ViewDataBinding {

    /**
     * Receives views already pulled from the bindings array by the subclass, in this parameter
     * order; reordering the parameters would hand views to the wrong fields.
     */
    protected HorcruxChatActivitySessionManageBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogout, ConstraintLayout clFunction, ImageButton ibClose, ImageView ivSessionDesktop, TextView tvMute, TextView tvSendFiles, TextView tvSessionDesktop) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogout = btnLogout;
        this.clFunction = clFunction;
        this.ibClose = ibClose;
        this.ivSessionDesktop = ivSessionDesktop;
        this.tvMute = tvMute;
        this.tvSendFiles = tvSendFiles;
        this.tvSessionDesktop = tvSessionDesktop;

    }

    public final Button btnLogout;

    public final ConstraintLayout clFunction;

    public final ImageButton ibClose;

    public final ImageView ivSessionDesktop;

    public final TextView tvMute;

    public final TextView tvSendFiles;

    public final TextView tvSessionDesktop;

    /**
     * Holds the last view model passed to setVm; it is null until then.
     */
    protected SessionManageViewModel mVm;

    /**
     * The implementation records the view model, marks the binding dirty and schedules a rebind.
     */
    public abstract void setVm(SessionManageViewModel Vm);

    public SessionManageViewModel getVm() {
        return mVm;
    }


    /**
     * Uses the default binding component from DataBindingUtil.getDefaultComponent() and defers to the deprecated overload that
     * takes a component.
     */
    public static HorcruxChatActivitySessionManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static HorcruxChatActivitySessionManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the session manage layout, attaching it to root only when attachToRoot is true.
        return (HorcruxChatActivitySessionManageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_session_manage, root, attachToRoot, component);
    }


    public static HorcruxChatActivitySessionManageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static HorcruxChatActivitySessionManageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates without a parent, so the returned root gets no layout params from a container
        // and must be added by the caller.
        return (HorcruxChatActivitySessionManageBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_session_manage, null, false, component);
    }


    public static HorcruxChatActivitySessionManageBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static HorcruxChatActivitySessionManageBinding bind(@NonNull View view, @Nullable Object component) {
        // Wraps a view already inflated from this layout; the cast assumes the view came from it.
        return (HorcruxChatActivitySessionManageBinding)bind(component, view, R.layout.horcrux_chat_activity_session_manage);
    }
}
