/*
 * Connects a repost picker screen to a RepostPickerViewModel, giving the list its adapter and the
 * toolbar's start button the model's back listener. The constructor maps a 4-slot array, passes
 * the three typed views up and queues the first rebind through invalidateAll. setVm and a BR._all
 * notice from the model set dirty bit 0x1. executeBindings takes and clears the flags under the
 * lock, then applies the adapter and listener when bit 0x1 or 0x2 is set.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityRepostPickerBindingImpl
        extends HorcruxChatActivityRepostPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The progress bar has no binding expression, so it is found by id and placed in slot 3.
        // Nothing in executeBindings touches it.
        sViewsWithIds.put(R.id.progress_bar, 3);
    }

    @NonNull
    private final ConstraintLayout mboundView0;

    /**
     * Bit 0x1 means the model changed and bit 0x2 means a full invalidation. The initial all-bits
     * value is replaced with 0x2 by the constructor.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityRepostPickerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: root 0, toolbar 1, list 2 and progress bar 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityRepostPickerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 counts the one observed field, the view model under id 0. The casts must follow
        // the base constructor's order of progress bar, list, toolbar.
        super(bindingComponent, root, 1
                , (ProgressBar) bindings[3]
                , (RecyclerView) bindings[2]
                , (CommonToolbar) bindings[1]
        );
        // Tags are cleared only on views found through them; the progress bar, found by id, is
        // left alone.
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.recyclerView.setTag(null);
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwriting instead of OR-ing is harmless, because both bits lead to the same work
            // in executeBindings.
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than BR.vm returns false, meaning the layout has no such variable.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.message.repost.RepostPickerViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.horcrux.chat.message.repost.RepostPickerViewModel Vm) {
        // Re-targets the observer for field 0 to the new model before storing it and queuing a
        // rebind.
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
                return onChangeVm((com.didi.comlab.horcrux.chat.message.repost.RepostPickerViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(com.didi.comlab.horcrux.chat.message.repost.RepostPickerViewModel object, int fieldId) {
        // Only a whole-object change marks the binding dirty; single-property notices return
        // false.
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
            // Taking and resetting the flags in one locked step keeps changes made during binding
            // for the next pass.
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener vmOnBackClick = null;
        com.didi.comlab.horcrux.chat.message.repost.RepostPickerRecyclerAdapter vmAdapter = null;
        com.didi.comlab.horcrux.chat.message.repost.RepostPickerViewModel vm = mVm;

        // With a null vm, both locals stay null, so the list loses its adapter and the toolbar
        // gets a null listener.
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
            // The back listener goes through the app's helper for the toolbar's start-side click,
            // not through setOnClickListener.
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnBackClick);
        }
    }
}
