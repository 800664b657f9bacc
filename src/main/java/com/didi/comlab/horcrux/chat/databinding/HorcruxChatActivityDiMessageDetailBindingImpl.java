/*
 * Concrete binding for the DiMessageDetail layout that keeps a refresh layout, a
 * CommonDefaultView, a resend container, a retry label and the toolbar in step with a
 * DiMessageDetailViewModel. Four dirty bits drive it: 0x1 for a new or wholly changed view model,
 * 0x2 for state, 0x4 for diResendvisible and 0x8 for invalidateAll. executeBindings reads only the
 * getters whose mask matches and updates the matching views, so a single property change touches
 * only its own view. The property bits are set only after setVm registers the view model in slot
 * 0.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.di.viewmodel.DiMessageDetailViewModel;
import com.didi.comlab.horcrux.chat.view.CommonDefaultView;
import com.didi.comlab.horcrux.chat.view.CommonRefreshLayout;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class HorcruxChatActivityDiMessageDetailBindingImpl extends HorcruxChatActivityDiMessageDetailBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Null because every mapped view here receives bound values, so none needs an id-only lookup.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * All bits set at first; invalidateAll in the constructor replaces this with 8.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ConstraintLayout mboundView0;

    @NonNull
    private final CommonDefaultView mboundView3;

    @NonNull
    private final TextView mboundView5;

    public HorcruxChatActivityDiMessageDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    private HorcruxChatActivityDiMessageDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view,
            Object[] bindings) {
        // Slot order: toolbar 1, refresh layout 2, CommonDefaultView 3, resend container 4, retry
        // label 5.
        super(bindingComponent, view, 1,
                (FrameLayout) bindings[4],
                (CommonRefreshLayout) bindings[2],
                (CommonToolbar) bindings[1]
        );
        this.diResend.setTag(null);
        this.layoutRefresh.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (CommonDefaultView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.toolBar.setTag(null);
        setRootTag(view);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x8 is in each mask executeBindings uses (0x9, 0xb, 0xd), so a full invalidate
            // reapplies every value.
            this.mDirtyFlags = 8;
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
            setVm((DiMessageDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable DiMessageDetailViewModel Vm) {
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
                return onChangeVm((DiMessageDetailViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeVm(DiMessageDetailViewModel VmObj, int fieldId) {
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
        else if (fieldId == BR.diResendvisible) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are reset to zero under the lock; bits set by a change during the updates survive
        // for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DiMessageDetailViewModel vm = mVm;
        // Defaults to 0, which is View.VISIBLE, so with a null view model the resend container is
        // shown.
        int vmDiResendvisible = 0;
        View.OnClickListener vmOnBackClickListener = null;
        Function0<Unit> vmRetryListener = null;
        String vmEmptyMsg = null;
        Function0<Unit> vmRefreshListener = null;
        View.OnClickListener vmRetryDiListener = null;
        boolean vmRefreshing = false;
        CommonDefaultView.State vmState = null;

        if ((dirtyFlags & 0xfL) != 0) {
                // 0x9 covers a new view model and a full invalidate; these six values have no
                // change bits of their own, so a change to one appears only after setVm or a
                // whole-object notification.
                if ((dirtyFlags & 0x9L) != 0 && vm != null) {
                    // read vm.onBackClickListener
                    vmOnBackClickListener = vm.getOnBackClickListener();
                    // read vm.retryListener
                    vmRetryListener = vm.getRetryListener();
                    // read vm.emptyMsg
                    vmEmptyMsg = vm.getEmptyMsg();
                    // read vm.refreshListener
                    vmRefreshListener = vm.getRefreshListener();
                    // read vm.retryDiListener
                    vmRetryDiListener = vm.getRetryDiListener();
                    // read vm.refreshing
                    vmRefreshing = vm.getRefreshing();
                }


                // 0xb adds the state bit, so state is re-read for state changes as well as for a
                // new view model or a full invalidate.
                if ((dirtyFlags & 0xbL) != 0 && vm != null) {
                    // read vm.state
                    vmState = vm.getState();
                }


                if ((dirtyFlags & 0xdL) != 0 && vm != null) {
                    // read vm.diResendvisible
                    vmDiResendvisible = vm.getDiResendvisible();
                }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            this.diResend.setVisibility(vmDiResendvisible);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            CommonRefreshLayout.setRefreshListener(this.layoutRefresh, vmRefreshListener);
            CommonRefreshLayout.setRefreshing(this.layoutRefresh, vmRefreshing);
            CommonDefaultView.setEmptyRetryListener(this.mboundView3, vmRetryListener);
            CommonDefaultView.setErrorRetryListener(this.mboundView3, vmRetryListener);
            CommonDefaultView.setEmptyMessage(this.mboundView3, vmEmptyMsg);
            // The retry label's click goes to the view model's retryDiListener, separate from the
            // retry listener given to the CommonDefaultView.
            this.mboundView5.setOnClickListener(vmRetryDiListener);
            HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolBar, vmOnBackClickListener);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            CommonDefaultView.setState(this.mboundView3, vmState);
        }
    }
}
