/*
 * Binds the search-result layout to a SearchResultViewModel so the empty view and the progress bar
 * follow its emptyVisibility and loadingVisibility. setVm and observed property changes set bits
 * in mDirtyFlags: 0x1 for a new model or a change of all properties, 0x2 for emptyVisibility, 0x4
 * for loadingVisibility, and 0x8 for a full invalidation. executeBindings takes and clears the
 * bits under the lock, then updates only the views whose bits are set.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.BR;
import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.search.SearchResultViewModel;

public class ContactFragmentSearchResultBindingImpl extends ContactFragmentSearchResultBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the empty view and the recycler view are found by id. Slot 0 (root) and slot 1
        // (progressBar) are matched by their tags, which the constructor clears.
        sViewsWithIds.put(R.id.emptyView, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags = -1L;

    public ContactFragmentSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 4 sizes the view array for slots 0 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ContactFragmentSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        super(bindingComponent // bindingComponent 
                , root  //root
                , 1 //localFieldCount
                , (View) bindings[2] //emptyView
                , (ProgressBar) bindings[1] // progressBar
                , (RecyclerView) bindings[3] //recyclerView
        );
        mboundView0 = (FrameLayout)bindings[0];
        mboundView0.setTag(null);
        progressBar.setTag(null);
        setRootTag(root);
        // Replaces the -1 from the field initializer with 0x8, so the first pass writes both
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) { 
             // True while any bit is set, that is, until executeBindings has taken them.
             return (mDirtyFlags != 0L);
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.dim.common.contact.ui.search.SearchResultViewModel) variable);
        }
        else {
            variableSet = false;
        }

        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.dim.common.contact.ui.search.SearchResultViewModel Vm) {
        // Moves observer slot 0 to the new model so its property changes reach onFieldChange with
        // localFieldId 0.
        updateRegistration(0, Vm);
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 : {
                return onChangeVm((com.didi.comlab.dim.common.contact.ui.search.SearchResultViewModel) object, fieldId);
            }
        }
        return false;
    }

    /**
     * Marks the dirty flag bit of the view model property that changed.
     *
     * @param vm the {@link SearchResultViewModel}
     * @param viewModelBr the {@link BR} id of the changed property
     */
    private boolean onChangeVm(com.didi.comlab.dim.common.contact.ui.search.SearchResultViewModel vm, int viewModelBr) {
        // Returning true signals the base class to schedule a rebind; any other property id sets
        // nothing and returns false.
        if (viewModelBr == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (viewModelBr == BR.emptyVisibility) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (viewModelBr == BR.loadingVisibility) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // With no model, both values stay 0, which is View.VISIBLE, so both views are shown.
        int emptyVisibility = 0;
        int loadingVisibility = 0;
        com.didi.comlab.dim.common.contact.ui.search.SearchResultViewModel mVm = this.mVm;

        // get emptyVisibility and loadingVisibility from the view model

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd is 0x1 | 0x4 | 0x8, the bits that can change loadingVisibility; mask 0xb is
            // 0x1 | 0x2 | 0x8, the bits that can change emptyVisibility. Example: an
            // emptyVisibility change leaves the flags at 0x2. Then 0x2 & 0xd is 0, so only the
            // empty view is read and updated.
            if (((dirtyFlags & 0xdL) != 0) && (mVm != null)) {
                loadingVisibility = mVm.getLoadingVisibility();
            }
            if (((dirtyFlags & 0xbL) != 0) && (mVm != null)) {
                emptyVisibility = mVm.getEmptyVisibility();
            }
        }

        if ((dirtyFlags & 0xbL) != 0) {
            emptyView.setVisibility(emptyVisibility);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            progressBar.setVisibility(loadingVisibility);
        }
    }
}
