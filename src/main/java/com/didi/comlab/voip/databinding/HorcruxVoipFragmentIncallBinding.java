/*
 * Exposes the views of the one-to-one in-call layout as public final fields, together with the
 * IncallFragment the layout reads its state from. The inflate methods build the tree from the
 * layout resource, either under an optional parent or with no parent. The bind methods attach to
 * an already inflated root. setFragment is left to a subclass, and getFragment returns the last
 * stored fragment.
 */
package com.didi.comlab.voip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.voip.R;
import com.didi.comlab.voip.voip.ui.IncallFragment;

public abstract class HorcruxVoipFragmentIncallBinding extends ViewDataBinding {

    /**
     * The eight view fields are each assigned once in the constructor and never reassigned.
     */
    public final ConstraintLayout clInviteLayout;

    public final ImageView ivAvatar;

    public final TextView ivHandFree;

    public final TextView ivMute;

    public final TextView ivOutgoingHandUp;

    public final TextView tvCallPrompt;

    public final TextView tvName;

    public final TextView tvToastPrompt;

    /**
     * Remains null until setFragment stores a fragment; getFragment returns it as it is.
     */
    protected IncallFragment mFragment;

    protected HorcruxVoipFragmentIncallBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        ConstraintLayout clInviteLayout,
        ImageView ivAvatar,
        TextView ivHandFree,
        TextView ivMute,
        TextView ivOutgoingHandUp,
        TextView tvCallPrompt,
        TextView tvName,
        TextView tvToastPrompt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clInviteLayout = clInviteLayout;
        this.ivAvatar = ivAvatar;
        this.ivHandFree = ivHandFree;
        this.ivMute = ivMute;
        this.ivOutgoingHandUp = ivOutgoingHandUp;
        this.tvCallPrompt = tvCallPrompt;
        this.tvName = tvName;
        this.tvToastPrompt = tvToastPrompt;
    }

    /**
     * Implementations must store the fragment and schedule a rebind; null leaves the views showing
     * default values.
     */
    public abstract void setFragment(@Nullable IncallFragment fragment);

    @Nullable
    public IncallFragment getFragment() {
        return mFragment;
    }

    @NonNull
    public static HorcruxVoipFragmentIncallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxVoipFragmentIncallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates with root as parent so the layout params come from root, and adds the view to
        // root only when attachToRoot is true.
        return (HorcruxVoipFragmentIncallBinding)ViewDataBinding.<HorcruxVoipFragmentIncallBinding>inflateInternal(inflater, R.layout.horcrux_voip_fragment_incall, root, attachToRoot, component);
    }

    @NonNull
    public static HorcruxVoipFragmentIncallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxVoipFragmentIncallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the root view is never attached and gets no parent
        // layout params.
        return (HorcruxVoipFragmentIncallBinding)ViewDataBinding.<HorcruxVoipFragmentIncallBinding>inflateInternal(inflater, R.layout.horcrux_voip_fragment_incall, null, false, component);
    }

    public static HorcruxVoipFragmentIncallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxVoipFragmentIncallBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this same layout, because its views are found by the tags
        // that layout carries.
        return (HorcruxVoipFragmentIncallBinding)bind(component, view, R.layout.horcrux_voip_fragment_incall);
    }
}
