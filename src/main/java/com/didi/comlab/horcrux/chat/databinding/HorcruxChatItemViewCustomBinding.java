/*
 * Exposes the custom item layout as a typed binding: a public FrameLayout container, the model
 * field returned by getVm, and static factories. The short inflate and bind overloads fill in the
 * default binding component and delegate to the deprecated overloads that take it explicitly.
 * Those overloads inflate or bind R.layout.horcrux_chat_item_view_custom and cast the result,
 * while subclasses supply setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemViewCustomBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout itemCustomContainer;
    /**
     * Written by the subclass's setVm; getVm hands it back as stored and returns null until a
     * model is set.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel mVm;

    protected HorcruxChatItemViewCustomBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout itemCustomContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        // The subclass locates the container and passes it in here, and the final field then keeps
        // it for the binding's whole life.
        this.itemCustomContainer = itemCustomContainer;
    }
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemCustomViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemViewCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast depends on this layout resource producing a binding of this type; with
        // attachToRoot false the parent only supplies layout parameters and the view is not added
        // to it.
        return (HorcruxChatItemViewCustomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_custom, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemViewCustomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewCustomBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view to a hierarchy itself.
        return (HorcruxChatItemViewCustomBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_custom, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemViewCustomBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewCustomBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return (HorcruxChatItemViewCustomBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_view_custom);
    }
}
