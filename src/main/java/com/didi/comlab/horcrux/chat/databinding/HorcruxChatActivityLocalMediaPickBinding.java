/*
 * Binds the local media picker layout to a LocalMediaPickViewModel. The static inflate and bind
 * methods load or wrap horcrux_chat_activity_local_media_pick and return a subclass instance. That
 * instance's constructor supplies the checkbox, the two ConstraintLayout bars, a divider, the
 * folder and media lists and the send button. setVm is left abstract for the subclass, which
 * stores the model in mVm and schedules a rebind; getVm returns the stored model.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.photopick.LocalMediaPickViewModel;

public abstract class HorcruxChatActivityLocalMediaPickBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox cbOriginal;
    @NonNull
    public final ConstraintLayout clBottomBar;
    @NonNull
    public final ConstraintLayout clTitleBar;
    @NonNull
    public final View divider;
    @NonNull
    public final RecyclerView rvFolderList;
    @NonNull
    public final RecyclerView rvMediaList;
    @NonNull
    public final Button send;
    /**
     * Current view model; null until setVm runs.
     */
    protected LocalMediaPickViewModel mVm;

    /**
     * Hands only the root view and localFieldCount to ViewDataBinding; the seven views are just
     * kept in public final fields so callers can reach them directly.
     */
    protected HorcruxChatActivityLocalMediaPickBinding(Object bindingComponent, View root, int localFieldCount
            , CheckBox cbOriginal, ConstraintLayout clBottomBar, ConstraintLayout clTitleBar, View divider
            , RecyclerView rvFolderList, RecyclerView rvMediaList, Button send) {
        super(bindingComponent, root, localFieldCount);
        this.cbOriginal = cbOriginal;
        this.clBottomBar = clBottomBar;
        this.clTitleBar = clTitleBar;
        this.divider = divider;
        this.rvFolderList = rvFolderList;
        this.rvMediaList = rvMediaList;
        this.send = send;
    }

    public abstract void setVm(@Nullable LocalMediaPickViewModel vm);

    @Nullable
    public LocalMediaPickViewModel getVm() {
        return mVm;
    }

    @NonNull
    public static HorcruxChatActivityLocalMediaPickBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default binding component and delegates to the four-argument
        // form.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityLocalMediaPickBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // Inflates the layout and casts the result; the cast holds because this layout resource is
        // paired with this binding class.
        return (HorcruxChatActivityLocalMediaPickBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_local_media_pick, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityLocalMediaPickBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with the default component; that path inflates with no parent and attachToRoot
        // false.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityLocalMediaPickBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        // No parent is used, so the caller must add the returned root view to a hierarchy itself.
        return (HorcruxChatActivityLocalMediaPickBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_local_media_pick, null, false, bindingComponent);
    }

    @NonNull
    public static HorcruxChatActivityLocalMediaPickBinding bind(@NonNull View view) {
        // Wraps an existing view with the default component instead of inflating.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityLocalMediaPickBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The view passed in must be a root inflated from this layout resource.
        return (HorcruxChatActivityLocalMediaPickBinding) bind(bindingComponent, view, R.layout.horcrux_chat_activity_local_media_pick);
    }
}
