/*
 * Binds a MessageItemCombinedViewModel to a ConstraintLayout root that holds a title TextView, a
 * divider view and an UntouchableRecyclerView. The model supplies the title text, the root's click
 * listener and the list's adapter. Two dirty bits drive the work. setVm and whole-object change
 * notices from the model set 0x1. invalidateAll, which the constructor runs once, sets 0x2.
 * executeBindings takes a snapshot of the bits and clears them under a lock. It reapplies the
 * three model values when either bit is set, and reapplies the title's dynamic text size only for
 * 0x2.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel;

public class HorcruxChatItemViewCombinedBindingImpl extends HorcruxChatItemViewCombinedBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The divider has no binding expression, so it is found by its id and placed in slot 3 of
        // the view array; slots 0 to 2 are the tagged root, title and list.
        sViewsWithIds.put(R.id.item_divider, 3);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final com.didi.comlab.horcrux.chat.view.UntouchableRecyclerView mboundView2;

    public HorcruxChatItemViewCombinedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the view array filled by mapBindings: root, title, list and divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private HorcruxChatItemViewCombinedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed local fields; slot 0 is the model registered in setVm.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        // Clearing the tags removes the markers that mapBindings used to locate these views.
        this.itemTitle.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (com.didi.comlab.horcrux.chat.view.UntouchableRecyclerView) bindings[2];
        this.mboundView2.setTag(null);
        // Stores this binding on the root so that bind or a lookup on the root view finds it
        // later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so the all-ones start value becomes just the
                // full-rebind bit; the next pass then sets every model value and the text size.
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
        if (BR.vm == variableId) {
            // A value of another type throws ClassCastException on this cast; an unknown id
            // returns false and changes nothing.
            setVm((MessageItemCombinedViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable MessageItemCombinedViewModel Vm) {
        // Moves the property listener from the previous model to this one in slot 0, so the
        // model's change notices reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // With only 0x1 set, the next pass rebinds the title, click listener and adapter but
            // leaves the text size alone.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((MessageItemCombinedViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(MessageItemCombinedViewModel Vm, int fieldId) {
        // Only a whole-object notice marks the binding dirty; a notice for a single property
        // returns false and causes no rebind.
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
            dirtyFlags = mDirtyFlags;
            // Clearing inside the lock means a change that arrives during this pass sets fresh
            // bits for the next pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String vmCombinedTitle = null;
        android.view.View.OnClickListener vmOnItemClickListener = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel.ContentAdapter vmContentAdapter = null;
        com.didi.comlab.horcrux.chat.message.vm.MessageItemCombinedViewModel vm = mVm;

        // 0x3 tests both bits: dirtyFlags is 0x1 after setVm and 0x2 after the constructor, and
        // either value makes this true.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null model the three locals stay null, so the title gets null text, the
                // root loses its click listener and the list is given a null adapter.
                if (vm != null) {
                    // read vm.combinedTitle
                    vmCombinedTitle = vm.getCombinedTitle();
                    // read vm.onItemClickListener
                    vmOnItemClickListener = vm.getOnItemClickListener();
                    // read vm.contentAdapter
                    vmContentAdapter = vm.getContentAdapter();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.itemTitle, vmCombinedTitle);
            this.mboundView0.setOnClickListener(vmOnItemClickListener);
            this.mboundView2.setAdapter(vmContentAdapter);
        }
        // Reached only after invalidateAll; a plain setVm (0x1) skips it, so the size set from the
        // values 16 and 2 is applied once per full rebind.
        if ((dirtyFlags & 0x2L) != 0) {

            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setDynamicTextSize(this.itemTitle, 16, 2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
