/*
 * Implements the unread binding. mapBindings collects the root and the views listed in
 * sViewsWithIds into an array, and the constructor passes the two id'd views to the base class. A
 * single dirty flag, guarded by the object's lock, records whether a rebind is pending. With
 * nothing to bind, a rebind only clears that flag.
 */
package com.didi.comlab.horcrux.chat.databinding;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.didi.comlab.horcrux.chat.R;

/**
 * No variables: executeBindings only clears the flags, and the views are filled by
 * MessageReceivedViewModel.
 */
public class HorcruxChatLayoutUnreadBindingImpl extends HorcruxChatLayoutUnreadBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // mapBindings puts each view at the index given here, so rv_unread lands at bindings[1] and
    // tv_di at bindings[2]. Index 0 holds the root.
    sViewsWithIds.put(R.id.rv_unread, 1);
    sViewsWithIds.put(R.id.tv_di, 2);
  }

  private long mDirtyFlags = -1L;

  public HorcruxChatLayoutUnreadBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the size of the bindings array: the root plus the two id'd views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private HorcruxChatLayoutUnreadBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (RecyclerView)bindings[1], (TextView)bindings[2]);
    ((View)bindings[0]).setTag(null);
    // The root tag lets a later bind on the same root view find this binding again.
    setRootTag(root);
    // Marks the binding dirty and schedules a pass, so executeBindings runs once after
    // construction.
    invalidateAll();
  }

  public void invalidateAll() {
    synchronized (this) {
      // 1L is the only flag bit this binding uses.
      this.mDirtyFlags = 1L;
    }
    requestRebind();
  }

  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.mDirtyFlags != 0L;
    }
  }

  public boolean setVariable(int variableId, @Nullable Object variable) {
    return true;
  }

  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  protected void executeBindings() {
    // The flag is cleared under the same lock that hasPendingBindings reads, so the two never see
    // a half-done update.
    synchronized (this) {
      this.mDirtyFlags = 0L;
    }
  }
}
