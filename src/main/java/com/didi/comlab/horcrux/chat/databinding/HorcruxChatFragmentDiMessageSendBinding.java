/*
 * Abstract binding for the sent-messages list layout. It exposes the list, the pull-to-refresh
 * wrapper, the root frame and a default view that shows a state and offers retry actions, plus the
 * view model that setVm supplies. Every inflate and bind helper targets the same layout resource.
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
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageSendListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonRefreshLayout;

public abstract class HorcruxChatFragmentDiMessageSendBinding extends ViewDataBinding {
    public final RecyclerView recycler;
    public final CommonRefreshLayout refreshLayout;
    public final FrameLayout rootView;
    public final CommonDefaultView viewDefault;

    /**
     * Filled by the subclass's setVm, which also registers the model for change events; getVm
     * returns it, null before the first set.
     */
    protected DiMessageSendListViewModel mVm;

    /**
     * The subclass passes views cast from its mapped bindings array, so changing a view's type in
     * the layout breaks those casts at construction time.
     */
    protected HorcruxChatFragmentDiMessageSendBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView recycler, CommonRefreshLayout refreshLayout, FrameLayout rootView,
         CommonDefaultView viewDefault) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recycler = recycler;
        this.refreshLayout = refreshLayout;
        this.rootView = rootView;
        this.viewDefault = viewDefault;
    }
    public abstract void setVm(DiMessageSendListViewModel vm);

    public DiMessageSendListViewModel getVm() {
        return mVm;
    }

    public static HorcruxChatFragmentDiMessageSendBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatFragmentDiMessageSendBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object bindingComponent) {
        // attachToRoot false means root only supplies layout parameters; true also adds the
        // inflated view to root.
        return (HorcruxChatFragmentDiMessageSendBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_di_message_send, root, attachToRoot, bindingComponent);
    }
    public static HorcruxChatFragmentDiMessageSendBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatFragmentDiMessageSendBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // No parent is given, so the inflated root gets no layout parameters from a container.
        return (HorcruxChatFragmentDiMessageSendBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_di_message_send, null, false, bindingComponent);
    }
    public static HorcruxChatFragmentDiMessageSendBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatFragmentDiMessageSendBinding bind(View view, Object bindingComponent) {
        // Binds a view that is already inflated; the cast holds only for a view from this layout.
        return (HorcruxChatFragmentDiMessageSendBinding)bind(bindingComponent, view, R.layout.horcrux_chat_fragment_di_message_send);
    }
}
