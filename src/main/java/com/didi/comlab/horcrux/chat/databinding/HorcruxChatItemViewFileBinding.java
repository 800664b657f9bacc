/*
 * Provides typed access to the file item layout: four public views (an icon, size and title texts,
 * and a progress bar) and a MessageItemFileViewModel returned by getVm. The subclass finds the
 * views, passes them to the constructor and implements setVm. The static inflate and bind
 * overloads without a component parameter use the default binding component and delegate to the
 * deprecated ones. Those inflate or bind R.layout.horcrux_chat_item_view_file and cast the result.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatItemViewFileBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView fileIcon;
    @NonNull
    public final android.widget.TextView fileSize;
    @NonNull
    public final android.widget.TextView fileTitle;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    /**
     * Written by the subclass's setVm and returned unchanged by getVm; it is null until a model is
     * set.
     */
    protected com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel mVm;

    protected HorcruxChatItemViewFileBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView fileIcon, android.widget.TextView fileSize, android.widget.TextView fileTitle
        , android.widget.ProgressBar progressBar) {
        // _localFieldCount tells the base class how many observed objects the subclass registers;
        // the four views follow in the order the subclass passes them.
        super(_bindingComponent, _root, _localFieldCount);
        this.fileIcon = fileIcon;
        this.fileSize = fileSize;
        this.fileTitle = fileTitle;
        this.progressBar = progressBar;
    }
    public abstract void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel vm);

    @Nullable
    public com.didi.comlab.horcrux.chat.message.vm.MessageItemFileViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatItemViewFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast relies on this layout resource yielding a binding of this type; with
        // attachToRoot false, root only provides layout parameters.
        return (HorcruxChatItemViewFileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_file, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemViewFileBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewFileBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and no attach, so the caller must place the returned root view
        // into a hierarchy.
        return (HorcruxChatItemViewFileBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_file, null, false, bindingComponent);
    }
    @NonNull
    public static HorcruxChatItemViewFileBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static HorcruxChatItemViewFileBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        // Binds an already inflated view of this layout instead of inflating a new one, so the
        // four view fields refer to views inside that existing hierarchy.
        return (HorcruxChatItemViewFileBinding)bind(bindingComponent, view, R.layout.horcrux_chat_item_view_file);
    }
}
