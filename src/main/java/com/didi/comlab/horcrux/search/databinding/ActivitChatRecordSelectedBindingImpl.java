/*
 * Concrete binding for the chat record selected layout. The constructor walks the inflated tree
 * with mapBindings, using sViewsWithIds to put each view with an id at a fixed index of an
 * eight-slot array, and hands those slots to the base class. The layout has no variables or
 * observed fields, so the dirty-flag cycle only ever holds one bit. invalidateAll sets it,
 * hasPendingBindings reports it, and executeBindings clears it without touching any view.
 */
package com.didi.comlab.horcrux.search.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.search.R;

public class ActivitChatRecordSelectedBindingImpl extends ActivitChatRecordSelectedBinding  {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slot 0 is the root view, so ids are numbered 1 to 7, which fits the array size of 8 passed
    // to mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.left_btn, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.right_btn, 3);
    sViewsWithIds.put(R.id.add, 4);
    sViewsWithIds.put(R.id.add_icon, 5);
    sViewsWithIds.put(R.id.add_title, 6);
    sViewsWithIds.put(R.id.selected_recycler, 7);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  /**
   * Starts at -1 so every bit reads as dirty until the constructor's invalidateAll replaces it
   * with the single bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public ActivitChatRecordSelectedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ActivitChatRecordSelectedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 0 because nothing is observed, so onFieldChange never has a
    // registration to report.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root view's plain tag. setRootTag then links this binding to the root so it can
    // be found from the view later.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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
    // Returns true for every variable id, including ids this layout does not declare, and ignores
    // the value.
    boolean variableSet = true;
      return variableSet;
  }

    @Override
    protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
        return false;
    }
  @Override
  protected void executeBindings() {
    // Reads and resets the flags under the lock. With no expressions to evaluate, nothing is
    // applied afterwards.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
  }

}
