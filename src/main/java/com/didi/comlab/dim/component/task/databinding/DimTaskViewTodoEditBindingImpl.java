/*
 * Builds the editor binding over an inflated layout. A static id table tells mapBindings which
 * array slot each view goes to, slot 0 is kept as the root LinearLayout, and slots 1 to 3 go to
 * the base fields. With no variables to bind, the only state is a pending flag: invalidateAll
 * raises it and requests a rebind, and executeBindings lowers it and does nothing else.
 */
package com.didi.comlab.dim.component.task.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.component.task.R;

public class DimTaskViewTodoEditBindingImpl extends DimTaskViewTodoEditBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot 0 is left for the root, so the ids take slots 1 to 3, and 4 is passed to mapBindings as
     * the array length.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.et_todo_title, 1);
        sViewsWithIds.put(R.id.tv_todo_cancel, 2);
        sViewsWithIds.put(R.id.tv_todo_create, 3);
    }

    /**
     * Begins with all bits set, so a pending bind is reported from the moment the object exists.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    public DimTaskViewTodoEditBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DimTaskViewTodoEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (EditText) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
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
