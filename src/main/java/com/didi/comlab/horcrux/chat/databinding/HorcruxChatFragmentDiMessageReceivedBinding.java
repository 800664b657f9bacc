/*
 * Abstract binding for the received-messages list layout. It exposes the list, the pull-to-refresh
 * wrapper, the root frame and a default view that shows a state and offers retry actions, plus the
 * view model that setVm supplies. All inflate and bind helpers target the same layout resource.
 * Overloads without a component fall back to DataBindingUtil's default and delegate to the
 * deprecated forms, which cast the library's result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageReceivedListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonRefreshLayout;

public abstract class HorcruxChatFragmentDiMessageReceivedBinding extends ViewDataBinding {
    public final RecyclerView recycler;
    public final CommonRefreshLayout refreshLayout;
    public final FrameLayout rootView;
    public final CommonDefaultView viewDefault;

    /**
     * Set by the subclass's setVm, which also registers the model for change events; getVm returns
     * it, null before the first set.
     */
    protected DiMessageReceivedListViewModel mVm;

    /**
     * The views arrive already cast from the subclass's mapped bindings array, so a layout edit
     * that changes a view's type breaks those casts at construction time.
     */
    protected HorcruxChatFragmentDiMessageReceivedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recycler, CommonRefreshLayout refreshLayout, FrameLayout rootView,
         CommonDefaultView viewDefault) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
        this.rootView = rootView;
        this.viewDefault = viewDefault;
    }
    public abstract void setVm(DiMessageReceivedListViewModel vm);

    public DiMessageReceivedListViewModel getVm() {
        return mVm;
    }

    public static HorcruxChatFragmentDiMessageReceivedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatFragmentDiMessageReceivedBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // attachToRoot false means root only lends layout parameters; true adds the inflated view
        // to root as well.
        return (HorcruxChatFragmentDiMessageReceivedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_di_message_received, root, attachToRoot, bindingComponent);
    }
    public static HorcruxChatFragmentDiMessageReceivedBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatFragmentDiMessageReceivedBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // Inflates without a parent, so the root view gets no container layout parameters.
        return (HorcruxChatFragmentDiMessageReceivedBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_di_message_received, null, false, bindingComponent);
    }
    public static HorcruxChatFragmentDiMessageReceivedBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatFragmentDiMessageReceivedBinding bind(View view, Object bindingComponent) {
        // Wraps a view that is already inflated; the cast succeeds only for a view from this
        // layout.
        return (HorcruxChatFragmentDiMessageReceivedBinding)bind(bindingComponent, view, R.layout.horcrux_chat_fragment_di_message_received);
    }
}
