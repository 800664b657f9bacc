/*
 * Declares the typed view handles and the view-model variable for the
 * horcrux_chat_fragment_status_center_di_message_received_unread layout. It also provides static
 * factories that inflate that layout, or bind an already inflated view, and cast the result to
 * this type. The overloads without a binding component fill in DataBindingUtil's default component
 * and delegate to the deprecated overloads. Those call the base class's inflateInternal or bind
 * with this layout's resource id. How model values reach the views is decided by the implementing
 * class, which supplies setVm.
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

public abstract class HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recycler;
    @NonNull
    public final FrameLayout rootView;
    /**
     * Current view model, written by the implementing class's setVm and returned by getVm; it is
     * null until a model is set.
     */
    protected com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel mVm;

    /**
     * The implementing class passes views already found in the inflated layout; _localFieldCount
     * is the number of observable slots the base class tracks.
     */
    protected HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recycler, FrameLayout rootView, CommonDefaultView viewDefault) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.rootView = rootView;
        this.viewDefault = viewDefault;
    }
    @NonNull
    public final CommonDefaultView viewDefault;
    /**
     * The implementation stores the model in mVm, observes it and schedules a rebind.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Takes the layout resource id explicitly, so the result is always this layout's binding
        // type after the cast.
        return (HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_status_center_di_message_received_unread, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_status_center_di_message_received_unread, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (HorcruxChatFragmentStatusCenterDiMessageReceivedUnreadBinding)bind(bindingComponent, view, R.layout.horcrux_chat_fragment_status_center_di_message_received_unread);
    }
}
