/*
 * Binds the reaction list item layout, whose only exposed view is rvReaction, to a
 * BaseMessageViewModel. The static inflate and bind factories create a binding for that layout, or
 * attach one to an existing view, through ViewDataBinding. setVm, implemented by the subclass,
 * supplies the model whose reaction adapter fills the list.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;

public abstract class HorcruxChatItemViewReactionBinding extends ViewDataBinding {

    public final RecyclerView rvReaction;

    /**
     * Holds the model last given to setVm. It is null until setVm is called, and getVm returns it
     * unchanged.
     */
    protected BaseMessageViewModel mVm;

    /**
     * The parameter i is the number of observed local fields passed to ViewDataBinding; the
     * subclass passes 1, for the view model.
     */
    protected HorcruxChatItemViewReactionBinding(Object obj, View view, int i, RecyclerView recyclerView) {
        super(obj, view, i);
        this.rvReaction = recyclerView;
    }

    public abstract void setVm(BaseMessageViewModel baseMessageViewModel);

    public BaseMessageViewModel getVm() {
        return this.mVm;
    }

    /**
     * Uses the default binding component; z decides whether the inflated root is attached to
     * viewGroup.
     */
    public static HorcruxChatItemViewReactionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemViewReactionBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object obj) {
        return (HorcruxChatItemViewReactionBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.horcrux_chat_item_view_reaction, viewGroup, z, obj);
    }

    /**
     * Inflates with no parent and without attaching, so the caller must place the returned root
     * view itself.
     */
    public static HorcruxChatItemViewReactionBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemViewReactionBinding inflate(LayoutInflater layoutInflater, Object obj) {
        return (HorcruxChatItemViewReactionBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.horcrux_chat_item_view_reaction, null, false, obj);
    }

    /**
     * Expects a view already inflated from this layout and wraps it, using the default binding
     * component.
     */
    public static HorcruxChatItemViewReactionBinding bind(View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatItemViewReactionBinding bind(View view, Object obj) {
        return (HorcruxChatItemViewReactionBinding) bind(obj, view, R.layout.horcrux_chat_item_view_reaction);
    }
}
