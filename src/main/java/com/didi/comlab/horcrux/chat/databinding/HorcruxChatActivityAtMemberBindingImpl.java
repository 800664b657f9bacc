/*
 * Wires the at-member screen to its AtMemberViewModel. The constructor resolves fifteen view slots
 * and requests a full bind. setVm stores the model, registers it as observed field 0 and requests
 * a rebind; executeBindings then copies the model's title, click listeners, adapter and at-all
 * visibility onto the views. Dirty state lives in mDirtyFlags and is guarded by this: writers set
 * bits under the lock, and executeBindings takes a snapshot and resets it to zero under the lock,
 * then works only from the snapshot. Change events from the model arrive through onFieldChange,
 * which reacts only to BR._all notifications.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityAtMemberBindingImpl extends HorcruxChatActivityAtMemberBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 7 to 14 are views used only as fields; slots 0 to 6 are not listed here, and slots
        // 1 to 6 are the views that receive values in executeBindings.
        sViewsWithIds.put(R.id.progress_bar, 7);
        sViewsWithIds.put(R.id.toolbar, 8);
        sViewsWithIds.put(R.id.search_bar, 9);
        sViewsWithIds.put(R.id.tv_member_count, 10);
        sViewsWithIds.put(R.id.slide, 11);
        sViewsWithIds.put(R.id.loadingView, 12);
        sViewsWithIds.put(R.id.tv_selected_count, 13);
        sViewsWithIds.put(R.id.btn_confirm, 14);
    }
    // bit 0: vm changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityAtMemberBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots, one more than the highest index (14) used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityAtMemberBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observed field, the vm, at local slot 0. For example, bindings[14] becomes btnConfirm
        // and bindings[3] toolbarItemAdd, matching the parent's parameter order.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[14]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ProgressBar) bindings[12]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (com.didi.comlab.horcrux.chat.view.SearchBarView) bindings[9]
            , (com.didi.comlab.dim.common.widget.contact.HintSideBar) bindings[11]
            , (androidx.appcompat.widget.Toolbar) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[13]
            );
        // Clears binding markers on the tagged views so that they carry no leftover tag values
        // after mapping.
        this.bottomWrapper.setTag(null);
        this.llPeople.setTag(null);
        this.root.setTag(null);
        this.rvAt.setTag(null);
        this.toolbarItemAdd.setTag(null);
        this.toolbarItemCancel.setTag(null);
        this.toolbarItemTitle.setTag(null);
        setRootTag(root);
        // Marks a full rebind so the first executeBindings applies the (possibly null) model's
        // values even if setVm is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, which drops a pending 0x1; nothing is lost, because
                // executeBindings tests both bits together with mask 0x3.
                mDirtyFlags = 0x2L;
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
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.vm is accepted; any other id returns false and changes nothing. A value that is
        // not an AtMemberViewModel makes the cast throw.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberViewModel Vm) {
        // Moves the change listener from the previous model to this one (or drops it when Vm is
        // null), so the model's later notifications reach onFieldChange with localFieldId 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that vm changed, then schedules executeBindings to pick
        // up bit 0x1.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // 0 is the only slot registered, the one used in setVm.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberViewModel Vm, int fieldId) {
        // Returning true makes the base class schedule a rebind. Single-property notifications
        // return false and are ignored, so the model must signal BR._all for the views to refresh.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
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
            mDirtyFlags = 0;
        }
        // Defaults for a null vm: null title, listeners and adapter, and visibility 0, which is
        // View.VISIBLE.
        java.lang.String vmTitle = null;
        int vmAtAllVisibility = 0;
        android.view.View.OnClickListener vmOnClickCancel = null;
        com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberViewModel vm = mVm;
        android.view.View.OnClickListener vmOnClickConfirm = null;
        com.didi.comlab.horcrux.chat.message.input.editer.at.AtMemberRecyclerAdapter vmAdapter = null;
        android.view.View.OnClickListener vmOnClickBottom = null;

        // Mask 0x3 covers both bits, so a vm change and a full invalidation both reread every
        // getter.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null vm the defaults remain, so the views get cleared click listeners, a
                // null adapter and null title text, and llPeople is shown.
                if (vm != null) {
                    // read vm.onClickCancel
                    vmOnClickCancel = vm.getOnClickCancel();
                    // read vm.title
                    vmTitle = vm.getTitle();
                    // read vm.onClickConfirm
                    vmOnClickConfirm = vm.getOnClickConfirm();
                    // read vm.atAllVisibility
                    vmAtAllVisibility = vm.getAtAllVisibility();
                    // read vm.adapter
                    vmAdapter = vm.getAdapter();
                    // read vm.onClickBottom
                    vmOnClickBottom = vm.getOnClickBottom();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.bottomWrapper.setOnClickListener(vmOnClickBottom);
            // The value goes straight to setVisibility, so the model must supply VISIBLE,
            // INVISIBLE or GONE.
            this.llPeople.setVisibility(vmAtAllVisibility);
            this.rvAt.setAdapter(vmAdapter);
            this.toolbarItemAdd.setOnClickListener(vmOnClickConfirm);
            this.toolbarItemCancel.setOnClickListener(vmOnClickCancel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarItemTitle, vmTitle);
        }
    }
}
