/*
 * Keeps the starred-message list views in step with a StarMessageListViewModel. setVm observes the
 * model in slot 0, so change events reach onFieldChange, which turns BR._all, BR.refreshing and
 * BR.state into bits 0x1, 0x2 and 0x4 of mDirtyFlags; invalidateAll sets 0x8. executeBindings
 * takes and clears those bits under the lock, reads from the model only the values whose bits are
 * set, and pushes them through static adapters into the refresh layout, toolbar and default view.
 * Listeners follow the vm as a whole, while refreshing and state also follow their own properties.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.star.StarMessageListViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonRefreshLayout;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityStarListBindingImpl extends HorcruxChatActivityStarListBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the recycler is registered by id, at slot 4; slots 1 to 3 hold the views that
        // receive bound values, whose tags the constructor clears.
        sViewsWithIds.put(R.id.rv_message, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // aggregatedDirtyFlags
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityStarListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: root 0, toolbar 1, refresh layout 2, default view 3, recycler 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private HorcruxChatActivityStarListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (CommonRefreshLayout) bindings[2]
            , (RecyclerView) bindings[4]
            , (CommonToolbar) bindings[1]
            , (CommonDefaultView) bindings[3]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.refreshLayout.setTag(null);
        this.toolBar.setTag(null);
        this.viewDefault.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of every mask tested in executeBindings (0xf, 0x9, 0xb, 0xd), so a
                // full invalidation re-reads and re-applies every value.
                mDirtyFlags = 0x8L;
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
            setVm((StarMessageListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable StarMessageListViewModel Vm) {
        // Moves observation in slot 0 to the new model before storing it, so later property
        // changes of Vm reach onFieldChange.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x1 alone runs all three groups in executeBindings, since 0x9, 0xb and 0xd each
            // contain it.
            mDirtyFlags |= 0x1L;
        }
        // Lets observers of this binding learn that vm changed; requestRebind then schedules
        // executeBindings.
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((StarMessageListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(StarMessageListViewModel Vm, int fieldId) {
        // Example: a change to refreshing sets only 0x2; in executeBindings 0x2 matches 0xb but
        // not 0x9 or 0xd, so only the refreshing state is re-applied and the listeners and state
        // are left alone.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.refreshing) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.state) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Any other property id returns false, so no dirty bit is set and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when vm is null: null listeners, refreshing
        // false and a null state.
        android.view.View.OnClickListener vmOnBackListener = null;
        boolean vmRefreshing = false;
        kotlin.jvm.functions.Function0<kotlin.Unit> vmOnRefreshListener = null;
        com.didi.comlab.horcrux.chat.view.CommonDefaultView.State vmState = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> vmRetryListener = null;

        // Read once into a local so every read below uses the same model reference even if setVm
        // runs meanwhile.
        com.didi.comlab.horcrux.chat.star.StarMessageListViewModel vm = mVm;

        // 0xf is the union of all four bits; with no bit set, nothing is read.
        if ((dirtyFlags & 0xfL) != 0) {


            // Listeners are re-read only on a vm-wide change (0x1) or a full invalidation (0x8),
            // never for refreshing or state alone.
            if ((dirtyFlags & 0x9L) != 0) {

                    if (vm != null) {
                        // read vm.onBackListener
                        vmOnBackListener = vm.getOnBackListener();
                        // read vm.retryListener
                        vmRetryListener = vm.getRetryListener();
                        // read vm.onRefreshListener
                        vmOnRefreshListener = vm.getOnRefreshListener();
                    }
            }
            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.state
                        vmState = vm.getState();
                    }
            }


            if ((dirtyFlags & 0xbL) != 0) {

                    if (vm != null) {
                        // read vm.refreshing
                        vmRefreshing = vm.getRefreshing();
                    }
            }
        }
        // One retry listener serves both the error and the empty state of the default view.
        if ((dirtyFlags & 0x9L) != 0) {

            com.didi.comlab.horcrux.chat.view.CommonRefreshLayout.setRefreshListener(this.refreshLayout, vmOnRefreshListener);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolBar, vmOnBackListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setErrorRetryListener(this.viewDefault, vmRetryListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setEmptyRetryListener(this.viewDefault, vmRetryListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            // vmRefreshing is false here when vm is null, so a missing model switches the refresh
            // indicator off.
            com.didi.comlab.horcrux.chat.view.CommonRefreshLayout.setRefreshing(this.refreshLayout, vmRefreshing);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setState(this.viewDefault, vmState);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): vm.refreshing
        flag 2 (0x4L): vm.state
        flag 3 (0x8L): null
    flag mapping end*/
}
