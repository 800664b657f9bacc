package com.didi.comlab.dim.component.task.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.widget.DIMCommonToolbar;
import com.didi.comlab.dim.component.task.BR;
import com.didi.comlab.dim.component.task.R;
import com.didi.comlab.dim.component.task.ui.TodoTaskListViewModel;

public class DimTaskActivityPersonalTodoBindingImpl extends DimTaskActivityPersonalTodoBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array, and slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cl_empty, 1);
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.rv_todo_task_list, 3);
        sViewsWithIds.put(R.id.cl_network_error, 4);
        sViewsWithIds.put(R.id.iv_error_icon, 5);
        sViewsWithIds.put(R.id.tv_error_message, 6);
    }

    /**
     * Starts at -1, so every bit reads dirty before the first invalidateAll. Bit 0x1 marks a vm
     * change and 0x2 an invalidateAll.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;

    public DimTaskActivityPersonalTodoBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 7 is the slot count: the root at 0 and the six mapped views at 1 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DimTaskActivityPersonalTodoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order follows sViewsWithIds, so bindings[1] is cl_empty and bindings[4] is
        // cl_network_error. The 1 passed up is the local field count that matches case 0 in
        // onFieldChange.
        super(bindingComponent, root, 1, (ConstraintLayout) bindings[1], (RelativeLayout) bindings[4], (ImageView) bindings[5], (RecyclerView) bindings[3], (DIMCommonToolbar) bindings[2], (TextView) bindings[6]);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any bits set earlier are replaced by 0x2.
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
        // Any id other than BR.vm returns false, which tells the caller the variable was not
        // taken.
        if (BR.vm == variableId) {
            setVm((TodoTaskListViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(TodoTaskListViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((TodoTaskListViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(TodoTaskListViewModel Vm, int fieldId) {
        // Only BR._all marks the binding dirty, and a notice for a single field returns false.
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
        // Copy and reset share one lock, so a flag set between the read and the clear is not lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
