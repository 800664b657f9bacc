/*
 * Maps the views of the filter-selected layout into eight slots and passes slots 1 to 7 to the
 * parent's view fields. It has no variables and observes no fields. Its only state is the dirty
 * flag: invalidateAll sets it, executeBindings clears it, and hasPendingBindings reports it.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.View;

import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatChanelActivitFilterSelectedBindingImpl extends HorcruxChatChanelActivitFilterSelectedBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The values are slot indexes in the bindings array. Slot 0 is the root LinearLayout,
        // which has no entry here.
        sViewsWithIds.put(R.id.left_btn, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.right_btn, 3);
        sViewsWithIds.put(R.id.add, 4);
        sViewsWithIds.put(R.id.add_icon, 5);
        sViewsWithIds.put(R.id.add_title, 6);
        sViewsWithIds.put(R.id.selected_recycler, 7);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public HorcruxChatChanelActivitFilterSelectedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 is the array size, covering slots 0 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private HorcruxChatChanelActivitFilterSelectedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields. The casts follow the parent's parameter order (add, addIcon,
        // addTitle, leftBtn, rightBtn, selectedRecycler, title), not slot order. For example,
        // bindings[4] becomes add and bindings[1] becomes leftBtn.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // mDirtyFlags starts as all ones, so this returns true until the first
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases because nothing is observed, so every change notification
        // returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flag is the whole effect of a pass. Afterwards hasPendingBindings
            // returns false until invalidateAll is called again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
