/*
 * Writes an OfficialAccountSearchViewModel to the search screen, limited to the retry callback and
 * state of the CommonDefaultView in slot 1. Changes are kept as bits in mDirtyFlags under the
 * object's monitor: 1 for a new or wholly changed model, 2 for a state change and 4 for a full
 * invalidate. executeBindings takes and clears those bits and writes only what they cover. The
 * other views are mapped by id and passed up to the base class untouched. The model is observed
 * through local field slot 0.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.officialAccount.viewmodel.OfficialAccountSearchViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.SearchBarView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HorcruxChatActivityOfficialAccountSearchBindingImpl extends HorcruxChatActivityOfficialAccountSearchBinding {

    // Field
    private final ConstraintLayout mboundView0;
    /**
     * The only view in this layout with bindings; it has no field in the base class, so it is held
     * here.
     */
    private final CommonDefaultView mboundView1;

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, so the binding counts as pending before its first executeBindings.
     */
    private long mDirtyFlags = -1L;


    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 alone passes both masks in executeBindings, so the retry callback and the state
            // are applied again.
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
        // Any other id leaves the binding unchanged and returns false.
        if (BR.vm == variableId) {
            setVm((OfficialAccountSearchViewModel) variable);
            handled = true;
        }
        return handled;
    }

    // Setter/Getter
    @Override
    public void setVm(@Nullable OfficialAccountSearchViewModel vm) {
        // Slot 0 has to match the case in onFieldChange; a new model replaces the one registered
        // there.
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
                return onChangeVm((OfficialAccountSearchViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(OfficialAccountSearchViewModel viewModel, int fieldId) {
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
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OfficialAccountSearchViewModel vm = mVm;

        if (((dirtyFlags & 7) != 0)) {
            // The retry callback is read only when bit 1 or 4 is set; a state notice alone leaves
            // it in place.
            if (((dirtyFlags & 5) != 0) && vm != null) {
                vmRetryListenerVmRetryListener0 = vm.getRetryListener();
            }
            if (vm != null) {
                vmStateVm = vm.getState();
            }
            if (((dirtyFlags & 5)) != 0) {
                // The same callback serves both the empty and the error display.
                CommonDefaultView.setEmptyRetryListener(mboundView1, vmRetryListenerVmRetryListener0);
                CommonDefaultView.setErrorRetryListener(mboundView1, vmRetryListenerVmRetryListener0);
            }
            if (((dirtyFlags & 7)) != 0) {
                // Example: after a state notice, dirtyFlags is 2; 2 & 5 is 0, so the listener
                // lines are skipped, and 2 & 7 is nonzero, so only the state is applied, as null
                // when there is no model.
                CommonDefaultView.setState(mboundView1, vmStateVm);
            }


        }
    }


    public HorcruxChatActivityOfficialAccountSearchBindingImpl(androidx.databinding.DataBindingComponent component, View view) {
        // 6 is the slot count: 0 is the root, 1 is the default view, and 2 to 5 are the views
        // listed in sViewsWithIds.
        this(component, view, mapBindings(component, view, 6, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityOfficialAccountSearchBindingImpl(androidx.databinding.DataBindingComponent component, View view, Object[] bindings) {
        // 1 is the number of observable local fields, the view model alone; the views follow in
        // the base constructor's parameter order, not slot order.
        super(component, view, 1
                , (ConstraintLayout) bindings[2]
                , (RecyclerView) bindings[5]
                , (SearchBarView) bindings[4]
                , (TextView) bindings[3]
        );

        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Only the root and the default view have their tags cleared, since the other four are
        // found by id.
        this.mboundView0.setTag(null);
        this.mboundView1 = (CommonDefaultView) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(view);
        invalidateAll();
    }



    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to the slot that mapBindings fills and that the constructor casts into the
        // matching field.
        sViewsWithIds.put(R.id.cl_search_official_account, 2);
        sViewsWithIds.put(R.id.tv_official_account_cancel, 3);
        sViewsWithIds.put(R.id.search_official_account, 4);
        sViewsWithIds.put(R.id.rv_official_account_search, 5);
    }

}
