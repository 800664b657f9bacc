/*
 * Declares the binding for the member search screen. It holds four view references filled in by
 * its subclass, a SearchMemberActivity variable exposed through getWindow with an abstract
 * setWindow, and static factories that inflate or bind the search member layout. The factories
 * cast the data binding library's result to this type.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.contact.HintSideBar;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.SearchMemberActivity;

public abstract class HorcruxChatActivitySearchMemberBinding extends ViewDataBinding {

    /**
     * Stores views the subclass already pulled from the bindings array; the local field count goes
     * to ViewDataBinding to size its observer slots.
     */
    protected HorcruxChatActivitySearchMemberBinding(Object _bindingComponent, View _root, int _localFieldCount, HintSideBar hintSideBar, ProgressBar loadingView, EditText searchEditView, RecyclerView searchResultView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.hintSideBar = hintSideBar;
        this.loadingView = loadingView;
        this.searchEditView = searchEditView;
        this.searchResultView = searchResultView;

    }

    public final HintSideBar hintSideBar;

    public final ProgressBar loadingView;

    public final EditText searchEditView;

    public final RecyclerView searchResultView;

    /**
     * Holds the last activity given to setWindow; it is null until one is set.
     */
    protected SearchMemberActivity mWindow;

    /**
     * The implementation stores the activity and schedules a rebind so its listeners reach the
     * views.
     */
    public abstract void setWindow(SearchMemberActivity Window);

    public SearchMemberActivity getWindow() {
        return mWindow;
    }


    /**
     * The overloads that take no component pass the default component from DataBindingUtil.getDefaultComponent() and defer to the
     * deprecated variants that take an explicit one.
     */
    public static HorcruxChatActivitySearchMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static HorcruxChatActivitySearchMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the search member layout into root, attaching only when attachToRoot is true;
        // the cast assumes the layout maps to this binding class.
        return (HorcruxChatActivitySearchMemberBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_search_member, root, attachToRoot, component);
    }


    public static HorcruxChatActivitySearchMemberBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static HorcruxChatActivitySearchMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller must add the returned root view
        // itself.
        return (HorcruxChatActivitySearchMemberBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_search_member, null, false, component);
    }


    public static HorcruxChatActivitySearchMemberBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static HorcruxChatActivitySearchMemberBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view already inflated from this layout instead of inflating new views.
        return (HorcruxChatActivitySearchMemberBinding)bind(component, view, R.layout.horcrux_chat_activity_search_member);
    }
}
