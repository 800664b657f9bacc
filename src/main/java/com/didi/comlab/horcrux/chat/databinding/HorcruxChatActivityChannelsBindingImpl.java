/*
 * Binds a ChannelsViewModel to the channel list screen. It hands the model's adapter to the
 * recycler view and the model's back listener to the toolbar's start click. The search bar and
 * progress bar are only looked up. setVm observes the model in slot 0 and sets bit 0x1, and
 * invalidateAll sets 0x2. Either bit makes executeBindings read both values again and apply them.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityChannelsBindingImpl extends HorcruxChatActivityChannelsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // The search bar and progress bar take slots 3 and 4 because they have ids but no expressions.
    sViewsWithIds.put(R.id.search_bar, 3);
    sViewsWithIds.put(R.id.progress_bar, 4);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  public HorcruxChatActivityChannelsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // There are five slots: 0 is the root, 1 the toolbar, 2 the recycler view, 3 the search bar
    // and 4 the progress bar.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private HorcruxChatActivityChannelsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1, (android.widget.ProgressBar) bindings[4], (androidx.recyclerview.widget.RecyclerView) bindings[2], (com.didi.comlab.horcrux.chat.view.SearchBarView) bindings[3], (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1]);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Only the views that carry expressions, the root, recycler view and toolbar, have their tags
    // cleared.
    this.recyclerView.setTag(null);
    this.toolbar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // This assignment replaces the all-ones starting value; bit 0x2 falls inside the 0x3 mask,
      // so the first pass binds everything.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((com.didi.comlab.horcrux.chat.channel.ChannelsViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(
      @Nullable com.didi.comlab.horcrux.chat.channel.ChannelsViewModel Vm) {
    // The observer in slot 0 is moved to the new model so that its _all notifications reach
    // onChangeVm.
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
      case 0:
        return onChangeVm((com.didi.comlab.horcrux.chat.channel.ChannelsViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeVm(com.didi.comlab.horcrux.chat.channel.ChannelsViewModel Vm,
      int fieldId) {
    // Any property-specific notification returns false, so a new adapter or back listener on the
    // model shows up only after a whole-object notification or a new setVm.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are taken and reset in one locked step, so bits set during the pass wait for the
      // next one.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.didi.comlab.horcrux.chat.channel.ChannelsRecyclerAdapter vmAdapter = null;
    com.didi.comlab.horcrux.chat.channel.ChannelsViewModel vm = mVm;
    android.view.View.OnClickListener vmOnClickBack = null;

    if ((dirtyFlags & 0x3L) != 0) {

      // When the model is null both locals stay null, so the recycler view is given a null adapter
      // and the toolbar a null start listener.
      if (vm != null) {
        // read vm.adapter
        vmAdapter = vm.getAdapter();
        // read vm.onClickBack
        vmOnClickBack = vm.getOnClickBack();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      // Any pass with bit 0x1 or 0x2 set calls setAdapter again, even when the model returns the
      // same adapter as before.
      this.recyclerView.setAdapter(vmAdapter);
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.toolbar, vmOnClickBack);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): null
  flag mapping end*/
}
