/*
 * Holds typed references to the views of the horcrux_chat_dialog_channel_choose_member_preview
 * layout: a hint bar, a title and a RecyclerView of members. It declares no variables, so it only
 * exposes views. The static inflate and bind methods create or attach instances for the layout
 * through ViewDataBinding.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatDialogChannelChooseMemberPreviewBinding extends ViewDataBinding {
    public final View hintBar;
    public final RecyclerView rvMembers;
    public final TextView tvTitle;
    protected HorcruxChatDialogChannelChooseMemberPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View hintBar
        , RecyclerView rvMembers
        , TextView tvTitle
    ) {
        // _localFieldCount is the number of observable fields the subclass tracks; the
        // implementation class here passes 0. Each view field is then set once.
        super(_bindingComponent, _root, _localFieldCount);
        this.hintBar = hintBar;
        this.rvMembers = rvMembers;
        this.tvTitle = tvTitle;
    }

    public static HorcruxChatDialogChannelChooseMemberPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component. root and attachToRoot have their
        // LayoutInflater meaning.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatDialogChannelChooseMemberPreviewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<HorcruxChatDialogChannelChooseMemberPreviewBinding>inflateInternal(inflater, R.layout.horcrux_chat_dialog_channel_choose_member_preview, root, attachToRoot, component);
    }
    public static HorcruxChatDialogChannelChooseMemberPreviewBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatDialogChannelChooseMemberPreviewBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent with attachToRoot false returns a detached view that has no parent layout
        // params.
        return ViewDataBinding.<HorcruxChatDialogChannelChooseMemberPreviewBinding>inflateInternal(inflater, R.layout.horcrux_chat_dialog_channel_choose_member_preview, null, false, component);
    }
    public static HorcruxChatDialogChannelChooseMemberPreviewBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static HorcruxChatDialogChannelChooseMemberPreviewBinding bind(View view, Object component) {
        // view must be the root of this layout; the result is cast to this type.
        return (HorcruxChatDialogChannelChooseMemberPreviewBinding)bind(component, view, R.layout.horcrux_chat_dialog_channel_choose_member_preview);
    }
}
