package com.didi.comlab.dim.component.task.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.dim.component.task.BR;
import com.didi.comlab.dim.component.task.ui.TodoTaskCreateViewModel;

public class DimTaskActivityTodoCreateBindingImpl extends DimTaskActivityTodoCreateBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view ids are mapped, so only the root fills the bindings array.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public DimTaskActivityTodoCreateBindingImpl(DataBindingComponent bindingComponent, View root) {
        // One slot, because only the root view is bound.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private DimTaskActivityTodoCreateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 here is the observable field count, matching case 0 in onFieldChange.
        super(bindingComponent, root, 1);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Any id other than BR.vm leaves variableSet false, so the caller knows the variable was
        // not accepted.
        if (BR.vm == variableId) {
            setVm((TodoTaskCreateViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(TodoTaskCreateViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((TodoTaskCreateViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(TodoTaskCreateViewModel Vm, int fieldId) {
        // A notice for one field does not set the dirty bit, only BR._all does.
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
        // Reading and clearing under one lock keeps a concurrent onChangeVm bit from being
        // dropped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
