/*
 * Exposes the views of the conference in-call layout as public final fields, plus the
 * ConferenceIncallFragment the layout reads its state from. The static inflate methods build the
 * view tree from the layout resource, and the bind methods attach to an already inflated root.
 * Both routes return the concrete binding that ViewDataBinding creates for that layout. The
 * subclass supplies setFragment, and getFragment returns whatever was last stored in mFragment.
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
import com.didi.comlab.voip.voip.ui.ConferenceIncallFragment;

/**
 * Each public field refers to one view in the layout; the constructor assigns every field once, so
 * callers can read them without null checks after inflate or bind.
 */
public abstract class HorcruxVoipFragmentConferenceIncallBinding extends ViewDataBinding {

    public final ConstraintLayout clInviteLayout;

    public final ImageView ivConferenceAvatar;

    public final TextView ivConferenceMembers;

    public final TextView ivHandUp;

    public final TextView ivMute;

    public final TextView ivOutgoingHandUp;

    public final TextView ivSpeaker;

    public final TextView tvConferenceInvite;

    public final TextView tvConferenceTime;

    public final TextView tvConferenceTopic;

    public final TextView tvHostName;

    public final TextView tvSpeakerName;

    public final TextView tvToastPrompt;

    /**
     * Holds the fragment last passed to setFragment; it stays null until a fragment is set, and
     * getFragment simply returns it.
     */
    protected ConferenceIncallFragment mFragment;

    /**
     * _localFieldCount is the number of observable slots the base class tracks; the implementation
     * passes 1, the fragment's slot.
     */
    protected HorcruxVoipFragmentConferenceIncallBinding(
        Object _bindingComponent,
        View _root,
        int _localFieldCount,
        ConstraintLayout clInviteLayout,
        ImageView ivConferenceAvatar,
        TextView ivConferenceMembers,
        TextView ivHandUp,
        TextView ivMute,
        TextView ivOutgoingHandUp,
        TextView ivSpeaker,
        TextView tvConferenceInvite,
        TextView tvConferenceTime,
        TextView tvConferenceTopic,
        TextView tvHostName,
        TextView tvSpeakerName,
        TextView tvToastPrompt) {
        super(_bindingComponent, _root, _localFieldCount);
        this.clInviteLayout = clInviteLayout;
        this.ivConferenceAvatar = ivConferenceAvatar;
        this.ivConferenceMembers = ivConferenceMembers;
        this.ivHandUp = ivHandUp;
        this.ivMute = ivMute;
        this.ivOutgoingHandUp = ivOutgoingHandUp;
        this.ivSpeaker = ivSpeaker;
        this.tvConferenceInvite = tvConferenceInvite;
        this.tvConferenceTime = tvConferenceTime;
        this.tvConferenceTopic = tvConferenceTopic;
        this.tvHostName = tvHostName;
        this.tvSpeakerName = tvSpeakerName;
        this.tvToastPrompt = tvToastPrompt;
    }

    /**
     * Implementations must both store the fragment and schedule a rebind; passing null leaves the
     * views showing default values.
     */
    public abstract void setFragment(@Nullable ConferenceIncallFragment fragment);

    @Nullable
    public ConferenceIncallFragment getFragment() {
        return mFragment;
    }

    @NonNull
    public static HorcruxVoipFragmentConferenceIncallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component from DataBindingUtil.getDefaultComponent().
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The layout is inflated with root as parent, so its layout params come from root, and it is
     * added to root only when attachToRoot is true.
     */
    @NonNull
    @Deprecated
    public static HorcruxVoipFragmentConferenceIncallBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (HorcruxVoipFragmentConferenceIncallBinding)ViewDataBinding.<HorcruxVoipFragmentConferenceIncallBinding>inflateInternal(inflater, R.layout.horcrux_voip_fragment_conference_incall, root, attachToRoot, component);
    }

    /**
     * Same as the four-argument form but with no parent, so the root view is never attached and
     * gets no parent layout params.
     */
    @NonNull
    public static HorcruxVoipFragmentConferenceIncallBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static HorcruxVoipFragmentConferenceIncallBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (HorcruxVoipFragmentConferenceIncallBinding)ViewDataBinding.<HorcruxVoipFragmentConferenceIncallBinding>inflateInternal(inflater, R.layout.horcrux_voip_fragment_conference_incall, null, false, component);
    }

    /**
     * The view must be the root of a hierarchy inflated from this same layout, because the binding
     * looks its views up by the tags that layout carries.
     */
    public static HorcruxVoipFragmentConferenceIncallBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static HorcruxVoipFragmentConferenceIncallBinding bind(@NonNull View view, @Nullable Object component) {
        return (HorcruxVoipFragmentConferenceIncallBinding)bind(component, view, R.layout.horcrux_voip_fragment_conference_incall);
    }
}
