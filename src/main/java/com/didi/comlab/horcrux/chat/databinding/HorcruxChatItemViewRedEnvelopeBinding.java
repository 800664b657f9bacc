/*
 * Binds the red envelope message item layout to a MessageItemRedEnvelopeViewModel. The binding
 * exposes the card's top area, its icon and three text views. The static inflate and bind
 * factories create a binding for the layout, or attach one to an existing view, through
 * ViewDataBinding. The subclass implements setVm to write model values into those views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemRedEnvelopeViewModel;

public abstract class HorcruxChatItemViewRedEnvelopeBinding extends ViewDataBinding {

    public final ConstraintLayout clRedEnvelopeTop;

    public final ImageView ivRedEnvelopeIcon;

    public final TextView tvRedEnvelopeAction;

    public final TextView tvRedEnvelopeMemo;

    public final TextView tvRedEnvelopeType;

    /**
     * Holds the model last passed to setVm. It is null until setVm is called, and getVm returns it
     * unchanged.
     */
    protected MessageItemRedEnvelopeViewModel mVm;

    /**
     * Views are stored in argument order: top container, icon, then the action, memo and type
     * texts. i is the number of observed fields, and the subclass passes 1.
     */
    protected HorcruxChatItemViewRedEnvelopeBinding(Object obj, View view, int i, ConstraintLayout constraintLayout, ImageView imageView, TextView textView, TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.clRedEnvelopeTop = constraintLayout;
        this.ivRedEnvelopeIcon = imageView;
        this.tvRedEnvelopeAction = textView;
        this.tvRedEnvelopeMemo = textView2;
        this.tvRedEnvelopeType = textView3;
    }

    public abstract void setVm(MessageItemRedEnvelopeViewModel messageItemRedEnvelopeViewModel);

    public MessageItemRedEnvelopeViewModel getVm() {
        return this.mVm;
    }

    /**
     * Uses the default binding component; z decides whether the inflated root is attached to
     * viewGroup.
     */
    public static HorcruxChatItemViewRedEnvelopeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemViewRedEnvelopeBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (HorcruxChatItemViewRedEnvelopeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.horcrux_chat_item_view_red_envelope, viewGroup, z, obj);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must add the returned root view
     * itself.
     */
    public static HorcruxChatItemViewRedEnvelopeBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemViewRedEnvelopeBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (HorcruxChatItemViewRedEnvelopeBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.horcrux_chat_item_view_red_envelope, null, false, obj);
    }

    /**
     * Wraps a view already inflated from this layout, using the default binding component.
     */
    public static HorcruxChatItemViewRedEnvelopeBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemViewRedEnvelopeBinding bind(View view, Object obj) {
        return (HorcruxChatItemViewRedEnvelopeBinding) bind(obj, view, R.layout.horcrux_chat_item_view_red_envelope);
    }
}
