/*
 * Builds the header binding from an already inflated layout. The static table gives each view id a
 * slot in the array that mapBindings fills, and the private constructor hands slots 1 to 4 to the
 * base class while keeping slot 0 as the root LinearLayout. The layout has no variables, so the
 * dirty flag only records that a bind is pending. invalidateAll sets the flag and requests a
 * rebind; executeBindings clears it without touching any view.
 */
package com.didi.comlab.dim.component.task.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.component.task.R;

public class DimTaskSectionTodoTaskHeaderBindingImpl extends DimTaskSectionTodoTaskHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers start at 1 because slot 0 is the root, and the 5 passed to mapBindings is the
     * array size that covers slots 0 to 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_todo_notify_dot, 1);
        sViewsWithIds.put(R.id.iv_todo_section_arrow, 2);
        sViewsWithIds.put(R.id.tv_todo_category_count, 3);
        sViewsWithIds.put(R.id.tv_todo_section_name, 4);
    }

    /**
     * Starts at -1, with every bit set, so hasPendingBindings already answers true before the
     * constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public DimTaskSectionTodoTaskHeaderBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DimTaskSectionTodoTaskHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3],
                (TextView) bindings[4]);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
