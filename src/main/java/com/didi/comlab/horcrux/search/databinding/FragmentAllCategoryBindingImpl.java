/*
 * Concrete binding that pushes AllResultsListViewModel state into the list screen's views. setVm
 * registers the model as observed field 0, sets dirty bit 0x1 and requests a rebind. A
 * whole-object change notification from the model sets the same bit through onFieldChange and
 * onChangeVm. executeBindings then reads refreshing, state and two listeners from vm and applies
 * them through the static setters of CommonRefreshLayout and SearchDefaultView. invalidateAll sets
 * bit 0x2, so the mask 0x3 reapplies everything after either trigger.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.search.BR;
import com.didi.comlab.horcrux.search.R;

public class FragmentAllCategoryBindingImpl extends FragmentAllCategoryBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only view_help and recycler get ids here. Slots 0 to 3 hold the views whose tags the
    // constructor clears.
    sViewsWithIds.put(R.id.view_help, 4);
    sViewsWithIds.put(R.id.recycler, 5);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView2;

  /**
   * -1 marks every bit dirty until the constructor's invalidateAll sets only 0x2.
   */
  private long mDirtyFlags = -1L;

  public FragmentAllCategoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private FragmentAllCategoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 1 reserves observation slot 0 for vm.
    super(bindingComponent, root, 1
        , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        , (com.didi.comlab.horcrux.framework.view.CommonRefreshLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[0]
        , (com.didi.comlab.horcrux.search.widget.SearchDefaultView) bindings[3]
        , (android.view.View) bindings[4]
        );
    this.mboundView2 = (android.widget.FrameLayout) bindings[2];
    this.mboundView2.setTag(null);
    // Clears the tags that mapBindings read from these views, so only the binding tag set on the
    // root remains.
    this.refreshLayout.setTag(null);
    this.rootView.setTag(null);
    this.viewDefault.setTag(null);
    setRootTag(root);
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
    if (BR.vm == variableId) {
      setVm((com.didi.comlab.horcrux.search.viewmodel.AllResultsListViewModel) variable);
    }
    else {
      variableSet = false;
    }
      return variableSet;
  }

  @Override
  public void setVm(@Nullable com.didi.comlab.horcrux.search.viewmodel.AllResultsListViewModel Vm) {
    // updateRegistration moves observation from the previous model to the new one, or drops it for
    // null, before the field changes. Notifications from an old model then stop reaching
    // onFieldChange.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    // Tells listeners on this binding that vm changed. requestRebind then schedules
    // executeBindings to apply the new model.
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVm((com.didi.comlab.horcrux.search.viewmodel.AllResultsListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVm(com.didi.comlab.horcrux.search.viewmodel.AllResultsListViewModel Vm, int fieldId) {
        // A change reported for a single property id does not mark the binding dirty and returns
        // false. Only BR._all does.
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
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    // These defaults apply when vm is null: refreshing is false and the listeners and state are
    // null. A null vm therefore clears all listeners and passes a null state.
    boolean vmRefreshing = false;
    kotlin.jvm.functions.Function0<kotlin.Unit> vmInnerSearchOnClickListener = null;
    com.didi.comlab.horcrux.search.widget.SearchDefaultView.State vmState = null;
    com.didi.comlab.horcrux.search.viewmodel.AllResultsListViewModel vm = mVm;
    kotlin.jvm.functions.Function0<kotlin.Unit> vmRefreshListener = null;

    // After setVm the flags are 0x1, and 0x1 & 0x3 is nonzero. After invalidateAll they are 0x2,
    // also nonzero. With flags of 0, both reading and applying are skipped.
    if ((dirtyFlags & 0x3L) != 0) {

            if (vm != null) {
                // read vm.refreshing
                vmRefreshing = vm.getRefreshing();
                // read vm.innerSearchOnClickListener
                vmInnerSearchOnClickListener = vm.getInnerSearchOnClickListener();
                // read vm.state
                vmState = vm.getState();
                // read vm.refreshListener
                vmRefreshListener = vm.getRefreshListener();
            }

        if ((dirtyFlags & 0x3L) != 0) {
            // The same refresh listener serves pull-to-refresh and both the empty and error retry
            // actions of the default view, so all three run one callback.
            com.didi.comlab.horcrux.framework.view.CommonRefreshLayout.setRefreshListener(this.refreshLayout, vmRefreshListener);
            com.didi.comlab.horcrux.framework.view.CommonRefreshLayout.setRefreshing(this.refreshLayout, vmRefreshing);
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setEmptyRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setErrorRetryListener(this.viewDefault, vmRefreshListener);
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setInnerSearchClickListener(this.viewDefault, vmInnerSearchOnClickListener);
            // State is applied after the listeners are installed.
            com.didi.comlab.horcrux.search.widget.SearchDefaultView.setState(this.viewDefault, vmState);
        }
    }
  }

}
