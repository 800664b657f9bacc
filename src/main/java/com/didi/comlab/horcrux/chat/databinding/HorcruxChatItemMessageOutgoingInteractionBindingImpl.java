/*
 * Binds the outgoing interaction row to a MessageItemInteractionViewModel, using four dirty bits:
 * a new or wholly changed view model (0x1), its checked property (0x2), its loadingVisibility
 * property (0x4), and full invalidation (0x8). onChangeVm turns notifications from the observed
 * view model into these bits. executeBindings clears them under the lock, calls the getters whose
 * masks match and writes the avatar, name, time, flag, checkbox and loading frame. Only full
 * invalidation applies the fixed text sizes. There are no included layouts, so invalidation and
 * the pending check cover this binding alone.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageOutgoingInteractionBindingImpl extends HorcruxChatItemMessageOutgoingInteractionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // No sub-layouts are included in this row.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // item_root has no binding expression, so it is located by its id and placed in slot 11,
        // the last of the 12 slots.
        sViewsWithIds.put(com.didi.comlab.horcrux.chat.R.id.item_root, 11);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Frame in slot 9 whose visibility follows vm.loadingVisibility.
     */
    private final android.widget.FrameLayout mboundView9;


    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.checked
        flag 2 (0x4L): vm.loadingVisibility
        flag 3 (0x8L): invalidate all
    flag mapping end*/
    private long mDirtyFlags = -1L;

    public HorcruxChatItemMessageOutgoingInteractionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // 12 slots: 0 to 10 are found through binding tags and 11 through the item_root id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private HorcruxChatItemMessageOutgoingInteractionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.CheckBox) bindings[2]
                , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[8]
                , (android.widget.TextView) bindings[4]
                , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[11]
                , (android.widget.TextView) bindings[10]
                , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[7]
                );
        // itemRoot is not cleared here because it was located by id, not by a binding tag.
        this.clItemFlag.setTag(null);
        this.itemAvatar.setTag(null);
        this.itemCheckbox.setTag(null);
        this.itemContainer.setTag(null);
        this.itemDisplayName.setTag(null);
        this.itemTime.setTag(null);
        this.itemTopDecoration.setTag(null);
        this.ivFlagIcon.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView9 = (android.widget.FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.tvFlagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x8 alone triggers every block in executeBindings, because each mask includes it.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no children, the dirty flags alone decide whether work is pending.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted; other ids return false, and a value of the wrong type fails the
        // cast.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel Vm) {
        // Moves the observer at local field 0 to the new view model, so its checked and
        // loadingVisibility notifications reach onChangeVm.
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
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel Vm, int fieldId) {
        // A whole-object notification sets 0x1, which rereads every getter. checked and
        // loadingVisibility set narrower bits, so only their own view is touched.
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
        else if (fieldId == BR.loadingVisibility) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other property id is ignored and returns false. For example, a changed avatarUrl
        // alone is not shown until an _all notification or setVm.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copy and clear in one locked step, so notifications arriving during binding set bits
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int vmCheckboxVisibility = 0;
        java.lang.String vmAuthorDisplayName = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel vm = mVm;
        android.view.View.OnLongClickListener vmOnAuthorAvatarLongClickListener = null;
        int vmLoadingVisibility = 0;
        boolean vmChecked = false;
        android.view.View.OnClickListener vmOnAuthorAvatarClickListener = null;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        int vmAuthorRobotFlagVisibility = 0;
        int vmAuthorDisplayNameVisibility = 0;
        int vmAuthorFlagIcon = 0;
        java.lang.String vmCreatedTime = null;
        java.lang.CharSequence vmAuthorFlagText = null;
        java.lang.String vmAvatarUrl = null;

        // 0xf means at least one bit is set; otherwise every value keeps its default and only the
        // blocks below decide what is written.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0x9 is a new view model (0x1) or full invalidation (0x8); only then are the getters
            // without their own bit read.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (vm != null) {
                        // read vm.checkboxVisibility
                        vmCheckboxVisibility = vm.getCheckboxVisibility();
                        // read vm.authorRobotFlagVisibility
                        vmAuthorRobotFlagVisibility = vm.getAuthorRobotFlagVisibility();
                        // read vm.authorDisplayName
                        vmAuthorDisplayName = vm.getAuthorDisplayName();
                        // read vm.onContainerLongClickListener
                        vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                        // read vm.authorDisplayNameVisibility
                        vmAuthorDisplayNameVisibility = vm.getAuthorDisplayNameVisibility();
                        // read vm.onAuthorAvatarClickListener
                        vmOnAuthorAvatarClickListener = vm.getOnAuthorAvatarClickListener();
                        // read vm.authorFlagText
                        vmAuthorFlagText = vm.getAuthorFlagText();
                        // read vm.avatarUrl
                        vmAvatarUrl = vm.getAvatarUrl();
                        // read vm.createdTime
                        vmCreatedTime = vm.getCreatedTime();
                        // read vm.onAuthorAvatarLongClickListener
                        vmOnAuthorAvatarLongClickListener = vm.getOnAuthorAvatarLongClickListener();
                        // read vm.authorFlagIcon
                        vmAuthorFlagIcon = vm.getAuthorFlagIcon();
                    }
            }
            // 0xb rereads checked on 0x1, 0x2 or 0x8. After only a checked notification the flags
            // are 0x2: 0x2 & 0x9 is 0, so the avatar and text blocks are skipped, while 0x2 & 0xb
            // is not 0, so only the checkbox is updated.
            if ((dirtyFlags & 0xbL) != 0) {

                    if (vm != null) {
                        // read vm.checked
                        vmChecked = vm.getChecked();
                    }
            }
            // 0xd rereads loadingVisibility on 0x1, 0x4 or 0x8, just as 0xb does for checked.
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.loadingVisibility
                        vmLoadingVisibility = vm.getLoadingVisibility();
                    }
            }
        }
        // With a null view model every visibility here stays 0, which is View.VISIBLE, so the
        // flag, checkbox and name are shown while the texts and listeners are set to null.
        if ((dirtyFlags & 0x9L) != 0) {

            this.clItemFlag.setVisibility(vmAuthorRobotFlagVisibility);
            this.itemAvatar.setOnClickListener(vmOnAuthorAvatarClickListener);
            this.itemAvatar.setOnLongClickListener(vmOnAuthorAvatarLongClickListener);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.parseAvatarUrl(this.itemAvatar, vmAvatarUrl);
            this.itemCheckbox.setVisibility(vmCheckboxVisibility);
            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemDisplayName, vmAuthorDisplayName);
            this.itemDisplayName.setVisibility(vmAuthorDisplayNameVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setImageFromRes(this.ivFlagIcon, vmAuthorFlagIcon);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFlagText, vmAuthorFlagText);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // A null view model leaves vmChecked false, which unchecks the box.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemCheckbox, vmChecked);
        }
        // Only full invalidation applies the dynamic text sizes, using the fixed arguments shown
        // for each text view.
        if ((dirtyFlags & 0x8L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemDisplayName, 12, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvFlagText, 9, 1);
        }
        // Reached on 0x1, 0x4 or 0x8; after a loadingVisibility notification alone, this is the
        // only view written.
        if ((dirtyFlags & 0xdL) != 0) {

            this.mboundView9.setVisibility(vmLoadingVisibility);
        }
    }
}
