/*
 * Keeps the conference in-call views in step with a ConferenceIncallFragment. The constructor
 * collects the tagged views through mapBindings, hands them to the base class and calls
 * invalidateAll, which marks everything dirty and schedules a bind. setFragment, and the
 * fragment's own property events routed from onFieldChange to onChangeFragment, each OR one bit
 * into mDirtyFlags. executeBindings later takes and clears those bits and calls only the getters
 * whose bits are set. It then pushes the values into text, visibility, top drawables, click
 * listeners and the avatar helpers. mDirtyFlags is shared by all these paths and is always touched
 * inside synchronized(this).
 */
package com.didi.comlab.voip.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.voip.BR;
import com.didi.comlab.voip.R;
import com.didi.comlab.voip.voip.ui.ConferenceIncallFragment;

public class HorcruxVoipFragmentConferenceIncallBindingImpl extends HorcruxVoipFragmentConferenceIncallBinding {

    /**
     * Null means the layout has no included sub-layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null means no views are found by id alone; mapBindings collects only views that carry
     * binding tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The root ConstraintLayout, stored from bindings[0]; executeBindings uses it as the target of
     * maskLayoutUrl.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HorcruxVoipFragmentConferenceIncallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the size of the view array: slot 0 holds the root and slots 1 to 13 hold the other
        // views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private HorcruxVoipFragmentConferenceIncallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots; slot 0 is used by setFragment for the fragment.
        // The array indexes map to the fields in constructor order, for example bindings[9] to
        // clInviteLayout and bindings[1] to tvConferenceTopic.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
        // The tags that mapBindings used to find the views are cleared after the fields are
        // assigned, so those views' tags are free again.
        this.clInviteLayout.setTag(null);
        this.ivConferenceAvatar.setTag(null);
        this.ivConferenceMembers.setTag(null);
        this.ivHandUp.setTag(null);
        this.ivMute.setTag(null);
        this.ivOutgoingHandUp.setTag(null);
        this.ivSpeaker.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvConferenceInvite.setTag(null);
        this.tvConferenceTime.setTag(null);
        this.tvConferenceTopic.setTag(null);
        this.tvHostName.setTag(null);
        this.tvSpeakerName.setTag(null);
        this.tvToastPrompt.setTag(null);
        // Tags the root with this binding, so a later lookup on that root finds it.
        setRootTag(root);
        // Runs last so the first bind sees every field assigned; it replaces the all-ones starting
        // value of mDirtyFlags with the single 0x20000 bit.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 17 is part of every mask in executeBindings, so this one bit forces every
                // getter call and every view write on the next pass.
                mDirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including 0x20000 from invalidateAll, so a fresh binding reports
            // pending work until its first pass.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable was not taken; a value that
        // is not a ConferenceIncallFragment fails at the cast with ClassCastException.
        if (BR.fragment == variableId) {
            setFragment((ConferenceIncallFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFragment(@Nullable ConferenceIncallFragment Fragment) {
        // Moves the property listener from the previous fragment to this one in slot 0; null stops
        // observing.
        updateRegistration(0, Fragment);
        this.mFragment = Fragment;
        synchronized(this) {
            // Bit 0 is also in every mask, so a new fragment refreshes all views, listeners
            // included, just as invalidateAll does.
            mDirtyFlags |= 0x1L;
        }
        // Tells anyone observing the binding itself that its fragment variable changed.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, so any other localFieldId is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeFragment((ConferenceIncallFragment) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFragment(ConferenceIncallFragment Fragment, int fieldId) {
        // BR._all means the fragment reported a change to every property; mapping it to bit 0
        // causes a full refresh. Returning true makes the base class schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.avatarUrl) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.filterColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.conferenceTopic) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.reInviteVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.conferenceCountTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.avatarVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.hostName) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.speakerName) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.speakerState) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.toastPromptText) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == BR.toastPromptVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == BR.cancelVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == BR.createdVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == BR.muteState) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == BR.handFreeState) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == BR.memberCounts) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and cleared in one locked step, so a change that arrives during this
        // pass marks the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep their defaults when Fragment is null: texts become null, visibilities
        // become 0, which is View.VISIBLE, click listeners are removed, and the drawables fall to
        // speaker-off and mic-mute.
        java.lang.String javaLangStringHostName = null;
        int androidxDatabindingViewDataBindingSafeUnboxMFragmentIsCreatedVisible = 0;
        java.lang.String fragmentConferenceTopic = null;
        int fragmentToastPromptVisibleVisibleGone = 0;
        com.didi.comlab.voip.util.MultiClickListener fragmentAvatarDebugClickAndroidViewViewOnClickListener = null;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxMFragmentMuteStateIvMuteAndroidDrawableGetDrawableContextIvMuteRdrawableIc_micContextIvMuteRdrawableIc_mic_muteJavaLangObjectNull = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMFragmentConferenceCountTime = null;
        android.view.View.OnClickListener fragmentMuteOnClickListener = null;
        android.view.View.OnClickListener fragmentCancelOnClickListener = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMFragmentMemberCounts = null;
        android.view.View.OnClickListener fragmentReInviteClickListener = null;
        int androidxDatabindingViewDataBindingSafeUnboxMFragmentSpeakerState = 0;
        int fragmentCancelVisibleVisibleGone = 0;
        android.graphics.drawable.Drawable androidxDatabindingViewDataBindingSafeUnboxMFragmentHandFreeStateIvSpeakerAndroidDrawableGetDrawableContextIvSpeakerRdrawableIc_speakerContextIvSpeakerRdrawableHorcrux_voip_ic_speaker_offJavaLangObjectNull = null;
        int androidxDatabindingViewDataBindingSafeUnboxMFragmentAvatarVisible = 0;
        android.view.View.OnClickListener fragmentMemberOnClickListener = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMFragmentSpeakerName = null;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMFragmentAvatarUrl = null;
        android.view.View.OnClickListener fragmentHandUpOnClickListener = null;
        android.view.View.OnClickListener fragmentSpeakerOnClickListener = null;
        int fragmentReInviteVisibleVisibleGone = 0;
        int androidxDatabindingViewDataBindingSafeUnboxMFragmentFilterColor = 0;
        java.lang.String androidxDatabindingViewDataBindingSafeUnboxMFragmentToastPromptText = null;
        // Reads the field once so the whole pass works on one fragment, even if setFragment runs
        // meanwhile.
        com.didi.comlab.voip.voip.ui.ConferenceIncallFragment Fragment = mFragment;
        boolean androidxDatabindingViewDataBindingSafeUnboxMFragmentHandFreeState = false;
        boolean androidxDatabindingViewDataBindingSafeUnboxMFragmentMuteState = false;

        // Bits 0 to 17 are the only ones set from outside this method, so a pass with none of them
        // set touches no view.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            // Every mask is 0x20000 (invalidateAll) plus 0x1 (new fragment) plus one property bit;
            // here 0x20081 adds hostName's 0x80.
            if (((dirtyFlags & 0x20081L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.hostName
                        javaLangStringHostName = Fragment.getHostName();
                    }
            }
            // handFreeState picks the speaker icon: true gives ic_speaker and false, which
            // includes a null fragment, gives the speaker-off drawable.
            if (((dirtyFlags & 0x28001L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.handFreeState
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentHandFreeState = Fragment.getHandFreeState();
                    }
                if((dirtyFlags & 0x28001L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxMFragmentHandFreeState) {
                            dirtyFlags |= 0x200000L;
                    }
                    else {
                            dirtyFlags |= 0x100000L;
                    }
                }


                    // read Fragment.handFreeState ? @drawable/ic_speaker : @drawable/horcrux_voip_ic_speaker_off
                    androidxDatabindingViewDataBindingSafeUnboxMFragmentHandFreeStateIvSpeakerAndroidDrawableGetDrawableContextIvSpeakerRdrawableIc_speakerContextIvSpeakerRdrawableHorcrux_voip_ic_speaker_offJavaLangObjectNull = androidxDatabindingViewDataBindingSafeUnboxMFragmentHandFreeState ? getDrawableFromResource(ivSpeaker, R.drawable.ic_speaker) : getDrawableFromResource(ivSpeaker, R.drawable.horcrux_voip_ic_speaker_off);
            }
            if (((dirtyFlags & 0x20021L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.conferenceCountTime
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentConferenceCountTime = Fragment.getConferenceCountTime();
                    }
            }
            // The URL and filterColor are read together because maskLayoutUrl needs both. A
            // filterColor event (0x4) therefore also fetches the URL again.
            if (((dirtyFlags & 0x20007L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.avatarUrl
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentAvatarUrl = Fragment.getAvatarUrl();
                        // read Fragment.filterColor
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentFilterColor = Fragment.getFilterColor();
                    }
            }
            // getReInviteVisible returns an int that is passed straight to setVisibility on
            // tvConferenceInvite.
            if (((dirtyFlags & 0x20011L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.reInviteVisible
                        fragmentReInviteVisibleVisibleGone = Fragment.getReInviteVisible();
                    }
            }
            if (((dirtyFlags & 0x20041L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.avatarVisible
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentAvatarVisible = Fragment.getAvatarVisible();
                    }
            }
            if (((dirtyFlags & 0x30001L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.memberCounts
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentMemberCounts = Fragment.getMemberCounts();
                    }
            }
            // No property bit covers these listeners, so a listener the fragment changes only
            // reaches the views after setFragment, a BR._all event or invalidateAll.
            if (((dirtyFlags & 0x20001L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.avatarDebugClick
                        fragmentAvatarDebugClickAndroidViewViewOnClickListener = Fragment.getAvatarDebugClick();
                        // read Fragment.memberOnClickListener
                        fragmentMemberOnClickListener = Fragment.getMemberOnClickListener();
                        // read Fragment.reInviteClickListener
                        fragmentReInviteClickListener = Fragment.getReInviteClickListener();
                        // read Fragment.muteOnClickListener
                        fragmentMuteOnClickListener = Fragment.getMuteOnClickListener();
                        // read Fragment.handUpOnClickListener
                        fragmentHandUpOnClickListener = Fragment.getHandUpOnClickListener();
                        // read Fragment.cancelOnClickListener
                        fragmentCancelOnClickListener = Fragment.getCancelOnClickListener();
                        // read Fragment.speakerOnClickListener
                        fragmentSpeakerOnClickListener = Fragment.getSpeakerOnClickListener();
                    }
            }
            if (((dirtyFlags & 0x20801L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.toastPromptVisible
                        fragmentToastPromptVisibleVisibleGone = Fragment.getToastPromptVisible();
                    }
            }
            if (((dirtyFlags & 0x20401L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.toastPromptText
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentToastPromptText = Fragment.getToastPromptText();
                    }
            }
            if (((dirtyFlags & 0x20101L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.speakerName
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentSpeakerName = Fragment.getSpeakerName();
                    }
            }
            // createdVisible is applied as the visibility of clInviteLayout.
            if (((dirtyFlags & 0x22001L) != 0)) {

                    if (Fragment != null) {
                        // read Fragment.createdVisible
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentIsCreatedVisible = Fragment.getCreatedVisible();
                    }
            }
            if (((dirtyFlags & 0x20009L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.conferenceTopic
                        fragmentConferenceTopic = Fragment.getConferenceTopic();
                    }
            }
            if (((dirtyFlags & 0x21001L) != 0)) {
                    if (Fragment != null) {
                        // read Fragment.cancelVisible
                        fragmentCancelVisibleVisibleGone = Fragment.getCancelVisible();
                    }
            }
            // speakerState is applied as the visibility of tvSpeakerName, not as its text.
            if (((dirtyFlags & 0x20201L) != 0)) {

                    if (Fragment != null) {
                        // read Fragment.speakerState
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentSpeakerState = Fragment.getSpeakerState();
                    }
            }
            // muteState true gives the ic_mic drawable and false gives ic_mic_mute, shown as the
            // top drawable of ivMute.
            if (((dirtyFlags & 0x24001L) != 0)) {

                    if (Fragment != null) {
                        // read Fragment.muteState
                        androidxDatabindingViewDataBindingSafeUnboxMFragmentMuteState = Fragment.getMuteState();
                    }
                if((dirtyFlags & 0x24001L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxMFragmentMuteState) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }


                    // read Fragment.muteState ? @drawable/ic_mic : @drawable/ic_mic_mute
                    androidxDatabindingViewDataBindingSafeUnboxMFragmentMuteStateIvMuteAndroidDrawableGetDrawableContextIvMuteRdrawableIc_micContextIvMuteRdrawableIc_mic_muteJavaLangObjectNull = androidxDatabindingViewDataBindingSafeUnboxMFragmentMuteState ? getDrawableFromResource(ivMute, R.drawable.ic_mic) : getDrawableFromResource(ivMute, R.drawable.ic_mic_mute);
            }
        }
        // Every write below uses the same mask as the read that fed it, so a view is touched only
        // when its value was fetched in this pass.
        if ((dirtyFlags & 0x24001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.ivMute, androidxDatabindingViewDataBindingSafeUnboxMFragmentMuteStateIvMuteAndroidDrawableGetDrawableContextIvMuteRdrawableIc_micContextIvMuteRdrawableIc_mic_muteJavaLangObjectNull);
        }
        if ((dirtyFlags & 0x28001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.ivSpeaker, androidxDatabindingViewDataBindingSafeUnboxMFragmentHandFreeStateIvSpeakerAndroidDrawableGetDrawableContextIvSpeakerRdrawableIc_speakerContextIvSpeakerRdrawableHorcrux_voip_ic_speaker_offJavaLangObjectNull);
        }
        // This mask lacks the filterColor bit 0x4, so a colour-only change leaves the avatar image
        // alone and only reapplies the root mask below.
        if ((dirtyFlags & 0x20003L) != 0) {

            com.didi.comlab.voip.util.DataBindingUtil.parseAvatarUrl(this.ivConferenceAvatar, androidxDatabindingViewDataBindingSafeUnboxMFragmentAvatarUrl);
        }
        if ((dirtyFlags & 0x20007L) != 0) {

            // The root layout gets both the avatar URL and the filter colour, so it runs on any
            // change to either value.
            com.didi.comlab.voip.util.DataBindingUtil.maskLayoutUrl(this.mboundView0, androidxDatabindingViewDataBindingSafeUnboxMFragmentAvatarUrl, androidxDatabindingViewDataBindingSafeUnboxMFragmentFilterColor);
        }
        if ((dirtyFlags & 0x20001L) != 0) {

            this.ivConferenceAvatar.setOnClickListener(fragmentAvatarDebugClickAndroidViewViewOnClickListener);
            this.ivConferenceMembers.setOnClickListener(fragmentMemberOnClickListener);
            this.ivHandUp.setOnClickListener(fragmentHandUpOnClickListener);
            this.ivMute.setOnClickListener(fragmentMuteOnClickListener);
            // The cancel listener, not a hang-up one, is attached to ivOutgoingHandUp.
            this.ivOutgoingHandUp.setOnClickListener(fragmentCancelOnClickListener);
            this.ivSpeaker.setOnClickListener(fragmentSpeakerOnClickListener);
            this.tvConferenceInvite.setOnClickListener(fragmentReInviteClickListener);
        }
        if ((dirtyFlags & 0x22001L) != 0) {

            this.clInviteLayout.setVisibility(androidxDatabindingViewDataBindingSafeUnboxMFragmentIsCreatedVisible);
        }
        if ((dirtyFlags & 0x20041L) != 0) {

            this.ivConferenceAvatar.setVisibility(androidxDatabindingViewDataBindingSafeUnboxMFragmentAvatarVisible);
        }
        // Example: a memberCounts event sets only 0x10000, and 0x10000 & 0x30001 is nonzero, so
        // only this write and its getter run in that pass.
        if ((dirtyFlags & 0x30001L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.ivConferenceMembers, androidxDatabindingViewDataBindingSafeUnboxMFragmentMemberCounts);
        }
        if ((dirtyFlags & 0x20081L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvHostName, javaLangStringHostName);
        }
        if ((dirtyFlags & 0x21001L) != 0) {

            this.ivOutgoingHandUp.setVisibility(fragmentCancelVisibleVisibleGone);
        }
        if ((dirtyFlags & 0x20011L) != 0) {

            this.tvConferenceInvite.setVisibility(fragmentReInviteVisibleVisibleGone);
        }
        if ((dirtyFlags & 0x20021L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvConferenceTime, androidxDatabindingViewDataBindingSafeUnboxMFragmentConferenceCountTime);
        }
        if ((dirtyFlags & 0x20009L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvConferenceTopic, fragmentConferenceTopic);
        }
        // speakerState and speakerName have separate bits, so the visibility and the text of
        // tvSpeakerName update independently.
        if ((dirtyFlags & 0x20201L) != 0) {

            this.tvSpeakerName.setVisibility(androidxDatabindingViewDataBindingSafeUnboxMFragmentSpeakerState);
        }
        if ((dirtyFlags & 0x20101L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvSpeakerName, androidxDatabindingViewDataBindingSafeUnboxMFragmentSpeakerName);
        }
        if ((dirtyFlags & 0x20401L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvToastPrompt, androidxDatabindingViewDataBindingSafeUnboxMFragmentToastPromptText);
        }
        if ((dirtyFlags & 0x20801L) != 0) {

            this.tvToastPrompt.setVisibility(fragmentToastPromptVisibleVisibleGone);
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll overwrites it. Bits 0 to 16 come
     * from setFragment and fragment events, and bit 17 comes from invalidateAll. Bits 18 to 21 are
     * set only on the local copy inside executeBindings.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): fragment.avatarUrl
        flag 2 (0x4L): fragment.filterColor
        flag 3 (0x8L): fragment.conferenceTopic
        flag 4 (0x10L): fragment.reInviteVisible
        flag 5 (0x20L): fragment.conferenceCountTime
        flag 6 (0x40L): fragment.avatarVisible
        flag 7 (0x80L): fragment.hostName
        flag 8 (0x100L): fragment.speakerName
        flag 9 (0x200L): fragment.speakerState
        flag 10 (0x400L): fragment.toastPromptText
        flag 11 (0x800L): fragment.toastPromptVisible
        flag 12 (0x1000L): fragment.cancelVisible
        flag 13 (0x2000L): fragment.createdVisible
        flag 14 (0x4000L): fragment.muteState
        flag 15 (0x8000L): fragment.handFreeState
        flag 16 (0x10000L): fragment.memberCounts
        flag 17 (0x20000L): null
        flag 18 (0x40000L): fragment.muteState ? @drawable/ic_mic : @drawable/ic_mic_mute
        flag 19 (0x80000L): fragment.muteState ? @drawable/ic_mic : @drawable/ic_mic_mute
        flag 20 (0x100000L): fragment.handFreeState ? @drawable/ic_speaker : @drawable/horcrux_voip_ic_speaker_off
        flag 21 (0x200000L): fragment.handFreeState ? @drawable/ic_speaker : @drawable/horcrux_voip_ic_speaker_off
    flag mapping end*/
}
