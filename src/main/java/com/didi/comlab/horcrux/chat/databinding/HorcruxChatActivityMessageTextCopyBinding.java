/*
 * Declares the typed handle for the message text copy layout. It exposes the one text view as a
 * public field and keeps the view model in mVm. Its static factories either inflate the layout or
 * attach to a view that is already inflated. Each factory ends in ViewDataBinding.inflateInternal
 * or bind with the same layout resource, and the result is cast to this type. The overloads
 * without a component argument pass DataBindingUtil's default component. The subclass writes model
 * values to the view once setVm is called.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.MessageTextCopyViewModel;

public abstract class HorcruxChatActivityMessageTextCopyBinding extends ViewDataBinding {

    // Field
    public final AppCompatTextView messageTv;


    // Setter/Getter

    public MessageTextCopyViewModel getVm() {
        // Returns null until setVm has been called with a model.
        return mVm;
    }

    /**
     * The implementation in this package registers the model for change notices and schedules a
     * rebind, so assigning mVm directly would leave the view stale.
     */
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.MessageTextCopyViewModel vm);


    // Inflate & Bind
    public static HorcruxChatActivityMessageTextCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component from DataBindingUtil, so callers without a custom
        // component use this overload.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityMessageTextCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (HorcruxChatActivityMessageTextCopyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_message_text_copy, root, attachToRoot, component);
    }

    public static HorcruxChatActivityMessageTextCopyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityMessageTextCopyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false returns the inflated tree detached, leaving the
        // caller to add it to a parent.
        return (HorcruxChatActivityMessageTextCopyBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_message_text_copy, null, false, component);
    }

    public static HorcruxChatActivityMessageTextCopyBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxChatActivityMessageTextCopyBinding bind(@NonNull View view, @Nullable Object component) {
        // Attaches to a view already inflated from this layout instead of inflating a new one.
        return (HorcruxChatActivityMessageTextCopyBinding) bind(component, view, R.layout.horcrux_chat_activity_message_text_copy);
    }

    protected MessageTextCopyViewModel mVm;

    /**
     * localFieldCount sets how many observable slots the base class reserves; the subclass passes
     * 1, for the view model.
     */
    protected HorcruxChatActivityMessageTextCopyBinding(Object component, View root, int localFieldCount, AppCompatTextView messageTv) {
        super(component, root, localFieldCount);
        this.messageTv = messageTv;
    }
}
