/*
 * Writes an OfficialAccountListViewModel to the list screen: back and search click listeners, a
 * retry callback, and the state of the CommonDefaultView in slot 3. Changes are kept as bits in
 * mDirtyFlags under the object's monitor: 1 for a new or wholly changed model, 2 for a state
 * change and 4 for a full invalidate. executeBindings takes and clears those bits and touches only
 * the views they cover. The recycler view is mapped but not written here. The model is observed
 * through local field slot 0.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.officialAccount.viewmodel.OfficialAccountListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HorcruxChatActivityOfficialAccountListBindingImpl extends HorcruxChatActivityOfficialAccountListBinding {

    // Field
    private final ConstraintLayout mboundView0;
    /**
     * The root layout and the default view have no field in the base class, so they are held here;
     * only slot 3 has bindings.
     */
    private final CommonDefaultView mboundView3;

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so the binding counts as pending before its first executeBindings.
     */
    private long mDirtyFlags = -1L;


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 alone passes both masks in executeBindings, so all listeners and the state are
            // applied again.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean handled = false;
        if (BR.vm == variableId) {
            setVm((OfficialAccountListViewModel) variable);
            handled = true;
        }
        return handled;
    }

    // Setter/Getter
    @Override
    public void setVm(@Nullable OfficialAccountListViewModel vm) {
        // Slot 0 has to stay in step with the case in onFieldChange; a new model replaces the one
        // registered there.
        updateRegistration(0, vm);
        this.mVm = vm;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        super.notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }


    // onFieldChange
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeVm((OfficialAccountListViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(OfficialAccountListViewModel viewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 1;
                return true;
            }
        } else if (fieldId == BR.state) {
            synchronized (this) {
                mDirtyFlags |= 2;
                return true;
            }
        }
        return false;
    }

    // executeBindings
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        CommonDefaultView.State vmStateVm = null;
        Function0<Unit> vmRetryListenerVmRetryListener0 = null;
        View.OnClickListener onBackClickListener = null;
        View.OnClickListener onSearchClickListener = null;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OfficialAccountListViewModel vm = mVm;

        if (((dirtyFlags & 7) != 0)) {
            // Listeners are read only when bit 1 or 4 is set; a state notice alone does not rebind
            // them.
            if (((dirtyFlags & 5) != 0) && vm != null) {
                onBackClickListener = vm.getOnBackClickListener();
                vmRetryListenerVmRetryListener0 = vm.getRetryListener();
                onSearchClickListener = vm.getOnSearchClickListener();
            }
            if (vm != null) {
                vmStateVm = vm.getState();
            }
            if (((dirtyFlags & 5)) != 0) {
                // The same retry callback serves both the empty and the error display.
                CommonDefaultView.setEmptyRetryListener(mboundView3, vmRetryListenerVmRetryListener0);
                CommonDefaultView.setErrorRetryListener(mboundView3, vmRetryListenerVmRetryListener0);
                searchOfficialAccount.setOnClickListener(onSearchClickListener);
                // The toolbar's start click is set through a project helper rather than
                // setOnClickListener on the toolbar itself.
                HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(toolbarOfficialAccount, onBackClickListener);
            }
            if (((dirtyFlags & 7)) != 0) {
                // Example: after a state notice, dirtyFlags is 2; 2 & 5 is 0, so the four listener
                // lines are skipped, and 2 & 7 is nonzero, so only the state is applied, as null
                // when there is no model.
                CommonDefaultView.setState(mboundView3, vmStateVm);
            }


        }
    }


    public HorcruxChatActivityOfficialAccountListBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        // 5 is the slot count: slots 0 to 3 hold the root, toolbar, search bar and default view,
        // and slot 4 is the recycler view, found by id through sViewsWithIds.
        this(component, view, mapBindings(component, view, 5, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityOfficialAccountListBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // 1 is the number of observable local fields, the view model alone.
        super(component, view, 1
                , (RecyclerView) bindings[4]
                , (SearchBarView) bindings[2]
                , (CommonToolbar) bindings[1]
        );

        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Tags are cleared on the views the layout marked for binding; the recycler view is found
        // by id and keeps its tag.
        this.mboundView0.setTag(null);
        this.mboundView3 = (CommonDefaultView) bindings[3];
        this.mboundView3.setTag(null);
        this.searchOfficialAccount.setTag(null);
        this.toolbarOfficialAccount.setTag(null);
        setRootTag(view);
        invalidateAll();
    }



    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Maps the recycler view's id to slot 4 so that mapBindings fills that slot.
        sViewsWithIds.put(R.id.rv_official_account, 4);
    }

}
