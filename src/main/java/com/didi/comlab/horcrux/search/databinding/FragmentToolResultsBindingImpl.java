/*
 * Binds the tool result screen to its ToolsListViewModel. A new model from setVm, or a
 * whole-object notification from the current one, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings swaps the flags for zero under the instance lock and, if any bit was set, pushes
 * the refresh listener, refreshing flag and SearchDefaultView state into the refresh layout and
 * the default view. With no model, these become null, false and null. The recycler, help view and
 * inner frame are only located.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.horcrux.framework.view.CommonRefreshLayout;
import com.didi.comlab.horcrux.search.BR;
import com.didi.comlab.horcrux.search.R;
import com.didi.comlab.horcrux.search.viewmodel.ToolsListViewModel;
import com.didi.comlab.horcrux.search.widget.SearchDefaultView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class FragmentToolResultsBindingImpl extends FragmentToolResultsBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-based lookups rather than tag-based ones: slot 4 holds the help view and slot 5 the
     * recycler.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // bit 0: vm changed, bit 1: full rebind
    private long mDirtyFlags;
    /**
     * Slot 2's inner frame, kept privately only to clear its tag.
     */
    @NonNull
    private final FrameLayout mboundView2;

    static {
        sViewsWithIds.put(R.id.view_help, 4);
        sViewsWithIds.put(R.id.recycler, 5);
    }

    public FragmentToolResultsBindingImpl(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // The array mapBindings returns has six slots: 0 root frame, 1 refresh layout, 2 inner
        // frame, 3 default view, 4 help view, 5 recycler.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, sIncludes, sViewsWithIds));
    }

    @SuppressWarnings({"unchecked", "RedundantCast"})
    private FragmentToolResultsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] boundViews) {
        // Passes one observed slot to the base class; the view model will occupy index 0.
        super(bindingComponent, view, 1, (RecyclerView) boundViews[5], (CommonRefreshLayout) boundViews[1], (FrameLayout) boundViews[0], (SearchDefaultView) boundViews[3], (View) boundViews[4]);
        // All bits set at first; invalidateAll immediately replaces this with the full-rebind
        // value.
        this.mDirtyFlags = -1;
        this.mboundView2 = (FrameLayout) boundViews[2];
        // Clears the tags on views that were found by tag; the two views found by id keep theirs.
        this.mboundView2.setTag(null);
        this.refreshLayout.setTag(null);
        this.rootView.setTag(null);
        this.viewDefault.setTag(null);
        setRootTag(view);
        // Triggers the first pass so the views show defaults before a model is supplied.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is bit 1 alone; it passes the mask-3 test in executeBindings, so every bound
            // view is refreshed.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, meaning executeBindings still has work to do.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects ids other than vm with false, so the caller learns this layout does not declare
        // that variable.
        if (BR.vm != variableId) {
            return false;
        }
        setVm((ToolsListViewModel) variable);
        return true;
    }

    public void setVm(@Nullable ToolsListViewModel toolsListViewModel) {
        // Points observed slot 0 at the new model and releases the old one; the model's
        // notifications then arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, toolsListViewModel);
        this.mVm = toolsListViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is observed, so any other localFieldId is ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeVm((ToolsListViewModel) object, fieldId);
    }

    private boolean onChangeVm(ToolsListViewModel toolsListViewModel, int fieldId) {
        // A property-specific notification is ignored; only BR._all marks the binding dirty and
        // leads to a rebind.
        if (fieldId != BR._all) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    protected void executeBindings() {
        Function0<Unit> refreshListener;
        boolean refreshing;
        SearchDefaultView.State state;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and zeroing the flags together under the lock means changes during the update
            // start a new pass rather than vanishing.
            this.mDirtyFlags = 0;
        }
        ToolsListViewModel toolsListViewModel = this.mVm;
        // Example: a fresh binding has flags 2 and an updated model gives 1; both are non-zero
        // after masking with 3, so the model is read, while 0 skips all work.
        if ((dirtyFlags & 3) != 0) {
            if (toolsListViewModel != null) {
                SearchDefaultView.State vmState = toolsListViewModel.getState();
                refreshListener = toolsListViewModel.getRefreshListener();
                refreshing = toolsListViewModel.getRefreshing();
                state = vmState;
            } else {
                refreshListener = null;
                refreshing = false;
                state = null;
            }
        } else {
            refreshListener = null;
            refreshing = false;
            state = null;
        }
        if ((dirtyFlags & 3) != 0) {
            // The refresh gesture and both retry actions of the default view share the one
            // listener taken from the model.
            CommonRefreshLayout.setRefreshListener(this.refreshLayout, refreshListener);
            CommonRefreshLayout.setRefreshing(this.refreshLayout, refreshing);
            SearchDefaultView.setEmptyRetryListener(this.viewDefault, refreshListener);
            SearchDefaultView.setErrorRetryListener(this.viewDefault, refreshListener);
            SearchDefaultView.setState(this.viewDefault, state);
        }
    }
}
