/*
 * Declares the view fields dv, rootView and rvMention, and a MentionViewModel variable, for the
 * horcrux_chat_fragment_status_center_mention_message layout. Static inflate and bind factories
 * produce the binding cast to this type. The overloads without a component pass DataBindingUtil's
 * default component to the deprecated overloads. Those call inflateInternal or bind with this
 * layout's resource id. setVm is left to the implementing class.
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

public abstract class HorcruxChatFragmentStatusCenterMentionMessageBinding extends ViewDataBinding {

    @NonNull
    public final CommonDefaultView dv;
    @NonNull
    public final FrameLayout rootView;
    @NonNull
    public final RecyclerView rvMention;
    /**
     * Last model handed to setVm, returned by getVm; null until one is set.
     */
    protected com.didi.comlab.horcrux.chat.status.mention.MentionViewModel mVm;

    /**
     * Views come in the order dv, rootView, rvMention, and the implementing class must pass its
     * bindings array entries in that order.
     */
    protected HorcruxChatFragmentStatusCenterMentionMessageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CommonDefaultView dv, FrameLayout rootView, RecyclerView rvMention) {
        super(_bindingComponent, _root, _localFieldCount);
        this.dv = dv;
        this.rootView = rootView;
        this.rvMention = rvMention;
    }
    /**
     * The implementing class stores the value in mVm.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.status.mention.MentionViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.status.mention.MentionViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatFragmentStatusCenterMentionMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatFragmentStatusCenterMentionMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Passing this layout's id is what makes the cast to this binding type valid.
        return (HorcruxChatFragmentStatusCenterMentionMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_status_center_mention_message, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatFragmentStatusCenterMentionMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatFragmentStatusCenterMentionMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return (HorcruxChatFragmentStatusCenterMentionMessageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_fragment_status_center_mention_message, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatFragmentStatusCenterMentionMessageBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatFragmentStatusCenterMentionMessageBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (HorcruxChatFragmentStatusCenterMentionMessageBinding)bind(bindingComponent, view, R.layout.horcrux_chat_fragment_status_center_mention_message);
    }
}
