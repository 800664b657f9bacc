/*
 * Concrete binding for the conversation tip layout, with no variables or expressions to evaluate.
 * The static block maps each view id to a slot from 1 to 7, mapBindings fills an 8-slot array with
 * the root in slot 0, and the constructor hands the slots to the base class as typed views. The
 * dirty mask uses a single bit, set by invalidateAll and cleared by executeBindings.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatViewSectionConversationTipBindingImpl extends HorcruxChatViewSectionConversationTipBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final ConstraintLayout mboundView0;

    static {
        // Each slot number here is the index read back in the private constructor, so changing one
        // means changing both places.
        sViewsWithIds.put(R.id.tv_tip_title, 1);
        sViewsWithIds.put(R.id.tv_tip_summary, 2);
        sViewsWithIds.put(R.id.cl_tip_content, 3);
        sViewsWithIds.put(R.id.tv_tip_organization, 4);
        sViewsWithIds.put(R.id.iv_tip_female, 5);
        sViewsWithIds.put(R.id.iv_tip_male, 6);
        sViewsWithIds.put(R.id.tip_close, 7);
    }

    public HorcruxChatViewSectionConversationTipBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 slots cover the root at index 0 plus the seven id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private HorcruxChatViewSectionConversationTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: tv_tip_title was mapped to slot 1, so bindings[1] becomes tvTipTitle, and
        // cl_tip_content in slot 3 becomes clTipContent.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[3], (ImageView) bindings[5], (ImageView) bindings[6], (Button) bindings[7], (TextView) bindings[4], (TextView) bindings[2], (TextView) bindings[1]);
        this.mDirtyFlags = -1L;
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // One bit suffices because there are no variables with bits of their own.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id and stores nothing, since this binding holds no variable
        // fields.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        // With nothing to apply, a pass only clears the mask, which is what turns
        // hasPendingBindings false afterwards.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base constructor received 0 local fields, so no observable is registered to report
        // here.
        return false;
    }
}
