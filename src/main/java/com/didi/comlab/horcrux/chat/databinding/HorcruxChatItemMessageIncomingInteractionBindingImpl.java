/*
 * Binds a MessageItemInteractionViewModel to the incoming interaction message row. setVm stores
 * the model and observes it, onFieldChange turns its property events into bits in mDirtyFlags, and
 * executeBindings later re-reads only the getters whose bits are set and pushes the values onto
 * the views. Four bits are used: 0x1 for a new or wholly changed model, 0x2 for checked, 0x4 for
 * loadingVisibility and 0x8 for the one-time text-size setup queued by invalidateAll. The flags
 * are read and cleared under the object's lock, so a change that arrives during a rebind is kept
 * for the next pass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemMessageIncomingInteractionBindingImpl extends HorcruxChatItemMessageIncomingInteractionBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only item_root is found by id rather than by binding tag; it lands in slot 11 of the
        // bindings array, which is why mapBindings is asked for 12 slots.
        sViewsWithIds.put(R.id.item_root, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView9;

    public HorcruxChatItemMessageIncomingInteractionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 12-slot array, slots 0 to 10 from the
        // views' binding tags and slot 11 from sViewsWithIds; the private constructor then picks
        // each view out by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingInteractionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, matching the single vm registration at id
        // 0; the casts must stay in the parameter order the superclass constructor expects.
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
        // Clearing the tags removes the markers mapBindings used to locate these views, so no view
        // keeps a binding tag once bound.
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
        // Links the root view back to this binding, so a later bind on the same view finds this
        // instance instead of building another.
        setRootTag(root);
        // Queues the first pass, so the text sizes are applied even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing leaves only the 0x8 bit, yet every view is still
                // refreshed: the masks 0x9, 0xb and 0xd tested in executeBindings all include 0x8.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's own flags are checked, since the row has no included child
            // bindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any other variable id returns false, so the caller can tell the variable does not belong
        // to this layout.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel Vm) {
        // Moves the observer at local id 0 from the previous model to the new one, or drops it for
        // null, so events from an old model stop marking this row dirty.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // The 0x1 bit passes all three masks in executeBindings, so a new model refreshes
            // every model-driven view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        // Schedules executeBindings instead of running it now, so several setter calls coalesce
        // into one pass.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field id 0 is the model registered in setVm; it is the only id this binding uses.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel Vm, int fieldId) {
        // BR._all means every property may have changed, so the whole-model bit is set; checked
        // and loadingVisibility get their own bits so only the checkbox or the loading frame is
        // refreshed. Returning true asks for a rebind.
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
        // Changes to any other property are ignored; those getters are re-read only when the whole
        // model changes.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshotting and zeroing under the lock means a bit set by another thread after this
            // point causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when vm is null: null text and listeners,
        // visibility 0, icon 0 and unchecked.
        java.lang.String vmAuthorDisplayName = null;
        java.lang.String vmAvatarUrl = null;
        int vmCheckboxVisibility = 0;
        int vmAuthorFlagIcon = 0;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        java.lang.CharSequence vmAuthorFlagText = null;
        int vmAuthorRobotFlagVisibility = 0;
        android.view.View.OnLongClickListener vmOnAuthorAvatarLongClickListener = null;
        int vmLoadingVisibility = 0;
        java.lang.String vmCreatedTime = null;
        boolean vmChecked = false;
        android.view.View.OnClickListener vmOnAuthorAvatarClickListener = null;
        int vmAuthorDisplayNameVisibility = 0;

        com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel vm = mVm;

        // 0xf is the union of all four bits, and each inner mask pairs one property bit with 0x1
        // and 0x8. Example: after only checked changes, dirtyFlags is 0x2, so 0x2 & 0xb is nonzero
        // and only vm.checked is read and the checkbox set, while the 0x9 and 0xd blocks are
        // skipped.
        if ((dirtyFlags & 0xfL) != 0) {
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
            if ((dirtyFlags & 0xbL) != 0) {
                    if (vm != null) {
                        // read vm.checked
                        vmChecked = vm.getChecked();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {
                    if (vm != null) {
                        // read vm.loadingVisibility
                        vmLoadingVisibility = vm.getLoadingVisibility();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x9L) != 0) {

            // Applies everything read in the 0x9 block; a null vm clears the listeners and texts
            // here.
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

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemCheckbox, vmChecked);
        }
        // This block runs only after invalidateAll, because no other path sets 0x8; the size
        // arguments are fixed and do not depend on the model.
        if ((dirtyFlags & 0x8L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemDisplayName, 12, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvFlagText, 9, 1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // mboundView9 is the frame whose visibility follows loadingVisibility; it is refreshed
            // on a new model or when that property alone changes.
            this.mboundView9.setVisibility(vmLoadingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.checked
        flag 2 (0x4L): vm.loadingVisibility
        flag 3 (0x8L): null
    flag mapping end*/
}
