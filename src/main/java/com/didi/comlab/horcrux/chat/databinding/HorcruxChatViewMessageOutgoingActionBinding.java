/*
 * Declares the typed binding for the outgoing-message action layout, exposing one image view,
 * itemFlag, and a view-model slot that a subclass fills through setVm. The static inflate and bind
 * factories hand this layout's resource id to ViewDataBinding.inflateInternal or the inherited
 * bind and cast the result to this type. Each overload without a component forwards to its
 * component-taking twin with DataBindingUtil.getDefaultComponent().
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;

public abstract class HorcruxChatViewMessageOutgoingActionBinding extends ViewDataBinding {
    public final ImageView itemFlag;
    /**
     * Read by getVm and written by the subclass in setVm, so it stays null until a view model is
     * set.
     */
    protected BaseMessageViewModel mVm;

    public abstract void setVm(BaseMessageViewModel vm);

    public BaseMessageViewModel getVm() {
        return this.mVm;
    }

    /**
     * _localFieldCount tells the superclass how many observable fields this binding tracks; the
     * subclass shown passes 1, for the view model.
     */
    protected HorcruxChatViewMessageOutgoingActionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView itemFlag) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemFlag = itemFlag;
    }

    /**
     * Passes DataBindingUtil.getDefaultComponent() as the binding component, so the default component is used whenever the caller
     * supplies none.
     */
    public static HorcruxChatViewMessageOutgoingActionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatViewMessageOutgoingActionBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast assumes the binding built for this layout resource is a subclass of this type.
        return (HorcruxChatViewMessageOutgoingActionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_view_message_outgoing_action, root, attachToRoot, component);
    }

    public static HorcruxChatViewMessageOutgoingActionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatViewMessageOutgoingActionBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false leaves the inflated view detached, for the caller
        // to add.
        return (HorcruxChatViewMessageOutgoingActionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_view_message_outgoing_action, null, false, component);
    }

    public static HorcruxChatViewMessageOutgoingActionBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatViewMessageOutgoingActionBinding bind(View view, Object component) {
        // The inherited bind takes the component first and the layout id last, the reverse of this
        // method's parameter order.
        return (HorcruxChatViewMessageOutgoingActionBinding) bind(component, view, R.layout.horcrux_chat_view_message_outgoing_action);
    }
}
