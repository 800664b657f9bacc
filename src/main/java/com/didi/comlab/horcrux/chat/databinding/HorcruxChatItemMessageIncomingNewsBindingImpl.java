/*
 * Binds an incoming news message row to a MessageItemNewsViewModel. The view model's checkbox
 * visibility, checked state, created time and container long-click listener are copied onto the
 * row's views, and the same view model is passed to three included layouts: reaction, repost title
 * and news. setVm and onChangeVm record what changed as bits in mDirtyFlags and request a rebind.
 * executeBindings later snapshots and clears those bits under the instance lock, updates only the
 * views whose bits are set, then runs the nested bindings. invalidateAll runs once at the end of
 * construction and marks everything dirty, so the first pass fills every view.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemMessageIncomingNewsBindingImpl extends HorcruxChatItemMessageIncomingNewsBinding  {

    // IncludedLayouts
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the 8 slots of the bindings array that mapBindings fills. Each setIncludes call
        // names the parent slot, the include tags, the slots the nested bindings land in and their
        // layout resources.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The reaction layout sits inside slot 2, the MessageItemView passed as itemRoot, and its
        // binding is stored in slot 7.
        sIncludes.setIncludes(2, new String[]{"horcrux_chat_item_view_reaction"}, new int[]{7},
                new int[]{R.layout.horcrux_chat_item_view_reaction});
        // Inside slot 3, the MessageContainerView passed as itemContainer, the repost title and
        // news layouts are included; their bindings land in slots 5 and 6, which the constructor
        // reads back into mboundView3 and mboundView31.
        sIncludes.setIncludes(3, new String[]{"horcrux_chat_item_view_repost_title", "horcrux_chat_item_view_news"},
                new int[]{5, 6},
                new int[]{R.layout.horcrux_chat_item_view_repost_title, R.layout.horcrux_chat_item_view_news});
        // No view is found by id alone, so mapBindings gets null here and fills the array only
        // from tagged views and included layouts.
        sViewsWithIds = null;
    }
    // Views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Each nested binding is registered with setContainedBinding in the constructor and receives
     * this row's view model in executeBindings.
     */
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding mboundView2;
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding mboundView3;
    private final com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewNewsBinding mboundView31;

    /**
     * mapBindings walks root once and returns the 8-slot array, with views in slots 0 to 4 and
     * nested bindings in slots 5 to 7; the private constructor unpacks it.
     */
    public HorcruxChatItemMessageIncomingNewsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @Nullable View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemMessageIncomingNewsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 matches the single observable this binding registers: the view
        // model, at local field id 0 in setVm.
        super(bindingComponent, root, 1
            , (android.widget.CheckBox) bindings[1]
            , (com.didi.comlab.horcrux.chat.view.MessageContainerView) bindings[3]
            , (com.didi.comlab.horcrux.chat.message.view.MessageItemView) bindings[2]
            , (android.widget.TextView) bindings[4]
            );
        // Once a view is held in a field, its tag is cleared.
        this.itemCheckbox.setTag(null);
        this.itemContainer.setTag(null);
        this.itemRoot.setTag(null);
        this.itemTime.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewReactionBinding) bindings[7];
        setContainedBinding(this.mboundView2);
        this.mboundView3 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewRepostTitleBinding) bindings[5];
        setContainedBinding(this.mboundView3);
        this.mboundView31 = (com.didi.comlab.horcrux.chat.databinding.HorcruxChatItemViewNewsBinding) bindings[6];
        setContainedBinding(this.mboundView31);
        // Stores this binding on the root view, so a later bind on the same root can find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 0x4, the flag with no observable behind it. The vm blocks in
        // executeBindings test masks 0x5 and 0x7, which include 0x4, so this one bit refreshes
        // everything: 0x4 & 0x5 = 0x4 reads the vm, and 0x4 & 0x4 applies the text size.
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Each include is invalidated as well, then one rebind is scheduled for this row.
        mboundView3.invalidateAll();
        mboundView31.invalidateAll();
        mboundView2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any dirty bit or any include still has its own; the checks
        // stop at the first true.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        if (mboundView31.hasPendingBindings()) {
            return true;
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true only for BR.vm. For that id, a non-null object of another type makes the
        // cast throw ClassCastException.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel Vm) {
        // Moves the change listener onto Vm at local field 0, so later notifications from Vm reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 means the view model was replaced; both the 0x5 and 0x7 masks include it, so
            // every vm-derived value is re-read.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Includes get the same owner, so their lifecycle-aware observations follow this row.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
        mboundView31.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0, the view model, is the only registration; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel Vm, int fieldId) {
        // BR._all is a general change, so bit 0x1 refreshes every vm-derived view.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // A change to checked alone sets bit 0x2. With dirty = 0x2, 0x2 & 0x5 = 0 leaves
        // visibility, time and listeners alone, while 0x2 & 0x7 = 0x2 re-applies the checked
        // state.
        if (fieldId == BR.checked) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Other property ids return false, so no rebind follows.
        return false;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The lock makes the snapshot and the clear happen together, so a change arriving during
        // this pass sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when vm is null: unchecked, visibility 0 (View.VISIBLE), no time text and
        // no long-click listener.
        boolean vmChecked = false;
        int vmCheckboxVisibility = 0;
        java.lang.String vmCreatedTime = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemNewsViewModel vm = mVm;
        com.didi.comlab.horcrux.chat.view.MessageContainerView.LongClickListener vmOnContainerLongClickListener = null;

        if ((dirtyFlags & 0x5L) != 0) {



                if (vm != null) {
                    // read vm.checkboxVisibility
                    vmCheckboxVisibility = vm.getCheckboxVisibility();
                    // read vm.createdTime
                    vmCreatedTime = vm.getCreatedTime();
                    // read vm.onContainerLongClickListener
                    vmOnContainerLongClickListener = vm.getOnContainerLongClickListener();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {



                if (vm != null) {
                    // read vm.checked
                    vmChecked = vm.getChecked();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The CompoundButton adapter calls setChecked only when the checkbox state differs.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.itemCheckbox, vmChecked);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            this.itemCheckbox.setVisibility(vmCheckboxVisibility);
            this.itemContainer.setLongClickListener(vmOnContainerLongClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime, vmCreatedTime);
            // Included layouts receive the same view model, possibly null, whenever the vm bit or
            // the full-refresh bit is set.
            this.mboundView2.setVm(vm);
            this.mboundView3.setVm(vm);
            this.mboundView31.setVm(vm);
        }
        if ((dirtyFlags & 0x4L) != 0) {

            // Runs only when bit 0x4 is set, which happens at construction and after
            // invalidateAll, never on a view model change.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTime, 10, 1);
        }
        // Nested passes run after vm was pushed above, so they render the current view model in
        // this same pass.
        executeBindingsOn(mboundView3);
        executeBindingsOn(mboundView31);
        executeBindingsOn(mboundView2);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.checked
        flag 2 (0x4L): null
    flag mapping end*/
}
