/*
 * Gives typed access to the views of the member list layout: the member RecyclerView, search bar,
 * side bar and toolbar, plus a slot for the GroupMemberListViewModel. Every static factory ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.horcrux_chat_activity_group_member_list
 * and casts the result to this type. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). setVm is abstract, so a concrete subclass decides how a
 * new view model is stored, observed and rebound; getVm only returns what that subclass stored.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.contact.HintSideBar;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.channel.GroupMemberListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

public abstract class HorcruxChatActivityGroupMemberListBinding extends ViewDataBinding {
    /**
     * Each view field is final and set once in the constructor from the view the subclass
     * supplies, so it names the same view for the binding's whole life.
     */
    public final RecyclerView rvMember;

    public final SearchBarView searchBar;

    public final HintSideBar slide;

    /**
     * Written by the subclass's setVm; null until a view model is set, and getVm returns it
     * without any check.
     */
    protected GroupMemberListViewModel mVm;

    public final CommonToolbar toolbar;

    /**
     * _localFieldCount goes to ViewDataBinding and fixes how many observable slots the subclass
     * may register for change notices.
     */
    protected HorcruxChatActivityGroupMemberListBinding(Object _bindingComponent, View _root,
                                                        int _localFieldCount, RecyclerView rvMember, SearchBarView searchBar,
                                                        HintSideBar slide, CommonToolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvMember = rvMember;
        this.searchBar = searchBar;
        this.slide = slide;
        this.toolbar = toolbar;
    }

    public abstract void setVm(GroupMemberListViewModel vm);

    public GroupMemberListViewModel getVm() {
        return mVm;
    }

    public static HorcruxChatActivityGroupMemberListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent(); the four-argument overload exists only to
        // pass a different one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is false, root only lends layout parameters, as with
     * LayoutInflater.inflate.
     */
    @Deprecated
    public static HorcruxChatActivityGroupMemberListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (HorcruxChatActivityGroupMemberListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_member_list, root, attachToRoot, component);
    }

    public static HorcruxChatActivityGroupMemberListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the returned root view is detached and
     * gets no layout parameters from a parent.
     */
    @Deprecated
    public static HorcruxChatActivityGroupMemberListBinding inflate(LayoutInflater inflater, Object component) {
        return (HorcruxChatActivityGroupMemberListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_member_list, null, false, component);
    }

    public static HorcruxChatActivityGroupMemberListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view that is already inflated instead of inflating one; the view must come from this
     * same layout, since bind picks the binding class by its layout id.
     */
    @Deprecated
    public static HorcruxChatActivityGroupMemberListBinding bind(View view,
                                                                 Object component) {
        return (HorcruxChatActivityGroupMemberListBinding)bind(component, view, R.layout.horcrux_chat_activity_group_member_list);
    }
}
