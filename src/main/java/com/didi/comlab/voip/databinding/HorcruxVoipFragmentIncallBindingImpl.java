/*
 * Keeps the in-call screen's views in step with an IncallFragment. It binds the avatar, name,
 * prompts and toast, plus the hand-free, mute and hang-up controls, to that fragment's getters.
 * Changes come in two ways: setFragment swaps the whole source, and onChangeFragment turns one
 * observed property id into one bit of mDirtyFlags. executeBindings then reads only the getters
 * whose bits are set and pushes those values into the views. mDirtyFlags is the only state shared
 * between the notifying side and the binding pass, and each read or write of it in these methods
 * holds the instance lock.
 */
package com.didi.comlab.voip.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.voip.BR;
import com.didi.comlab.voip.R;

/**
 * Concrete binding for the in-call layout. The view fields and mFragment it writes are inherited
 * from HorcruxVoipFragmentIncallBinding.
 */
public class HorcruxVoipFragmentIncallBindingImpl extends HorcruxVoipFragmentIncallBinding {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to create for this
     * layout.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the id of a view that has no binding expression of its own to a slot in the bindings
     * array. Here cl_invite_layout lands in slot 8 and is only handed to the superclass.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_invite_layout, 8);
    }
    /**
     * Root ConstraintLayout, taken from slot 0 and passed to maskLayoutUrl.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root view and fills a 9-slot array, indexes 0 to 8. The private
     * constructor then unpacks that array by index.
     */
    public HorcruxVoipFragmentIncallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private HorcruxVoipFragmentIncallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, which is just the fragment registered as
        // field 0 in setFragment. Slot-to-view mapping: 8 clInviteLayout, 1 ivAvatar, 7
        // ivHandFree, 5 ivMute, 6 ivOutgoingHandUp, 3 tvCallPrompt, 2 tvName, 4 tvToastPrompt.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tags that mapBindings used to locate these views, so they no longer carry
        // binding tags.
        this.ivAvatar.setTag(null);
        this.ivHandFree.setTag(null);
        this.ivMute.setTag(null);
        this.ivOutgoingHandUp.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCallPrompt.setTag(null);
        this.tvName.setTag(null);
        this.tvToastPrompt.setTag(null);
        // Marks the root with this binding so DataBindingUtil can look the binding up from the
        // view later.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with just the full-rebind bit and
        // schedules the first pass. The views therefore get their default values even before
        // setFragment is called.
        invalidateAll();
    }

    /**
     * Sets only bit 0x800 (full rebind). Every read and apply mask in executeBindings contains
     * that bit, so the next pass refreshes every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    /**
     * Returns true while any dirty bit is set, that is, between a change and the executeBindings
     * pass that clears it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic setter by variable id. Only BR.fragment is accepted; any other id returns false and
     * changes nothing. A value that is not an IncallFragment fails with a ClassCastException at
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.didi.comlab.voip.voip.ui.IncallFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * updateRegistration observes this fragment as local field 0, so its property notifications
     * reach onFieldChange. Bit 0x1 is in every mask of executeBindings, so a new fragment
     * refreshes all views, and requestRebind schedules that pass.
     */
    public void setFragment(@Nullable com.didi.comlab.voip.voip.ui.IncallFragment Fragment) {
        updateRegistration(0, Fragment);
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that its fragment variable changed.
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    /**
     * Routes notifications by local field id. Only id 0 is registered; any other id is ignored and
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFragment((com.didi.comlab.voip.voip.ui.IncallFragment) object, fieldId);
        }
        return false;
    }
    /**
     * Turns one fragment property id into its dirty bit, following the flag mapping at the end of
     * the class, and returns true so a rebind is scheduled. BR._all sets the same bit 0x1 as
     * replacing the fragment, which refreshes everything. Unknown ids return false and leave the
     * flags untouched.
     */
    private boolean onChangeFragment(com.didi.comlab.voip.voip.ui.IncallFragment Fragment, int fieldId) {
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
        else if (fieldId == BR.avatarBorderColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.avatarBorderWidth) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.displayName) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.statusPromptText) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.toastPromptText) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.toastPromptVisible) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == BR.muteState) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == BR.handFreeState) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots the dirty bits and clears them under the lock. A change that arrives mid-pass
     * therefore sets a fresh bit and is bound on the next pass rather than lost. Each property is
     * read only if its own bit, the fragment bit 0x1 or the full-rebind bit 0x800 is set, and each
     * view is written under the same mask. With a null fragment, the locals keep their defaults
     * (null, 0, false) and those defaults are written to the views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String fragmentAvatarUrl = null;
        int fragmentFilterColor = 0;
        android.graphics.drawable.Drawable fragmentMuteStateIvMuteAndroidDrawableHorcruxVoipIcMuteIvMuteAndroidDrawableHorcruxVoipIcMuteSelected = null;
        java.lang.String fragmentDisplayName = null;
        android.graphics.drawable.Drawable fragmentHandFreeStateIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeSelected = null;
        int fragmentToastPromptVisible = 0;
        java.lang.String fragmentStatusPromptText = null;
        android.view.View.OnClickListener fragmentMuteOnClickListener = null;
        android.view.View.OnClickListener fragmentHandUpOnClickListener = null;
        int fragmentAvatarBorderColor = 0;
        java.lang.String fragmentToastPromptText = null;
        android.view.View.OnClickListener fragmentHandFreeOnClickListener = null;
        int fragmentAvatarBorderWidth = 0;
        com.didi.comlab.voip.util.MultiClickListener fragmentAvatarDebugClick = null;
        boolean fragmentMuteState = false;
        boolean fragmentHandFreeState = false;
        // The fragment is read once into a local, so the whole pass works from a single reference.
        com.didi.comlab.voip.voip.ui.IncallFragment fragment = mFragment;

        // 0xfff covers bits 0 to 11, every bit that setFragment, onChangeFragment or invalidateAll
        // can set.
        if ((dirtyFlags & 0xfffL) != 0) {


            // 0x841 = full rebind 0x800 | statusPromptText 0x40 | fragment 0x1.
            if ((dirtyFlags & 0x841L) != 0) {
                    if (fragment != null) {
                        // read fragment.statusPromptText
                        fragmentStatusPromptText = fragment.getStatusPromptText();
                    }
            }
            // 0x81b = 0x800 | avatarBorderWidth 0x10 | avatarBorderColor 0x8 | avatarUrl 0x2 |
            // 0x1. parseCircleBorderAvatarUrl takes all three values together, so border color and
            // width are re-read whenever any of them changes.
            if ((dirtyFlags & 0x81bL) != 0) {
                    if (fragment != null) {
                        // read fragment.avatarBorderColor
                        fragmentAvatarBorderColor = fragment.getAvatarBorderColor();
                        // read fragment.avatarBorderWidth
                        fragmentAvatarBorderWidth = fragment.getAvatarBorderWidth();
                    }
            }
            // 0xc01 = 0x800 | handFreeState 0x400 | 0x1. With a null fragment the state stays
            // false, which selects horcrux_voip_ic_hand_free.
            if ((dirtyFlags & 0xc01L) != 0) {
                    if (fragment != null) {
                        // read fragment.handFreeState
                        fragmentHandFreeState = fragment.getHandFreeState();
                    }
                if((dirtyFlags & 0xc01L) != 0) {
                    if(fragmentHandFreeState) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }

                    // read fragment.handFreeState ? @drawable/horcrux_voip_ic_hand_free_selected : @drawable/horcrux_voip_ic_hand_free
                    fragmentHandFreeStateIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeSelected = getDrawableFromResource(this.ivHandFree, fragmentHandFreeState ? R.drawable.horcrux_voip_ic_hand_free_selected : R.drawable.horcrux_voip_ic_hand_free);
            }
            // 0x81f is the union of 0x81b and 0x807, because avatarUrl feeds both
            // parseCircleBorderAvatarUrl and maskLayoutUrl. Example: if only avatarBorderWidth
            // changed (bits 0x10), 0x10 & 0x81f is non-zero so the URL is read, while 0x10 & 0x807
            // is zero so filterColor is not.
            if ((dirtyFlags & 0x81fL) != 0) {
                    if (fragment != null) {
                        // read fragment.avatarUrl
                        fragmentAvatarUrl = fragment.getAvatarUrl();
                    }
            }
            // 0x807 = 0x800 | filterColor 0x4 | avatarUrl 0x2 | 0x1, which are the inputs of
            // maskLayoutUrl.
            if ((dirtyFlags & 0x807L) != 0) {
                    if (fragment != null) {
                        // read fragment.filterColor
                        fragmentFilterColor = fragment.getFilterColor();
                    }
            }
            // Click listeners have no property bit of their own. They are re-read only when the
            // fragment is replaced or on a full rebind (0x801).
            if ((dirtyFlags & 0x801L) != 0) {
                    if (fragment != null) {
                        // read fragment.avatarDebugClick
                        fragmentAvatarDebugClick = fragment.getAvatarDebugClick();
                        // read fragment.muteOnClickListener
                        fragmentMuteOnClickListener = fragment.getMuteOnClickListener();
                        // read fragment.handUpOnClickListener
                        fragmentHandUpOnClickListener = fragment.getHandUpOnClickListener();
                        // read fragment.handFreeOnClickListener
                        fragmentHandFreeOnClickListener = fragment.getHandFreeOnClickListener();
                    }
            }
            // 0x901 adds toastPromptVisible 0x100 to the fragment and full-rebind bits.
            if ((dirtyFlags & 0x901L) != 0) {
                    if (fragment != null) {
                        // read fragment.toastPromptVisible
                        fragmentToastPromptVisible = fragment.getToastPromptVisible();
                    }
            }
            // 0xa01 adds muteState 0x200. The drawable below is picked from that state, as the
            // comment inside the block shows.
            if ((dirtyFlags & 0xa01L) != 0) {
                    if (fragment != null) {
                        // read fragment.muteState
                        fragmentMuteState = fragment.getMuteState();
                    }
                if((dirtyFlags & 0xa01L) != 0) {
                    if(fragmentMuteState) {
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x4000L;
                    }
                }

                    // read fragment.muteState ? @drawable/horcrux_voip_ic_mute : @drawable/horcrux_voip_ic_mute_selected
                    fragmentMuteStateIvMuteAndroidDrawableHorcruxVoipIcMuteIvMuteAndroidDrawableHorcruxVoipIcMuteSelected = getDrawableFromResource(this.ivMute, fragmentMuteState ? R.drawable.horcrux_voip_ic_mute : R.drawable.horcrux_voip_ic_mute_selected);
            }
            // 0x881 adds toastPromptText 0x80.
            if ((dirtyFlags & 0x881L) != 0) {
                    if (fragment != null) {
                        // read fragment.toastPromptText
                        fragmentToastPromptText = fragment.getToastPromptText();
                    }
            }
            // 0x821 adds displayName 0x20.
            if ((dirtyFlags & 0x821L) != 0) {
                    if (fragment != null) {
                        // read fragment.displayName
                        fragmentDisplayName = fragment.getDisplayName();
                    }
            }
        }
        // Applies the four listeners together. When the fragment is null they are all set to null,
        // which removes any earlier listeners.
        if ((dirtyFlags & 0x801L) != 0) {

            this.ivAvatar.setOnClickListener(fragmentAvatarDebugClick);
            this.ivHandFree.setOnClickListener(fragmentHandFreeOnClickListener);
            this.ivMute.setOnClickListener(fragmentMuteOnClickListener);
            this.ivOutgoingHandUp.setOnClickListener(fragmentHandUpOnClickListener);
        }
        // Redraws the bordered avatar when the URL, width or color changes. Example: if only
        // avatarBorderColor changed (0x8), 0x8 & 0x81b is non-zero so this call runs, while
        // maskLayoutUrl (mask 0x807) does not.
        if ((dirtyFlags & 0x81bL) != 0) {

            com.didi.comlab.voip.util.DataBindingUtil.parseCircleBorderAvatarUrl(this.ivAvatar, fragmentAvatarUrl, fragmentAvatarBorderWidth, fragmentAvatarBorderColor);
        }
        // setDrawableTop places the chosen hand-free drawable above the TextView's text.
        if ((dirtyFlags & 0xc01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.ivHandFree, fragmentHandFreeStateIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeSelected);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.ivMute, fragmentMuteStateIvMuteAndroidDrawableHorcruxVoipIcMuteIvMuteAndroidDrawableHorcruxVoipIcMuteSelected);
        }
        // Updates the root layout from the avatar URL and filterColor.
        if ((dirtyFlags & 0x807L) != 0) {

            com.didi.comlab.voip.util.DataBindingUtil.maskLayoutUrl(this.mboundView0, fragmentAvatarUrl, fragmentFilterColor);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCallPrompt, fragmentStatusPromptText);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, fragmentDisplayName);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvToastPrompt, fragmentToastPromptText);
        }
        // toastPromptVisible is passed straight to setVisibility as a View visibility constant.
        // With a null fragment it stays 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x901L) != 0) {

            this.tvToastPrompt.setVisibility(fragmentToastPromptVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): fragment
        flag 1 (0x2L): fragment.avatarUrl
        flag 2 (0x4L): fragment.filterColor
        flag 3 (0x8L): fragment.avatarBorderColor
        flag 4 (0x10L): fragment.avatarBorderWidth
        flag 5 (0x20L): fragment.displayName
        flag 6 (0x40L): fragment.statusPromptText
        flag 7 (0x80L): fragment.toastPromptText
        flag 8 (0x100L): fragment.toastPromptVisible
        flag 9 (0x200L): fragment.muteState
        flag 10 (0x400L): fragment.handFreeState
        flag 11 (0x800L): full rebind
        flag 12 (0x1000L): fragment.handFreeState false
        flag 13 (0x2000L): fragment.handFreeState true
        flag 14 (0x4000L): fragment.muteState false
        flag 15 (0x8000L): fragment.muteState true
    flag mapping end*/
}
