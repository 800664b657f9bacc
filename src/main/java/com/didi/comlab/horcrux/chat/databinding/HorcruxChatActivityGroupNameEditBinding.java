/*
 * Gives typed access to the group name edit layout: the ClearEditText field for the channel name
 * and a slot for the GroupNameEditViewModel. The static factories inflate or bind
 * R.layout.horcrux_chat_activity_group_name_edit through ViewDataBinding and cast the result to
 * this type, with the overloads without a component argument using
 * DataBindingUtil.getDefaultComponent(). setVm is abstract and left to the concrete binding, while
 * getVm returns whatever it stored.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.channel.GroupNameEditViewModel;
import com.didi.comlab.horcrux.chat.view.ClearEditText;

public abstract class HorcruxChatActivityGroupNameEditBinding extends ViewDataBinding {
    /**
     * Final and set once in the constructor from the view the subclass supplies.
     */
    public final ClearEditText cetChannelName;

    /**
     * Null until the subclass's setVm stores a view model.
     */
    protected GroupNameEditViewModel mVm;

    /**
     * _localFieldCount goes to ViewDataBinding and fixes how many observable slots the subclass
     * may register.
     */
    protected HorcruxChatActivityGroupNameEditBinding(Object _bindingComponent, View _root,
                                                      int _localFieldCount, ClearEditText cetChannelName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cetChannelName = cetChannelName;
    }

    public abstract void setVm(GroupNameEditViewModel vm);

    public GroupNameEditViewModel getVm() {
        return mVm;
    }

    public static HorcruxChatActivityGroupNameEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * When attachToRoot is false, root only lends layout parameters, as with
     * LayoutInflater.inflate.
     */
    @Deprecated
    public static HorcruxChatActivityGroupNameEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return (HorcruxChatActivityGroupNameEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_name_edit, root, attachToRoot, component);
    }

    public static HorcruxChatActivityGroupNameEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with no parent and attachToRoot false, so the returned root is detached.
     */
    @Deprecated
    public static HorcruxChatActivityGroupNameEditBinding inflate(LayoutInflater inflater, Object component) {
        return (HorcruxChatActivityGroupNameEditBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_group_name_edit, null, false, component);
    }

    public static HorcruxChatActivityGroupNameEditBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps an already inflated view; it must come from this same layout, since bind picks the
     * binding class by its layout id.
     */
    @Deprecated
    public static HorcruxChatActivityGroupNameEditBinding bind(View view,
                                                               Object component) {
        return (HorcruxChatActivityGroupNameEditBinding)bind(component, view, R.layout.horcrux_chat_activity_group_name_edit);
    }
}
