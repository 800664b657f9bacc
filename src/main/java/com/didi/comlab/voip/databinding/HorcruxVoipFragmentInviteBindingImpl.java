/*
 * Keeps the invite screen's views in step with an InviteFragment, using the same dirty-bit scheme
 * as the in-call binding but without a bound mute control. ivMute is only located by id and gets
 * no listener, drawable or tag reset. setFragment and onChangeFragment set bits in mDirtyFlags,
 * and executeBindings reads and applies only the getters those bits select. The full-rebind bit
 * here is 0x400, and the hang-up view is wired to the fragment's cancel listener.
 */
package com.didi.comlab.voip.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.voip.BR;
import com.didi.comlab.voip.R;

/**
 * Concrete binding for the invite layout, built on the view fields of
 * HorcruxVoipFragmentInviteBinding.
 */
public class HorcruxVoipFragmentInviteBindingImpl extends HorcruxVoipFragmentInviteBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have no binding expression and are found by id: cl_invite_layout goes to slot 7
     * and iv_mute to slot 8.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.cl_invite_layout, 7);
        sViewsWithIds.put(R.id.iv_mute, 8);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings fills 9 slots, 0 to 8. Slot 0 is the root, 1 to 6 hold tagged views, and 7 and 8
     * hold the views found by id.
     */
    public HorcruxVoipFragmentInviteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private HorcruxVoipFragmentInviteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 7 clInviteLayout, 1 ivAvatar, 6 ivHandFree, 8 ivMute, 5 ivOutgoingHandUp,
        // 3 tvCallPrompt, 2 tvName, 4 tvToastPrompt.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the binding tags on the tagged views. ivMute is not among them because it was
        // found by id rather than by tag.
        this.ivAvatar.setTag(null);
        this.ivHandFree.setTag(null);
        this.ivOutgoingHandUp.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvCallPrompt.setTag(null);
        this.tvName.setTag(null);
        this.tvToastPrompt.setTag(null);
        // Marks the root with this binding so DataBindingUtil can find the binding from the view.
        setRootTag(root);
        // Sets the dirty bits to the full-rebind bit alone and schedules the first pass, so
        // defaults reach the views before any fragment is set.
        invalidateAll();
    }

    /**
     * Bit 0x400 is the full-rebind bit in this binding. Every read and write mask in
     * executeBindings contains it, so this refreshes every bound view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Any set bit means executeBindings still has work to do.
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
     * Only BR.fragment is accepted, and its value must be an InviteFragment or the cast throws a
     * ClassCastException. Other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.fragment == variableId) {
            setFragment((com.didi.comlab.voip.voip.ui.InviteFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Observes the new fragment as local field 0, sets bit 0x1, notifies observers of this binding
     * and schedules a pass. Because 0x1 is in every mask, the whole screen is refreshed.
     */
    public void setFragment(@Nullable com.didi.comlab.voip.voip.ui.InviteFragment Fragment) {
        updateRegistration(0, Fragment);
        this.mFragment = Fragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.fragment);
        super.requestRebind();
    }

    /**
     * Only local field 0 exists; notifications for any other id return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFragment((com.didi.comlab.voip.voip.ui.InviteFragment) object, fieldId);
        }
        return false;
    }
    /**
     * Maps each observed property id to its bit, with handFreeState at 0x200 here. Ids not listed,
     * BR.muteState among them, return false and schedule nothing. BR._all sets 0x1, which
     * refreshes every view.
     */
    private boolean onChangeFragment(com.didi.comlab.voip.voip.ui.InviteFragment Fragment, int fieldId) {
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
        else if (fieldId == BR.handFreeState) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots the dirty bits and clears them under the lock, reads the getters whose masks
     * match, then applies them. Example: a handFreeState change sets 0x200, and of all the masks
     * only 0x601 matches. The state is read, the drawable is chosen (true gives
     * horcrux_voip_ic_hand_free_selected) and set on top of ivHandFree, and no other view is
     * touched.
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
        android.view.View.OnClickListener fragmentCancelOnClickListener = null;
        java.lang.String fragmentDisplayName = null;
        android.view.View.OnClickListener fragmentHandFreeOnClickListener = null;
        int fragmentToastPromptVisible = 0;
        java.lang.String fragmentStatusPromptText = null;
        int fragmentAvatarBorderColor = 0;
        java.lang.String fragmentToastPromptText = null;
        android.graphics.drawable.Drawable fragmentHandFreeStateIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeSelected = null;
        int fragmentAvatarBorderWidth = 0;
        boolean fragmentHandFreeState = false;
        com.didi.comlab.voip.util.MultiClickListener fragmentAvatarDebugClick = null;
        // The fragment is read once so the whole pass uses one reference. If it is null, every
        // local keeps its default (null, 0, false) and that default is applied.
        com.didi.comlab.voip.voip.ui.InviteFragment fragment = mFragment;

        // 0x7ff covers bits 0 to 10, every bit the setters and invalidateAll can set.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x441 = full rebind 0x400 | statusPromptText 0x40 | fragment 0x1.
            if ((dirtyFlags & 0x441L) != 0) {
                    if (fragment != null) {
                        // read fragment.statusPromptText
                        fragmentStatusPromptText = fragment.getStatusPromptText();
                    }
            }
            // 0x41b: border color and width are read when the URL, width, color or fragment
            // changes, since parseCircleBorderAvatarUrl takes all of them together.
            if ((dirtyFlags & 0x41bL) != 0) {
                    if (fragment != null) {
                        // read fragment.avatarBorderColor
                        fragmentAvatarBorderColor = fragment.getAvatarBorderColor();
                        // read fragment.avatarBorderWidth
                        fragmentAvatarBorderWidth = fragment.getAvatarBorderWidth();
                    }
            }
            // 0x601 = 0x400 | handFreeState 0x200 | 0x1.
            if ((dirtyFlags & 0x601L) != 0) {
                    if (fragment != null) {
                        // read fragment.handFreeState
                        fragmentHandFreeState = fragment.getHandFreeState();
                    }
                if((dirtyFlags & 0x601L) != 0) {
                    if(fragmentHandFreeState) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }

                    // read fragment.handFreeState ? @drawable/horcrux_voip_ic_hand_free_selected : @drawable/horcrux_voip_ic_hand_free
                    fragmentHandFreeStateIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeSelected = getDrawableFromResource(this.ivHandFree, fragmentHandFreeState ? R.drawable.horcrux_voip_ic_hand_free_selected : R.drawable.horcrux_voip_ic_hand_free);
            }
            // avatarUrl feeds both the avatar (0x41b) and the root mask (0x407), so 0x41f is their
            // union.
            if ((dirtyFlags & 0x41fL) != 0) {
                    if (fragment != null) {
                        // read fragment.avatarUrl
                        fragmentAvatarUrl = fragment.getAvatarUrl();
                    }
            }
            // 0x407 = 0x400 | filterColor 0x4 | avatarUrl 0x2 | 0x1.
            if ((dirtyFlags & 0x407L) != 0) {
                    if (fragment != null) {
                        // read fragment.filterColor
                        fragmentFilterColor = fragment.getFilterColor();
                    }
            }
            // Listeners have no bit of their own, so they change only with the fragment or on a
            // full rebind.
            if ((dirtyFlags & 0x401L) != 0) {
                    if (fragment != null) {
                        // read fragment.avatarDebugClick
                        fragmentAvatarDebugClick = fragment.getAvatarDebugClick();
                        // read fragment.cancelOnClickListener
                        fragmentCancelOnClickListener = fragment.getCancelOnClickListener();
                        // read fragment.handFreeOnClickListener
                        fragmentHandFreeOnClickListener = fragment.getHandFreeOnClickListener();
                    }
            }
            if ((dirtyFlags & 0x501L) != 0) {
                    if (fragment != null) {
                        // read fragment.toastPromptVisible
                        fragmentToastPromptVisible = fragment.getToastPromptVisible();
                    }
            }
            if ((dirtyFlags & 0x481L) != 0) {
                    if (fragment != null) {
                        // read fragment.toastPromptText
                        fragmentToastPromptText = fragment.getToastPromptText();
                    }
            }
            if ((dirtyFlags & 0x421L) != 0) {
                    if (fragment != null) {
                        // read fragment.displayName
                        fragmentDisplayName = fragment.getDisplayName();
                    }
            }
        }
        // ivOutgoingHandUp receives the cancel listener. With a null fragment, all three listeners
        // are cleared.
        if ((dirtyFlags & 0x401L) != 0) {

            this.ivAvatar.setOnClickListener(fragmentAvatarDebugClick);
            this.ivHandFree.setOnClickListener(fragmentHandFreeOnClickListener);
            this.ivOutgoingHandUp.setOnClickListener(fragmentCancelOnClickListener);
        }
        if ((dirtyFlags & 0x41bL) != 0) {

            com.didi.comlab.voip.util.DataBindingUtil.parseCircleBorderAvatarUrl(this.ivAvatar, fragmentAvatarUrl, fragmentAvatarBorderWidth, fragmentAvatarBorderColor);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setDrawableTop(this.ivHandFree, fragmentHandFreeStateIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeIvHandFreeAndroidDrawableHorcruxVoipIcHandFreeSelected);
        }
        // Applies the avatar URL and filterColor to the root layout.
        if ((dirtyFlags & 0x407L) != 0) {

            com.didi.comlab.voip.util.DataBindingUtil.maskLayoutUrl(this.mboundView0, fragmentAvatarUrl, fragmentFilterColor);
        }
        if ((dirtyFlags & 0x441L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCallPrompt, fragmentStatusPromptText);
        }
        if ((dirtyFlags & 0x421L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, fragmentDisplayName);
        }
        if ((dirtyFlags & 0x481L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvToastPrompt, fragmentToastPromptText);
        }
        // Visibility comes straight from toastPromptVisible. Its default of 0, used when the
        // fragment is null, is View.VISIBLE.
        if ((dirtyFlags & 0x501L) != 0) {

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
        flag 9 (0x200L): fragment.handFreeState
        flag 10 (0x400L): full rebind
        flag 11 (0x800L): fragment.handFreeState false
        flag 12 (0x1000L): fragment.handFreeState true
    flag mapping end*/
}
