/*
 * Presents the detail item layout as a typed binding with two public views, the ConstraintLayout
 * reactionLayoutView and a divider, plus a BaseMessageViewModel returned by getVm. The subclass
 * passes both views into the constructor and provides setVm. The static inflate and bind overloads
 * without a component use the default binding component and forward to the deprecated overloads.
 * Those overloads inflate or bind R.layout.horcrux_chat_item_view_di_detail and cast the result.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemViewDiDetailBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout reactionLayoutView;
    @NonNull
    public final android.view.View viewDivider;
    /**
     * Filled only by the subclass's setVm; getVm returns null until a model has been set.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel mVm;

    protected HorcruxChatItemViewDiDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout reactionLayoutView, android.view.View viewDivider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.reactionLayoutView = reactionLayoutView;
        // Both views are fixed for the binding's life; the subclass passes the layout's root as
        // reactionLayoutView.
        this.viewDivider = viewDivider;
    }
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemViewDiDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewDiDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false the parent only supplies layout parameters; with true the new
        // view is added to it.
        return (HorcruxChatItemViewDiDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_di_detail, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemViewDiDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewDiDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates detached with no parent, so the caller attaches the returned root and its
        // layout parameters come from the caller's container.
        return (HorcruxChatItemViewDiDetailBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_di_detail, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemViewDiDetailBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewDiDetailBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Attaches a binding to a view already inflated from this layout rather than creating one.
        return (HorcruxChatItemViewDiDetailBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_view_di_detail);
    }
}
