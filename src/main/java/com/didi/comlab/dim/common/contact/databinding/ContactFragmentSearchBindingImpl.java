/*
 * Implements the search fragment binding for a layout that declares no binding variables. Its only
 * jobs are to capture the view references and to keep the dirty-flag bookkeeping the base class
 * expects. The constructor fills the references from the array built by mapBindings, and
 * invalidateAll marks the single bit 0x1. executeBindings just clears the flags because it has
 * nothing to write to any view.
 */
package com.didi.comlab.dim.common.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.didi.comlab.dim.common.contact.R;
import com.didi.comlab.dim.common.contact.ui.widget.ContactSearchView;
import com.didi.comlab.dim.common.contact.ui.widget.InterceptTouchView;
import com.google.android.material.tabs.TabLayout;

public class ContactFragmentSearchBindingImpl extends ContactFragmentSearchBinding {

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
        sViewsWithIds = new SparseIntArray();
        // The five child views are found by id in slots 1 to 5; slot 0 is the root LinearLayout.
        sViewsWithIds.put(R.id.searchView, 1);
        sViewsWithIds.put(R.id.tvCancel, 2);
        sViewsWithIds.put(R.id.intercept_view, 3);
        sViewsWithIds.put(R.id.tabLayout, 4);
        sViewsWithIds.put(R.id.viewPager, 5);
    }
    // views
    @NonNull
    private final LinearLayout mboundView0;
    // flags
    private long mDirtyFlags;

    public ContactFragmentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 sizes the view array for slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ContactFragmentSearchBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // A localFieldCount of 0 means there are no observable slots, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0 // localFieldCount
        , (InterceptTouchView)bindings[3] // interceptView
        , (ContactSearchView) bindings[1] // searchView
        , (TabLayout)bindings[4] // tabLayout
        , (TextView)bindings[2] // tvCancel
        , (ViewPager)bindings[5] // viewPager
        );
        // initialize variables
        this.mDirtyFlags = -1L;
        this.mboundView0= (LinearLayout)bindings[0]; // 根布局
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only flag; it keeps hasPendingBindings true until executeBindings
                // runs.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // 布局中没有绑定变量,只需清空脏标记
    @Override
    protected void executeBindings() {
        // Zeroing the flags under the lock is what makes hasPendingBindings return false after a
        // pass.
        synchronized(this) {
            long dirtyFlags= mDirtyFlags;
            mDirtyFlags= 0x0L;
        }
    }
}
