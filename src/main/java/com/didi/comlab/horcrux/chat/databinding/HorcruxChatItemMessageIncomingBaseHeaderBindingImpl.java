/*
 * Binds one BaseMessageViewModel to the header views of an incoming message: avatar, name, follow
 * icon, flags, status text and selection checkbox. Three dirty bits drive the work: 0x1 for a new
 * view model or a whole-object change, 0x2 for a change to its checked property, and 0x4 for a
 * full invalidation. executeBindings reads and writes the fourteen display properties only when
 * 0x1 or 0x4 is set. It reads and applies the checked state on any bit, so a checkbox toggle does
 * not redo the avatar or the texts. Fixed text sizes are applied only on a full invalidation.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel;

public class HorcruxChatItemMessageIncomingBaseHeaderBindingImpl extends HorcruxChatItemMessageIncomingBaseHeaderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts and no views found by id alone; all nine views are found
        // through binding tags.
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * This constructor takes an array of root views, so the layout has more than one top-level
     * view; roots[0] becomes this binding's root.
     */
    public HorcruxChatItemMessageIncomingBaseHeaderBindingImpl( @NonNull  androidx.databinding.DataBindingComponent bindingComponent, @NonNull  View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 9, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingBaseHeaderBindingImpl( @NonNull  androidx.databinding.DataBindingComponent bindingComponent,
                @NonNull  View[] roots,  @Nullable  Object[] bindings) {
            // Slot order follows the layout, not the field order: the checkbox is slot 0, the
            // avatar slot 1, the follow icon slot 2, and so on.
            super(bindingComponent, roots[0], 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
                , (android.widget.ImageView) bindings[1]
                , (android.widget.CheckBox) bindings[0]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ImageView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (com.didi.comlab.horcrux.chat.view.UrlTextView) bindings[8]
                );
        this.clItemFlag.setTag(null);
        this.itemAvatar.setTag(null);
        this.itemCheckbox.setTag(null);
        this.itemDisplayName.setTag(null);
        this.itemFollow.setTag(null);
        this.ivFlagIcon.setTag(null);
        this.tvFlagText.setTag(null);
        this.tvUserFlag.setTag(null);
        this.tvUserStatus.setTag(null);
        // Every root is tagged, so any of them can be resolved back to this binding.
        setRootTag(roots);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone is enough for a full pass, because it passes both the 0x5 and the 0x7
                // masks, so every view is rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // There are no nested bindings here, so the local flags are the only pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((BaseMessageViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable BaseMessageViewModel Vm) {
        // Replaces the registration of the previous view model with the new one as observed object
        // 0, so notifications from it reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is observed.
        switch (localFieldId) {
        case 0 :
            return onChangeVm((BaseMessageViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(BaseMessageViewModel Vm, int fieldId) {
        // A whole-object change sets 0x1 and redoes every view, while a change to only the checked
        // property sets 0x2, which refreshes just the checkbox. Any other property notification is
        // ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock keeps changes made during this pass for the next
        // one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the view model is null or its block is skipped: visibilities
        // stay 0 (View.VISIBLE), the texts, URL and listeners stay null, the flag icon stays 0 and
        // checked stays false.
        int vmCheckboxVisibility = 0;
        java.lang.CharSequence vmAuthorStatusText = null;
        int vmAuthorUserFlagVisibility = 0;
        int vmAuthorUserStatusVisibility = 0;
        int vmAuthorRobotFlagVisibility = 0;
        boolean vmChecked = false;
        int vmFollowVisibility = 0;
        java.lang.String vmAuthorDisplayName = null;
        int vmAuthorDisplayNameVisibility = 0;
        android.view.View.OnClickListener vmOnAuthorAvatarClickListener = null;
        java.lang.CharSequence vmAuthorFlagText = null;
        java.lang.String vmAvatarUrl = null;
        android.view.View.OnLongClickListener vmOnAuthorAvatarLongClickListener = null;
        int vmAuthorFlagIcon = 0;
        int vmAvatarVisibility = 0;
        com.didi.comlab.horcrux.chat.message.vm.BaseMessageViewModel vm = mVm;

        if ((dirtyFlags & 0x7L) != 0) {



                // For example, a change to checked alone leaves the flags at 0x2, and 0x2 & 0x5 is
                // 0, so these fourteen reads are skipped.
                if ((dirtyFlags & 0x5L) != 0 && vm != null) {
                    // read vm.checkboxVisibility
                    vmCheckboxVisibility = vm.getCheckboxVisibility();
                    // read vm.authorStatusText
                    vmAuthorStatusText = vm.getAuthorStatusText();
                    // read vm.authorUserStatusVisibility
                    vmAuthorUserStatusVisibility = vm.getAuthorUserStatusVisibility();
                    // read vm.authorRobotFlagVisibility
                    vmAuthorRobotFlagVisibility = vm.getAuthorRobotFlagVisibility();
                    // read vm.followVisibility
                    vmFollowVisibility = vm.getFollowVisibility();
                    // read vm.authorDisplayName
                    vmAuthorDisplayName = vm.getAuthorDisplayName();
                    // read vm.authorDisplayNameVisibility
                    vmAuthorDisplayNameVisibility = vm.getAuthorDisplayNameVisibility();
                    // read vm.onAuthorAvatarClickListener
                    vmOnAuthorAvatarClickListener = vm.getOnAuthorAvatarClickListener();
                    // read vm.authorFlagText
                    vmAuthorFlagText = vm.getAuthorFlagText();
                    // read vm.avatarUrl
                    vmAvatarUrl = vm.getAvatarUrl();
                    // read vm.onAuthorAvatarLongClickListener
                    vmOnAuthorAvatarLongClickListener = vm.getOnAuthorAvatarLongClickListener();
                    // read vm.authorFlagIcon
                    vmAuthorFlagIcon = vm.getAuthorFlagIcon();
                    // read vm.authorUserFlagVisibility
                    vmAuthorUserFlagVisibility = vm.getAuthorUserFlagVisibility();
                    // read vm.avatarVisibility
                    vmAvatarVisibility = vm.getAvatarVisibility();
                }
                // Read on any dirty bit, so the checkbox shows the current value after every pass.
                if (vm != null) {
                    // read vm.checked
                    vmChecked = vm.getChecked();
                }
        }
        // Uses the same mask as the reads above, so only values that were just read are written.
        if ((dirtyFlags & 0x5L) != 0) {

            this.clItemFlag.setVisibility(vmAuthorRobotFlagVisibility);
            this.itemAvatar.setOnClickListener(vmOnAuthorAvatarClickListener);
            this.itemAvatar.setOnLongClickListener(vmOnAuthorAvatarLongClickListener);
            // The avatar URL goes through a project helper rather than a plain setter, and a null
            // URL is passed on as null.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseAvatarUrl(this.itemAvatar, vmAvatarUrl);
            this.itemAvatar.setVisibility(vmAvatarVisibility);
            this.itemCheckbox.setVisibility(vmCheckboxVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemDisplayName, vmAuthorDisplayName);
            this.itemDisplayName.setVisibility(vmAuthorDisplayNameVisibility);
            this.itemFollow.setVisibility(vmFollowVisibility);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setImageFromRes(this.ivFlagIcon, vmAuthorFlagIcon);
            // The same flag text feeds both tvFlagText and tvUserFlag; the visibilities of the
            // robot-flag container and of tvUserFlag are set separately.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFlagText, vmAuthorFlagText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserFlag, vmAuthorFlagText);
            this.tvUserFlag.setVisibility(vmAuthorUserFlagVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvUserStatus, vmAuthorStatusText);
            this.tvUserStatus.setVisibility(vmAuthorUserStatusVisibility);
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Written on every pass that has any bit set; with a null view model the checkbox ends
            // up unchecked.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemCheckbox, vmChecked);
        }
        // Runs only on a full invalidation, and each view receives its own fixed size arguments.
        if ((dirtyFlags & 0x4L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemDisplayName, 12, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvFlagText, 9, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvUserFlag, 9, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvUserStatus, 10, 1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.checked
        flag 2 (0x4L): null
    flag mapping end*/
}
