/*
 * Concrete binding for the global search result layout. The constructor maps the inflated tree
 * into a seven-slot array, with the root at 0 and the six views with ids at 1 to 6. It passes them
 * to the base class in constructor order, tags the root and schedules a first bind. The vm
 * variable is accepted through setVariable and stored by setVm without observation or a rebind.
 * executeBindings only consumes the dirty flags, so no view property is set here.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.search.BR;
import com.didi.comlab.horcrux.search.R;

public class ActivityGlobalSearchResultBindingImpl extends ActivityGlobalSearchResultBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // These numbers decide which bindings slot the constructor reads. For example, view_divider
    // maps to 5 and becomes the viewDivider argument through bindings[5].
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 1);
    sViewsWithIds.put(R.id.touch_view, 2);
    sViewsWithIds.put(R.id.view_indicator, 3);
    sViewsWithIds.put(R.id.viewpager_indicator, 4);
    sViewsWithIds.put(R.id.view_divider, 5);
    sViewsWithIds.put(R.id.viewpager, 6);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * -1 marks every bit dirty until invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public ActivityGlobalSearchResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityGlobalSearchResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (android.view.View) bindings[1]
        , (com.didi.comlab.horcrux.search.widget.CustomTouchView) bindings[2]
        , (android.view.View) bindings[5]
        , (android.widget.LinearLayout) bindings[3]
        , (androidx.viewpager.widget.ViewPager) bindings[6]
        , (com.didi.comlab.horcrux.search.widget.ViewPagerIndicator) bindings[4]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so the first executeBindings runs even before
    // a vm is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
    // A non-null value of another type fails the cast with ClassCastException. Ids other than
    // BR.vm return false.
    if (BR.vm == variableId) {
      setVm((com.didi.comlab.horcrux.search.viewmodel.GlobalSearchViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setVm(@Nullable com.didi.comlab.horcrux.search.viewmodel.GlobalSearchViewModel Vm) {
    this.mVm = Vm;
  }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.search.viewmodel.GlobalSearchViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.search.viewmodel.GlobalSearchViewModel Vm, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1. Changes to single properties return
        // false.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

  @Override
  protected void executeBindings() {
    // Takes the flags and resets them to 0 under the lock. No expressions follow.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

}
