/*
 * Declares the view fields and the DiMessageSendListViewModel variable for the
 * horcrux_chat_fragment_status_center_di_message_send layout. Static inflate and bind methods
 * create or attach the binding and cast it to this type. The non-deprecated overloads supply
 * DataBindingUtil's default component and forward to the deprecated ones. Those call
 * inflateInternal or the base bind with this layout's id. The implementing class supplies setVm
 * and decides what reaches the views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;

public abstract class HorcruxChatFragmentStatusCenterDiMessageSendBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final FrameLayout rootView;
    /**
     * Holds the model last passed to setVm; getVm returns it, and it is null before any model is
     * set.
     */
    protected com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel mVm;

    /**
     * Receives views already resolved from the layout. _localFieldCount tells the base class how
     * many observable slots to allocate.
     */
    protected HorcruxChatFragmentStatusCenterDiMessageSendBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recycler, FrameLayout rootView, CommonDefaultView viewDefault) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.rootView = rootView;
        this.viewDefault = viewDefault;
    }
    @NonNull
    public final CommonDefaultView viewDefault;
    /**
     * Implemented to store the model, observe it and request a rebind.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatFragmentStatusCenterDiMessageSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatFragmentStatusCenterDiMessageSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The explicit layout id ties the inflated hierarchy to this binding type.
        return (HorcruxChatFragmentStatusCenterDiMessageSendBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_status_center_di_message_send, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatFragmentStatusCenterDiMessageSendBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatFragmentStatusCenterDiMessageSendBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HorcruxChatFragmentStatusCenterDiMessageSendBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_status_center_di_message_send, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatFragmentStatusCenterDiMessageSendBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatFragmentStatusCenterDiMessageSendBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (HorcruxChatFragmentStatusCenterDiMessageSendBinding)bind(bindingComponent, view, R.layout.horcrux_chat_fragment_status_center_di_message_send);
    }
}
