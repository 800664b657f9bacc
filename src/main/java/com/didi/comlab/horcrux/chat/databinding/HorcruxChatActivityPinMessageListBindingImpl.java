/*
 * Turns PinMessageListViewModel values into calls on the refresh layout, toolbar and default view.
 * Changes come in through setVm or through the model's property notifications (onFieldChange, then
 * onChangeVm), and each of them ORs one bit into mDirtyFlags: 0x1 for the whole model, 0x2 for
 * refreshing, 0x4 for state, and 0x8, which invalidateAll sets to force everything.
 * executeBindings later takes the bits and clears them under the lock, reads only the getters
 * those bits require, and writes only the views that depend on them. A null model leaves every
 * value at null or false, and those are pushed to the views.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityPinMessageListBindingImpl extends HorcruxChatActivityPinMessageListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only rv_message is found by id, into slot 4. The other views are found by mapBindings
        // through their binding tags, which is why the constructor clears those tags but leaves
        // the recycler view alone.
        sViewsWithIds.put(R.id.rv_message, 4);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Starting at -1 marks every bit dirty until the constructor's invalidateAll narrows it to
     * 0x8.
     */
    private long mDirtyFlags = -1L;

    public HorcruxChatActivityPinMessageListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array: the root in slot 0 and the four views in slots 1 to
        // 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityPinMessageListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping: 2 is the refresh layout, 4 the recycler view, 1 the toolbar and 3 the
        // default view. The 1 passed first is the single observable slot that the model uses.
        super(bindingComponent, root, 1
            , (com.didi.comlab.horcrux.chat.view.CommonRefreshLayout) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]
            , (com.didi.comlab.horcrux.chat.view.CommonDefaultView) bindings[3]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // The tags have served their purpose once mapBindings has located the views, so they are
        // reset to null.
        this.mboundView0.setTag(null);
        this.refreshLayout.setTag(null);
        this.toolBar.setTag(null);
        this.viewDefault.setTag(null);
        // Stores this binding on the root view so that a later bind() or lookup on that view
        // returns this instance.
        setRootTag(root);
        // Calls invalidateAll so that the first executeBindings writes every view, not just those
        // that a later change touches.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is part of the 0x9, 0xb and 0xd masks, so this value makes every group in
                // executeBindings run.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the 0x8 force bit.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // vm is the only variable this layout declares; any other id returns false and nothing
        // changes.
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.horcrux.chat.pin.PinMessageListViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.didi.comlab.horcrux.chat.pin.PinMessageListViewModel Vm) {
        // Moves the slot 0 listener from the old model to the new one, so its notifications arrive
        // at onFieldChange with localFieldId 0; a null model only unregisters.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            // 0x1 is included in every mask, so replacing the model refreshes every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only slot; any other id returns false, which means no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.chat.pin.PinMessageListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.chat.pin.PinMessageListViewModel Vm, int fieldId) {
        // BR._all signals that every property changed, so it sets the same bit as replacing the
        // model. A return of true tells the base to schedule a rebind.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
                return true;
            }
        }
        else if (fieldId == BR.refreshing) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
                return true;
            }
        }
        else if (fieldId == BR.state) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
                return true;
            }
        }
        // Properties that the layout does not use return false and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing the flags inside the lock means that a change arriving during the update
            // sets fresh bits for the next pass instead of being wiped out.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.didi.comlab.horcrux.chat.pin.PinMessageListViewModel vm = mVm;
        android.view.View.OnClickListener vmOnBackListener = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> vmRetryListener = null;
        kotlin.jvm.functions.Function0<kotlin.Unit> vmOnRefreshListener = null;
        boolean vmRefreshing = false;
        com.didi.comlab.horcrux.chat.view.CommonDefaultView.State vmState = null;

        // 0xf covers all four bits; when none is set, no getter is called.
        if ((dirtyFlags & 0xfL) != 0) {


            // 0x9 is 0x1 or 0x8: the listeners have no notification of their own, so they are read
            // again only when the model is replaced or a full pass is forced.
            if (((dirtyFlags & 0x9L) != 0) && vm != null) {
                // read vm.onBackListener
                vmOnBackListener = vm.getOnBackListener();
                // read vm.retryListener
                vmRetryListener = vm.getRetryListener();
                // read vm.onRefreshListener
                vmOnRefreshListener = vm.getOnRefreshListener();
            }
            // 0xd is 0x1, 0x4 or 0x8. For example, a state notification sets 0x4, so state is read
            // here while refreshing and the listeners are not.
            if (((dirtyFlags & 0xdL) != 0) && vm != null) {
                // read vm.state
                vmState = vm.getState();
            }
            // 0xb is 0x1, 0x2 or 0x8, so a refreshing notification reads only this getter.
            if (((dirtyFlags & 0xbL) != 0) && vm != null) {
                // read vm.refreshing
                vmRefreshing = vm.getRefreshing();
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {
            com.didi.comlab.horcrux.chat.view.CommonRefreshLayout.setRefreshListener(this.refreshLayout, vmOnRefreshListener);
            com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolBar, vmOnBackListener);
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setEmptyRetryListener(this.viewDefault, vmRetryListener);
            // The same retry listener is used for both the empty state and the error state of the
            // default view.
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setErrorRetryListener(this.viewDefault, vmRetryListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Trace for a refreshing change: dirty is 0x2, and 0x2 & 0xb is nonzero, so this line
            // runs, while 0x2 & 0x9 and 0x2 & 0xd are zero, so the other two blocks are skipped.
            com.didi.comlab.horcrux.chat.view.CommonRefreshLayout.setRefreshing(this.refreshLayout, vmRefreshing);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            com.didi.comlab.horcrux.chat.view.CommonDefaultView.setState(this.viewDefault, vmState);
        }
    }
}
