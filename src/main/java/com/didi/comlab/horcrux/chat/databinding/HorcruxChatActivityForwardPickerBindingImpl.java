/*
 * Binds the forward picker screen to a ForwardPickerViewModel. The constructor finds the views,
 * and setVm stores the model and marks it dirty. executeBindings later copies the model's adapter
 * into the RecyclerView and its back-click listener onto the toolbar. A long bit mask shared by
 * the methods records what needs rebinding, and each read or write of it holds the object's lock.
 * Changes reported by the model arrive through onFieldChange and set the same bit, so both paths
 * end in one executeBindings pass.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.forward.ForwardPickerAdapter;
import com.didi.comlab.horcrux.chat.message.forward.ForwardPickerViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityForwardPickerBindingImpl extends HorcruxChatActivityForwardPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The progress bar has no binding expression, so it is found by its view id and placed in
        // slot 3 of the bindings array.
        sViewsWithIds.put(R.id.progress_bar, 3);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    public HorcruxChatActivityForwardPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: 0 is the root layout, 1 the toolbar, 2 the RecyclerView and 3 the progress
        // bar, matching the casts in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityForwardPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; only slot 0, which holds the view model, is
        // used.
        super(bindingComponent, root, 1
                , (ProgressBar) bindings[3]
                , (RecyclerView) bindings[2]
                , (CommonToolbar) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Clears the tags that mapBindings read to place these views into the array.
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Sets flag 0x2 and schedules the first bind, so the views get values even if setVm is
        // never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing, which replaces the all-ones start value of mDirtyFlags;
            // 0x2 still falls inside the 0x3 mask that executeBindings tests.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((ForwardPickerViewModel) variable);
        } else {
            variableSet = false;
        }
        // False tells the caller that the id does not belong to this layout.
        return variableSet;
    }

    public void setVm(@Nullable ForwardPickerViewModel Vm) {
        // Moves observable slot 0 to the new model, so that model's change events reach
        // onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((ForwardPickerViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(ForwardPickerViewModel Vm, int fieldId) {
        // Only a whole-object change sets the dirty bit; a change to one property returns false
        // and causes no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags under the lock means a change that arrives during
            // binding sets fresh bits and schedules another pass instead of being lost.
            mDirtyFlags = 0;
        }
        ForwardPickerViewModel vm = mVm;
        android.view.View.OnClickListener vmOnBackClick = null;
        ForwardPickerAdapter vmAdapter = null;

        // With a null model the locals stay null, so the RecyclerView loses its adapter and the
        // toolbar gets a null listener. Example: after setVm the flags are 0x1, and 0x1 & 0x3 is
        // nonzero, so both the reads and the writes run.
        if ((dirtyFlags & 0x3L) != 0) {



                if (vm != null) {
                    // read vm.onBackClick
                    vmOnBackClick = vm.getOnBackClick();
                    // read vm.adapter
                    vmAdapter = vm.getAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            this.recyclerView.setAdapter(vmAdapter);
            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnBackClick);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
