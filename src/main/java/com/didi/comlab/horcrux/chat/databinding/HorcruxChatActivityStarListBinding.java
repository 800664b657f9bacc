/*
 * Declares the typed binding for the starred-message list layout: public handles to its refresh
 * layout, message recycler, toolbar and default view, plus the bindable StarMessageListViewModel
 * in mVm. Subclasses supply setVm, which decides how the model is observed and when the views
 * refresh. Every static inflate and bind overload ends in ViewDataBinding.inflateInternal or bind
 * with R.layout.horcrux_chat_activity_star_list and casts the result to this type. The overloads
 * without a component fill in DataBindingUtil.getDefaultComponent().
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
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.star.StarMessageListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonRefreshLayout;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityStarListBinding extends ViewDataBinding {
    /**
     * View handles are final and assigned once by the constructor, so they stay fixed for the life
     * of the binding.
     */
    @NonNull
    public final CommonRefreshLayout refreshLayout;
    @NonNull
    public final RecyclerView rvMessage;
    @NonNull
    public final CommonToolbar toolBar;
    @NonNull
    public final CommonDefaultView viewDefault;
    /**
     * Read by getVm; the value is written by the subclass's setVm.
     */
    @Bindable
    protected StarMessageListViewModel mVm;
    /**
     * _localFieldCount is how many observable objects the subclass tracks; the subclass passes 1,
     * for the vm.
     */
    protected HorcruxChatActivityStarListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CommonRefreshLayout refreshLayout, RecyclerView rvMessage, CommonToolbar toolBar
        , CommonDefaultView viewDefault) {
        super(_bindingComponent, _root, _localFieldCount);
        this.refreshLayout = refreshLayout;
        this.rvMessage = rvMessage;
        this.toolBar = toolBar;
        this.viewDefault = viewDefault;
    }
    public abstract void setVm(@Nullable StarMessageListViewModel Vm);
    @Nullable
    public StarMessageListViewModel getVm() {
        return mVm;
    }
    /**
     * As with LayoutInflater, root supplies layout parameters and attachToRoot decides whether the
     * inflated view is also added to it.
     */
    @NonNull
    public static HorcruxChatActivityStarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.getDefaultComponent() supplies the default binding component, so callers do not need to pass one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The result of inflateInternal is cast directly, so if the layout is bound to a different
     * binding class the call fails with ClassCastException.
     */
    @NonNull
    @Deprecated
    public static HorcruxChatActivityStarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (HorcruxChatActivityStarListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_star_list, root, attachToRoot, component);
    }
    /**
     * Inflates detached: no parent and attachToRoot false, so the caller must add the returned
     * root view itself.
     */
    @NonNull
    public static HorcruxChatActivityStarListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatActivityStarListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (HorcruxChatActivityStarListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_star_list, null, false, component);
    }
    /**
     * Wraps a view that was already inflated from this layout; pass the layout's root view.
     */
    @NonNull
    public static HorcruxChatActivityStarListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    @NonNull
    public static HorcruxChatActivityStarListBinding bind(@NonNull View view, @Nullable Object component) {
        // Same cast as the inflate overloads: a view from another layout yields a binding of a
        // different class and fails here.
        return (HorcruxChatActivityStarListBinding)bind(component, view, R.layout.horcrux_chat_activity_star_list);
    }
}
