/*
 * Binds the channel search link item layout, and no view receives a value from the view model. The
 * constructor finds five views, three by id and two by binding tag, and hands four to the parent.
 * setVm only stores the model. executeBindings only takes and clears the dirty flags under the
 * lock. invalidateAll sets flag 0x2, and onChangeVm sets 0x1 when local field 0 reports a
 * whole-object change.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatItemChannelSearchLinkBindingImpl extends HorcruxChatItemChannelSearchLinkBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the array that mapBindings fills. Slots 0 and 1 are taken by the
     * tagged root ConstraintLayout and the swipe layout.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Example: the view with id divider goes to bindings[4], which the constructor passes
        // first, as divider.
        sViewsWithIds.put(R.id.item_right, 2);
        sViewsWithIds.put(R.id.item_main, 3);
        sViewsWithIds.put(R.id.divider, 4);
    }
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public HorcruxChatItemChannelSearchLinkBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 5 is the size of the bindings array: one slot for each index 0 to 4 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemChannelSearchLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Bindings 4, 3, 2 and 1 are passed in that order to fit the parent's divider, itemMain,
        // itemRight and itemRoot parameters. The 1 is the observed-field count.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[3]
            , (android.view.View) bindings[2]
            , (com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout) bindings[1]
            );
        // Clears the binding tags of the two tagged views after lookup. setRootTag then ties the
        // root to this binding.
        this.itemRoot.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets flag 0x2, so hasPendingBindings is true until the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, so any earlier 0x1 is dropped.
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

    /**
     * Accepts only BR.vm and returns false for any other id. A value of the wrong type throws
     * ClassCastException at the cast.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.profile.channel.MessageSingleSearchListViewModel Vm, int fieldId) {
        // Only a whole-object notification sets flag 0x1. Notifications for single properties
        // return false.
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
        synchronized(this) {
            // Reads and clears the flags under the lock. Nothing is written to views after that,
            // so a pass only clears the pending state.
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
