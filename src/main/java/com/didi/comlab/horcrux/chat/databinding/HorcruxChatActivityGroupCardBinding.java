/*
 * Declares typed handles for the twelve views of the group card layout, together with the model
 * field and the static inflate and bind entry points. The concrete subclass supplies each view
 * through the constructor and implements setVm; getVm returns whatever was last stored in mVm. The
 * overloads without a component argument fetch DataBindingUtil's default component and delegate to
 * the deprecated overloads. Those pass this layout's resource id to ViewDataBinding and cast the
 * result.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.channel.GroupCardViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

/**
 * The fields are final and set only in the constructor, so a binding keeps referring to the views
 * of the layout it was created for.
 */
public abstract class HorcruxChatActivityGroupCardBinding extends ViewDataBinding {
    @NonNull
    public final TextView btnSave;
    @NonNull
    public final TextView btnShare;
    @NonNull
    public final CommonToolbar horcruxChatToolbar;
    @NonNull
    public final ImageView ivAvatar;
    @NonNull
    public final ImageView ivErCode;
    @NonNull
    public final LinearLayout llBlock;
    @NonNull
    public final ScrollView rlRoot;
    @NonNull
    public final TextView tvId;
    @NonNull
    public final TextView tvLink;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvSaveCode;
    @NonNull
    public final TextView tvTitle;
    // variables
    protected GroupCardViewModel mVm;
    /**
     * The subclass registers the model for change events and schedules a rebind; null is accepted.
     */
    public abstract void setVm(@Nullable GroupCardViewModel Vm);

    /**
     * Null until setVm has been called with a model.
     */
    public GroupCardViewModel getVm() {
        return mVm;
    }

    /**
     * The view arguments follow the field order declared above; _localFieldCount tells the base
     * how many observable slots to track.
     */
    protected HorcruxChatActivityGroupCardBinding(Object _bindingComponent,
                                                  View _root,
                                                  int _localFieldCount,
                                                  TextView btnSave,
                                                  TextView btnShare,
                                                  CommonToolbar horcruxChatToolbar,
                                                  ImageView ivAvatar,
                                                  ImageView ivErCode,
                                                  LinearLayout llBlock,
                                                  ScrollView rlRoot,
                                                  TextView tvId,
                                                  TextView tvLink,
                                                  TextView tvName,
                                                  TextView tvSaveCode,
                                                  TextView tvTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSave = btnSave;
        this.btnShare = btnShare;
        this.horcruxChatToolbar = horcruxChatToolbar;
        this.ivAvatar = ivAvatar;
        this.ivErCode = ivErCode;
        this.llBlock = llBlock;
        this.rlRoot = rlRoot;
        this.tvId = tvId;
        this.tvLink = tvLink;
        this.tvName = tvName;
        this.tvSaveCode = tvSaveCode;
        this.tvTitle = tvTitle;
    }

    // inflate
    @NonNull
    public static HorcruxChatActivityGroupCardBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the view is not attached and the caller must add it.
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityGroupCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false means no parent layout params are applied.
        return (HorcruxChatActivityGroupCardBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.horcrux_chat_activity_group_card, null, false, component);
    }
    // inflate
    @NonNull
    public static HorcruxChatActivityGroupCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which is null unless one was set on DataBindingUtil.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityGroupCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the new view is added to root; when it is false, root only
        // supplies layout params.
        return (HorcruxChatActivityGroupCardBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.horcrux_chat_activity_group_card, root, attachToRoot, component);
    }
    // bind
    @NonNull
    public static HorcruxChatActivityGroupCardBinding bind(@NonNull View view) {
        // For a view already inflated from this layout; uses the default component.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxChatActivityGroupCardBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets ViewDataBinding choose the binding for the view, and the cast expects
        // the binding of horcrux_chat_activity_group_card.
        return (HorcruxChatActivityGroupCardBinding) bind(component, view, R.layout.horcrux_chat_activity_group_card);
    }
}
