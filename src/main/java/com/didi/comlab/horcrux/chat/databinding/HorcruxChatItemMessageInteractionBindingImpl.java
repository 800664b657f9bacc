/*
 * Binds a MessageItemInteractionViewModel to a chat message row and forwards the same model to an
 * included child binding for horcrux_chat_item_view_interaction. setVm registers the model in slot
 * 0 and marks it dirty, while onChangeVm turns checked and loadingVisibility changes into bits of
 * their own. executeBindings reads only the getters those bits select and writes the views. It
 * then passes the model down with mboundView8.setVm and runs the child's bind pass. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each act on both this binding and the child, so the two
 * stay in step.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.comlab.horcrux.chat.BR;

public class HorcruxChatItemMessageInteractionBindingImpl extends HorcruxChatItemMessageInteractionBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirteen binding slots. The view at slot 8 includes the child layout, whose binding is
        // stored in slot 11, and item_root is found by id into slot 12 rather than by tag.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(8, new String[] {"horcrux_chat_item_view_interaction"}, new int[] {11}, new int[] {com.didi.comlab.horcrux.chat.R.layout.horcrux_chat_item_view_interaction});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.didi.comlab.horcrux.chat.R.id.item_root, 12);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Included child binding taken from bindings[11]; bindings[8] itself is itemContainer, the
     * view the child layout is included into.
     */
    @NonNull
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewInteractionBinding mboundView8;
    /**
     * Container whose visibility follows vm.getLoadingVisibility() alone.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView9;
    /**
     * Bits follow the flag mapping at the end: 0x1 model, 0x2 checked, 0x4 loadingVisibility, 0x8
     * full invalidation.
     */
    @NonNull
    private long mDirtyFlags = -1L;

    public HorcruxChatItemMessageInteractionBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageInteractionBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are cast by slot index in the superclass constructor's parameter order. itemRoot
        // comes from slot 12, the id-mapped view, and is the one field not given setTag(null)
        // below.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.CheckBox) bindings[2]
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[8]
            , (android.widget.TextView) bindings[4]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemTopDecorationView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[7]
            );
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
        this.mboundView8 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewInteractionBinding) bindings[11];
        // Marks this binding as the child's container, so the child's rebind requests are routed
        // through this row's binding.
        setContainedBinding(this.mboundView8);
        this.mboundView9 = (android.widget.FrameLayout) bindings[9];
        this.mboundView9.setTag(null);
        this.tvFlagText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 lies in every mask below (0x9, 0xb, 0xd, 0x8), so the first pass writes
                // every view, including the text sizes that nothing else triggers.
                mDirtyFlags = 0x8L;
        }
        // The child keeps its own flags, so it must be invalidated separately to be rebound as
        // well.
        mboundView8.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending for the row, so callers that flush this
        // binding also flush the child.
        if (mboundView8.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // vm is the only variable declared for this layout; other ids return false.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel Vm) {
        // Subscribes to the new model's property changes in slot 0, so checked and
        // loadingVisibility updates arrive through onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // 0x1 is in every model-dependent mask, so a new model rereads every getter and hands
            // the model to the child.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the same owner to the included child binding.
        mboundView8.setLifecycleOwner(lifecycleOwner);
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
        // checked and loadingVisibility get their own bits, so a change to either touches one
        // view. Any other property id returns false and triggers nothing, because the remaining
        // getters are reread only on 0x1 or 0x8.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taken and cleared under the lock, so a change during this pass sets a new bit and is
            // not lost.
            mDirtyFlags = 0;
        }
        // With vm null these defaults are written: 0 is View.VISIBLE, false unchecks the checkbox,
        // and null is passed for texts, listeners and the avatar url.
        android.view.View.OnLongClickListener vmOnAuthorAvatarLongClickListener = null;
        int vmCheckboxVisibility = 0;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemInteractionViewModel vm = mVm;
        int vmAuthorFlagIcon = 0;
        int vmAuthorRobotFlagVisibility = 0;
        boolean vmChecked = false;
        int vmAuthorDisplayNameVisibility = 0;
        java.lang.String vmCreatedTime = null;
        java.lang.CharSequence vmAuthorFlagText = null;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;
        java.lang.String vmAvatarUrl = null;
        int vmLoadingVisibility = 0;
        java.lang.String vmAuthorDisplayName = null;
        android.view.View.OnClickListener vmOnAuthorAvatarClickListener = null;

        // 0xb is 0x8|0x2|0x1. For example, after a checked change alone (0x2), this block and the
        // setChecked write run, while 0x2 misses 0xd and 0x9, so nothing else is touched.
        if ((dirtyFlags & 0xbL) != 0) {

                    if (vm != null) {
                        // read vm.getChecked()
                        vmChecked = vm.getChecked();
                    }
        }
        if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.getLoadingVisibility()
                        vmLoadingVisibility = vm.getLoadingVisibility();
                    }
        }
        // Mask 0x9 means the model was set or everything was invalidated; these properties have no
        // change bits, so this is the only time they are reread.
        if ((dirtyFlags & 0x9L) != 0) {

                    if (vm != null) {
                        // read vm.getCheckboxVisibility()
                        vmCheckboxVisibility = vm.getCheckboxVisibility();
                        // read vm.getAuthorRobotFlagVisibility()
                        vmAuthorRobotFlagVisibility = vm.getAuthorRobotFlagVisibility();
                        // read vm.getAuthorDisplayName()
                        vmAuthorDisplayName = vm.getAuthorDisplayName();
                        // read vm.getOnContainerLongClickListener()
                        vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                        // read vm.getAuthorDisplayNameVisibility()
                        vmAuthorDisplayNameVisibility = vm.getAuthorDisplayNameVisibility();
                        // read vm.getOnAuthorAvatarClickListener()
                        vmOnAuthorAvatarClickListener = vm.getOnAuthorAvatarClickListener();
                        // read vm.getAuthorFlagText()
                        vmAuthorFlagText = vm.getAuthorFlagText();
                        // read vm.getAvatarUrl()
                        vmAvatarUrl = vm.getAvatarUrl();
                        // read vm.getCreatedTime()
                        vmCreatedTime = vm.getCreatedTime();
                        // read vm.getOnAuthorAvatarLongClickListener()
                        vmOnAuthorAvatarLongClickListener = vm.getOnAuthorAvatarLongClickListener();
                        // read vm.getAuthorFlagIcon()
                        vmAuthorFlagIcon = vm.getAuthorFlagIcon();
                    }
        }
        if ((dirtyFlags & 0xbL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemCheckbox, vmChecked);
        }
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
            // Hands the same model to the child; the child's own pass is run by executeBindingsOn
            // at the end of this method.
            this.mboundView8.setVm(vm);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvFlagText, vmAuthorFlagText);
        }
        // Only the invalidation bit triggers this, so the fixed text sizes are applied after
        // construction or invalidateAll, not on model changes.
        if ((dirtyFlags & 0x8L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemDisplayName, 12, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTopDecoration, 10, 1);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.tvFlagText, 9, 1);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // Mask 0xd reacts to loadingVisibility, a new model or full invalidation, independent
            // of the checkbox and author fields.
            this.mboundView9.setVisibility(vmLoadingVisibility);
        }
        // Runs the child's bind pass within this one, after the model was handed over above.
        executeBindingsOn(mboundView8);
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.checked
        flag 2 (0x4L): vm.loadingVisibility
        flag 3 (0x8L): null
    flag mapping end*/
}
