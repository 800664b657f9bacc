/*
 * Concrete binding for the category section expand setting layout: it finds the nine identified
 * views, hands them to the abstract parent, and tracks pending rebinds in a bit mask. Bit 0 marks
 * a whole-object change reported by the observed view model, and bit 1 marks a full invalidation.
 * executeBindings takes and clears the mask but writes nothing to any view, so the layout carries
 * no bound expressions. setVm only stores the model.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityCategorySectionExpandSettingBindingImpl extends HorcruxChatActivityCategorySectionExpandSettingBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 is the root LinearLayout, so
        // nine ids plus the root fill the 10 slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tv_category_expand_setting_about, 2);
        sViewsWithIds.put(R.id.iv_category_expand_setting_gif, 3);
        sViewsWithIds.put(R.id.ll_category_expand_setting_current_list, 4);
        sViewsWithIds.put(R.id.tv_category_expand_setting_current_list, 5);
        sViewsWithIds.put(R.id.iv_current_list, 6);
        sViewsWithIds.put(R.id.ll_category_expand_setting_child_list, 7);
        sViewsWithIds.put(R.id.tv_category_expand_setting_child_list, 8);
        sViewsWithIds.put(R.id.iv_child_list, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public HorcruxChatActivityCategorySectionExpandSettingBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityCategorySectionExpandSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves slot 0 for observing the view model, matching case 0
        // in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (com.didi.comlab.dim.common.widget.DIMCommonToolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so the library can find the binding again from that
        // view.
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x2 and schedules the first
        // binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Returns false for any variable id other than vm, telling the caller this layout has no
        // such variable.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategorySectionExpandSettingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategorySectionExpandSettingViewModel Vm) {
        // Stores the model without touching mDirtyFlags or requesting a rebind.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategorySectionExpandSettingViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategorySectionExpandSettingViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0 and returns true, which lets the base
        // class schedule a rebind; a change to any single property returns false and is ignored.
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
        // Takes and clears the mask under the same lock that invalidateAll and onChangeVm use, so
        // a flag set during this pass survives for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
