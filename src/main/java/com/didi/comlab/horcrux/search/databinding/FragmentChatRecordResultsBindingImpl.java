/*
 * Connects a FilterChatRecordsListViewModel to the chat-record results views. setVm and
 * whole-model change notifications set bits in mDirtyFlags and request a rebind. executeBindings
 * then copies and clears those bits under the object lock. If any relevant bit was set, it pushes
 * the model's refreshing flag, state and refresh listener into refreshLayout and viewDefault
 * through static setters on those widget classes. Bit 0x1 marks a new or changed model and bit 0x2
 * a full invalidation; either one leads to the same complete rebind.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.search.BR;
import com.didi.comlab.horcrux.search.R;

public class FragmentChatRecordResultsBindingImpl extends FragmentChatRecordResultsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the array that mapBindings fills. Slots 0 to 3 come from the
        // views' binding tags, so the id-based slots start at 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.view_help, 4);
        sViewsWithIds.put(R.id.rootView, 5);
        sViewsWithIds.put(R.id.recycler, 6);
        // The highest slot is 7, which is why the array size passed to mapBindings is 8.
        sViewsWithIds.put(R.id.chat_record_filter, 7);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Sits at slot 2; its binding tag is cleared in the constructor, and executeBindings pushes no
     * values to it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    public FragmentChatRecordResultsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds every view once by walking the root's tree into an array of 8 slots, then hands
        // that array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private FragmentChatRecordResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes one local field, observable slot 0, which setVm and onFieldChange use for the
        // view model. The slot-to-view mapping is: 7 filter, 6 recycler, 1 refresh layout, 5
        // rootView, 3 default view, 4 help view.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.search.widget.ChatRecordFilterView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (com.didi.comlab.horcrux.framework.view.CommonRefreshLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[5]
            , (com.didi.comlab.horcrux.search.widget.SearchDefaultView) bindings[3]
            , (android.view.View) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags that were used to locate these views once the views are stored.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.refreshLayout.setTag(null);
        this.viewDefault.setTag(null);
        // Stores this binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Marks the binding dirty so the first executeBindings runs even without a model. With no
        // model, both listeners and the state are null and refreshing is false.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 instead of ORing it in, because that bit alone forces every value in
                // executeBindings to be re-pushed. This call also replaces the all-ones starting
                // value of mDirtyFlags.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any dirty bit is set, until executeBindings clears the bits.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the vm variable id is accepted and any other id returns false. A value of the wrong
        // type fails the cast with ClassCastException.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.search.viewmodel.FilterChatRecordsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.search.viewmodel.FilterChatRecordsListViewModel Vm) {
        // Moves the slot-0 listener to the new model, so that model's notifications reach
        // onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Sets bit 0x1; executeBindings tests it under the mask 0x3.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that vm changed, then schedules executeBindings.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered observable, so any other slot returns false.
                return onChangeVm((com.didi.comlab.horcrux.search.viewmodel.FilterChatRecordsListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.search.viewmodel.FilterChatRecordsListViewModel Vm, int fieldId) {
        // Only a whole-object notification (BR._all) marks the binding dirty. A notification for a
        // single property returns false and triggers no rebind.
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
            // Copies and clears the flags under the lock, so bits set by another thread during
            // binding are kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean vmRefreshing = false;
        com.didi.comlab.horcrux.search.viewmodel.FilterChatRecordsListViewModel vm = mVm;
        com.didi.comlab.horcrux.search.widget.SearchDefaultView.State vmState = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> vmRefreshListener = null;

        // The mask 0x3 covers both bits. After setVm the flags are 0x1, and 0x1 & 0x3 = 1, which
        // is non-zero, so the model's values are read.
        if ((dirtyFlags & 0x3L) != 0) {


            // When the model is null, the defaults stay (false, null, null) and are still applied
            // below, which clears the views' listeners and state.
            if (vm != null) {
                // read vm.refreshing
                vmRefreshing = vm.getRefreshing();
                // read vm.state
                vmState = vm.getState();
                // read vm.refreshListener
                vmRefreshListener = vm.getRefreshListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // One refresh listener serves pull-to-refresh and both retry actions of the default
            // view, so empty and error screens retry through the same callback.
            com.didi.comlab.horcrux.framework.view.CommonRefreshLayout.setRefreshListener(this.refreshLayout, vmRefreshListener);
            com.didi.comlab.horcrux.framework.view.CommonRefreshLayout.setRefreshing(this.refreshLayout, vmRefreshing);
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setEmptyRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setErrorRetryListener(this.viewDefault, vmRefreshListener);
            // The state is set last, after both retry listeners are in place.
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setState(this.viewDefault, vmState);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
