/*
 * Connects the dim_task_section_todo_task_content layout to its binding class. The constructor
 * maps the inflated tree into a thirteen-slot array, hands the twelve views with ids to the
 * superclass fields and marks the binding dirty. setVm stores the vm variable, and since no
 * expression reads it, executeBindings only clears the dirty flags.
 */
package com.didi.comlab.dim.component.task.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.component.task.BR;
import com.didi.comlab.dim.component.task.R;
import com.didi.comlab.dim.component.task.provider.TodoTaskItemProvider;
import com.didi.comlab.dim.component.task.ui.view.DIMTaskCheckBox;
import com.didi.comlab.dim.component.task.ui.view.DIMTaskTodoContentView;

/**
 * The binding of dim_task_section_todo_task_content, in the form the data-binding compiler writes:
 * its views by id, and the item provider as its one variable (vm), which binds no expression.
 */
public class DimTaskSectionTodoTaskContentBindingImpl extends DimTaskSectionTodoTaskContentBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id of the layout to its slot in the bindings array; the numbers match the
     * bindings[n] indices cast in the private constructor, and slot 0 holds the root LinearLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cl_todo_description, 1);
        sViewsWithIds.put(R.id.cl_todo_from, 2);
        sViewsWithIds.put(R.id.cl_todo_topic, 3);
        sViewsWithIds.put(R.id.item_message, 4);
        sViewsWithIds.put(R.id.item_todo_footer, 5);
        sViewsWithIds.put(R.id.iv_todo_mark, 6);
        sViewsWithIds.put(R.id.tv_todo_footer_load_more, 7);
        sViewsWithIds.put(R.id.tv_todo_from, 8);
        sViewsWithIds.put(R.id.tv_todo_origin_name, 9);
        sViewsWithIds.put(R.id.tv_todo_task_title, 10);
        sViewsWithIds.put(R.id.tv_todo_task_update, 11);
        sViewsWithIds.put(R.id.view_divider, 12);
    }

    /**
     * Starts with every bit set; invalidateAll in the constructor narrows it to one bit, and
     * executeBindings resets it to zero, which hasPendingBindings reads as nothing pending.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public DimTaskSectionTodoTaskContentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The size of 13 covers the root plus the twelve views registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private DimTaskSectionTodoTaskContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[2],
                (ConstraintLayout) bindings[3], (DIMTaskTodoContentView) bindings[4], (ConstraintLayout) bindings[5],
                (DIMTaskCheckBox) bindings[6], (TextView) bindings[7], (TextView) bindings[8], (TextView) bindings[9],
                (TextView) bindings[10], (TextView) bindings[11], (View) bindings[12]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marking the binding dirty at construction makes the first rebind run executeBindings
        // once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only vm is accepted; any other id returns false, telling the caller that this layout has
        // no such variable.
        if (BR.vm == variableId) {
            setVm((TodoTaskItemProvider) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setVm(TodoTaskItemProvider Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no bound expressions, a rebind writes nothing to the views and only clears the
        // pending flag, under the same lock that invalidateAll uses.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
