/*
 * Concrete binding for dialog_common that only locates views. It has no variables and no observed
 * fields, so a rebind has nothing to set. The constructor maps the layout into a seven-slot array,
 * hands slots 1 to 6 to the parent's view fields and keeps slot 0 as the root layout.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.R;

public class DialogCommonBindingImpl extends DialogCommonBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps each id to its slot in the bindings array; slot 0, the root, is not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_content, 2);
        sViewsWithIds.put(R.id.layout_dialog_buttons, 3);
        sViewsWithIds.put(R.id.tv_left, 4);
        sViewsWithIds.put(R.id.view_vertical_line, 5);
        sViewsWithIds.put(R.id.tv_right, 6);
    }

    @NonNull
    private final RelativeLayout mboundView0;
    private long mDirtyFlags = -1L;

    public DialogCommonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogCommonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the parent's parameter order, not in slot order: 3, 2, 4, 6, 1, 5.
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (TextView) bindings[2], (TextView) bindings[4], (TextView) bindings[6], (TextView) bindings[1], (View) bindings[5]);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; any non-zero value makes hasPendingBindings report true until
            // executeBindings runs.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    protected void executeBindings() {
        synchronized (this) {
            // Reading and zeroing the flags under the lock is the whole rebind, since no view
            // takes a bound value.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
            return;
        }
    }
}
