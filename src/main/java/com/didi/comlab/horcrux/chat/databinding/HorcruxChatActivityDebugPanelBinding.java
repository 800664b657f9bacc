/*
 * Abstract binding for the horcrux_chat_activity_debug_panel layout. It exposes no view fields,
 * only a DebugPanelViewModel slot whose setter a subclass supplies. The inflate overloads inflate
 * that layout through DataBindingUtil and cast the result; bind attaches to a view already
 * inflated from it. Overloads without a component use DataBindingUtil's default component.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.debug.DebugPanelViewModel;

public abstract class HorcruxChatActivityDebugPanelBinding extends ViewDataBinding {

    @Nullable
    protected DebugPanelViewModel mVm;

    /**
     * localFieldCount goes straight to ViewDataBinding to size the observable slots.
     */
    protected HorcruxChatActivityDebugPanelBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        ) {
        super(bindingComponent, root, localFieldCount);
    }
    /**
     * Implementations store the model in mVm; until then getVm returns null.
     */
    public abstract void setVm(@Nullable DebugPanelViewModel vm);
    @Nullable
    public DebugPanelViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityDebugPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityDebugPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // attachToRoot true adds the inflated view to root; false only borrows root's layout
        // parameters.
        return (HorcruxChatActivityDebugPanelBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_debug_panel, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatActivityDebugPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static HorcruxChatActivityDebugPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // No parent, so the view is returned detached.
        return (HorcruxChatActivityDebugPanelBinding)androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.horcrux_chat_activity_debug_panel, null, false, bindingComponent);
    }
    public static HorcruxChatActivityDebugPanelBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static HorcruxChatActivityDebugPanelBinding bind(@NonNull View view, @Nullable androidx.databinding.DataBindingComponent bindingComponent) {
        // The cast throws ClassCastException if the binding found for the view is some other type.
        return (HorcruxChatActivityDebugPanelBinding)bind(bindingComponent, view, R.layout.horcrux_chat_activity_debug_panel);
    }

}
