/*
 * Concrete binding for the reaction entry: it maps three slots, with the LinearLayout root at 0
 * and the icon and text, found by id, at 1 and 2, and keeps the same kind of dirty-flag word as
 * the other bindings. setVm here only stores the model reference; it registers no observer and
 * sets no bit. executeBindings only takes and clears the pending flags, and no view is written
 * from the model in this class.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.reaction.ReactionItemViewModel;

public class HorcruxChatItemMessageReactionBindingImpl extends HorcruxChatItemMessageReactionBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    // The icon and text are located by resource id and go into slots 1 and 2; the root fills slot
    // 0.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_action, 1);
    sViewsWithIds.put(R.id.tv_action, 2);
  }

  private long mDirtyFlags = -1L;

  public HorcruxChatItemMessageReactionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private HorcruxChatItemMessageReactionBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[2]
        );
    // The two children were mapped by id, so only the root, mapped as slot 0, has its tag cleared.
    this.llReaction.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Resets the flags to 0x2 and schedules a pass; because executeBindings writes no views,
        // that pass only clears the flags.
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
      setVm((ReactionItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable ReactionItemViewModel Vm) {
    // Stores the reference and nothing else: getVm sees it, but no pass is scheduled and no
    // observer registration is made here.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((ReactionItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(ReactionItemViewModel Vm, int fieldId) {
    // Only the whole-object id sets bit 0x1; any other property id returns false.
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
      // Takes and clears the flags under the lock; no view is updated, so the only effect is that
      // hasPendingBindings returns false afterwards.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
}
