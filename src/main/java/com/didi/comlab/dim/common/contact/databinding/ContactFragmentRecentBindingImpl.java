/*
 * Connects the recent-contacts fragment layout to a RecentViewModel so the progress bar's
 * visibility follows the model's loadingVisibility. setVm registers the model in observer slot 0,
 * and later property changes arrive through onFieldChange and onChangeVm. Each of these paths sets
 * bits in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits
 * under the object lock and writes the value to progressBar. Bit 0x1 marks a new model or a change
 * of all its properties, 0x2 a loadingVisibility change, and 0x4 a full invalidation.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.comlab.dim.common.contact.BR;
import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.recent.RecentViewModel;
import com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar;
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView;

public class ContactFragmentRecentBindingImpl extends ContactFragmentRecentBinding {

    /**
     * null表示当前布局没有使用 <include> 标签包含子布局
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * 设置了id的控件与其在绑定数组中的下标
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Lists the slot of each child view found by id. Slot 0 (root) and slot 1 (progressBar)
        // are absent, so mapBindings matches those two by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.searchView, 3);
        sViewsWithIds.put(R.id.rvNavigation, 4);
        sViewsWithIds.put(R.id.tvRecent, 5);
        sViewsWithIds.put(R.id.rvLatestMember, 6);
    }
    // views
    /**
     * 根布局
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // flags
    private long mDirtyFlags;

    public ContactFragmentRecentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 sizes the view array for slots 0 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ContactFragmentRecentBindingImpl(@Nullable androidx.databinding.DataBindingComponent paramBindingComponent, @NonNull View paramRoot, @NonNull Object[] paramVariables) {
        super(paramBindingComponent, paramRoot, 1 // localFieldCount
        , (android.widget.ProgressBar) paramVariables[1] // progressBar
            , (androidx.recyclerview.widget.RecyclerView) paramVariables[6] // rvLatestMember
            , (androidx.recyclerview.widget.RecyclerView) paramVariables[4] // rvNavigation
            , (com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView) paramVariables[3] // searchView
            , (com.didi.comlab.dim.common.contact.ui.widget.CommonToolbar) paramVariables[2] // toolbar
            , (android.widget.TextView) paramVariables[5] // tvRecent
        );
        // initialize variables
        this.mDirtyFlags = -1L;
        this.mboundView0 = (android.widget.LinearLayout) paramVariables[0];
        // The root and progressBar were matched by tag, so their tags are cleared once the
        // references are held.
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        setRootTag(paramRoot);
        // Replaces the -1 set above with the 0x4 bit and schedules the first pass, so the progress
        // bar is written even before a model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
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
        // Only BR.vm is accepted; any other id returns false and nothing is stored.
        boolean variableSet = true;
        if (BR.vm == variableId) {
            setVm((com.didi.comlab.dim.common.contact.ui.recent.RecentViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.didi.comlab.dim.common.contact.ui.recent.RecentViewModel Vm) {
        // Moves observer slot 0, the only one that localFieldCount 1 provides, to the new model so
        // its property changes reach onFieldChange.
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
            case 0 :
                return onChangeVm((com.didi.comlab.dim.common.contact.ui.recent.RecentViewModel) object, fieldId);
        }
        return false;
    }

    // 根据vm中发生变化的属性设置对应的脏标记位
    private boolean onChangeVm(com.didi.comlab.dim.common.contact.ui.recent.RecentViewModel vm, int viewModelBr) {
        // Returning true lets the base class schedule a rebind; an unrelated property id sets no
        // bit and returns false.
        if (viewModelBr == BR._all) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (viewModelBr == BR.loadingVisibility) {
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
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and zeroing the bits inside the lock means a change that arrives while views
            // update sets fresh bits for the next pass.
            mDirtyFlags = 0L;
        }
        int loadingVisibility = 0;
        com.didi.comlab.dim.common.contact.ui.recent.RecentViewModel mVm = this.mVm;
        // With no model, loadingVisibility stays 0, which is View.VISIBLE. Example: after setVm
        // the flags are 0x1, and 0x1 & 0x7 is nonzero, so the model's value is read and applied.
        if ((dirtyFlags & 0x7L) != 0 && mVm != null) {
                    loadingVisibility = mVm.getLoadingVisibility();
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0L) {
            // 设置进度条的显示和隐藏
            this.progressBar.setVisibility(loadingVisibility);
        }
    }
}
