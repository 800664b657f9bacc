/*
 * Holds the VoIP record layout's single text view and the vm slot. inflate creates the views from
 * horcrux_chat_item_view_voip, and bind wraps views that already exist; both go through the
 * default binding component. The vm itself is stored and applied by the subclass's setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
/**
 * VoIP call record body: the call text; a tap calls back or redials.
 */
public abstract class HorcruxChatItemViewVoipBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView tvVoipText;
    /**
     * Null until setVm runs; getVm returns whatever was given last.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel mVm;

    /**
     * Only one view is passed, since the call text is the only view this binding references by id.
     */
    protected HorcruxChatItemViewVoipBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView tvVoipText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvVoipText = tvVoipText;
    }

    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemVoipViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemViewVoipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return (HorcruxChatItemViewVoipBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_voip, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    /**
     * The given view must be the root of this layout for the cast to this type to hold.
     */
    @NonNull
    public static HorcruxChatItemViewVoipBinding bind(@NonNull View view) {
        return (HorcruxChatItemViewVoipBinding) bind(androidx.databinding.DataBindingUtil.getDefaultComponent(), view, R.layout.horcrux_chat_item_view_voip);
    }
}
