/*
 * Concrete binding for the combined message list layout that copies values from a
 * CombinedMessageListViewModel into the toolbar and a CommonDefaultView. Changes are recorded as
 * bits in mDirtyFlags: setVm marks 0x1, a state property change marks 0x2, and invalidateAll sets
 * 0x4. requestRebind then schedules executeBindings, which resets the flags to zero and uses masks
 * to choose which getters to read and which views to update. Property change notifications reach
 * onFieldChange only because setVm registers the view model in observable slot 0.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.combined.CombinedMessageListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HorcruxChatActivityCombinedMessageListBindingImpl extends HorcruxChatActivityCombinedMessageListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids to slots 3 to 5 of the bindings array so mapBindings can place the divider,
     * date label and list, none of which receives a bound value.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.divider, 3);
        sViewsWithIds.put(R.id.tvLatestDate, 4);
        sViewsWithIds.put(R.id.rv_message, 5);
    }

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 4.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    @NonNull
    private final CommonDefaultView mboundView2;

    public HorcruxChatActivityCombinedMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Six slots: root 0, toolbar 1, the CommonDefaultView 2, and the three id-mapped views 3
        // to 5.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityCombinedMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view,
            Object[] bindings) {
        super(bindingComponent, view, 1,
                (View) bindings[3],
                (RecyclerView) bindings[5],
                (CommonToolbar) bindings[1],
                (TextView) bindings[4]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Tags are cleared on the mapped views once their references are stored.
        this.mboundView0.setTag(null);
        this.mboundView2 = (CommonDefaultView) bindings[2];
        this.mboundView2.setTag(null);
        this.toolBar.setTag(null);
        setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 lies inside both masks that executeBindings tests (0x5 and 0x7), so a full
            // invalidate rebinds every view.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((CombinedMessageListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable CombinedMessageListViewModel Vm) {
        // Moves observable slot 0 to the new view model so its property changes are delivered to
        // onFieldChange; a null argument just drops the old listener.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((CombinedMessageListViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(CombinedMessageListViewModel VmObj, int fieldId) {
        // A whole-object change is treated like a new view model (bit 0x1); returning true tells
        // the base class to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.state) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a change that arrives while
            // views are updating sets fresh bits and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CombinedMessageListViewModel vm = mVm;
        View.OnClickListener vmOnBackListener = null;
        Function0<Unit> vmRetryListener = null;
        String vmPageTitle = null;
        CommonDefaultView.State vmState = null;

        if ((dirtyFlags & 0x7L) != 0) {
                // Listeners and title are read only for a new view model or a full invalidate;
                // with a null view model they stay null and are pushed as null below.
                if ((dirtyFlags & 0x5L) != 0 && vm != null) {
                    // read vm.onBackListener
                    vmOnBackListener = vm.getOnBackListener();
                    // read vm.retryListener
                    vmRetryListener = vm.getRetryListener();
                    // read vm.pageTitle
                    vmPageTitle = vm.getPageTitle();
                }


                // State is read for any dirty bit, so a 0x2 change alone also refreshes it.
                if (vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            CommonDefaultView.setEmptyRetryListener(this.mboundView2, vmRetryListener);
            CommonDefaultView.setErrorRetryListener(this.mboundView2, vmRetryListener);
            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolBar, vmOnBackListener);
            this.toolBar.setTitleText(vmPageTitle);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CommonDefaultView.setState(this.mboundView2, vmState);
        }
    }
}
