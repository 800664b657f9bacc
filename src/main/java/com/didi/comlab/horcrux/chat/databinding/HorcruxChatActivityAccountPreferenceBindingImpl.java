/*
 * Copies the account preference view model into the screen. The model supplies the two check
 * drawables and three click listeners: back on the toolbar, notify-all on one row, notify-mention
 * on the other. mDirtyFlags records what needs refreshing. Bit 0x1 is set when a new model is
 * assigned or the model reports a whole-object change, and bit 0x2 is set by invalidateAll.
 * executeBindings then reads every value from the model and applies it whenever either bit is set.
 * The model is registered as observed field 0, so its change notifications come back through
 * onFieldChange.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.account.AccountPreferenceViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public class HorcruxChatActivityAccountPreferenceBindingImpl extends HorcruxChatActivityAccountPreferenceBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Views that have ids but no expressions still need a slot in the bindings array; the four
    // title and subtitle text views take slots 6 to 9, after the five expression-bound views in
    // slots 0 to 4.
    sViewsWithIds.put(R.id.tv_item_title_notify_all, 6);
    sViewsWithIds.put(R.id.tv_item_subtitle_notify_all, 7);
    sViewsWithIds.put(R.id.tv_item_title_notify_mention, 8);
    sViewsWithIds.put(R.id.tv_item_subtitle_notify_mention, 9);
  }

  @NonNull
  private final LinearLayout mboundView0;

  @NonNull
  private final CommonToolbar mboundView1;

  @NonNull
  private final ConstraintLayout mboundView2;

  @NonNull
  private final ConstraintLayout mboundView4;

  /**
   * Starts with every bit set so a rebind is pending from construction; the constructor then
   * narrows it to 0x2 through invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public HorcruxChatActivityAccountPreferenceBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View view) {
    // 10 is the size of the bindings array, one slot for each view index 0 to 9 that the mapping
    // fills.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds));
  }

  private HorcruxChatActivityAccountPreferenceBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Local field count 1 reserves the one observed slot (index 0) that setVm registers the model
    // in; the casts rely on the slot numbers above, for example slot 7 is the notify-all subtitle
    // and slot 6 its title.
    super(bindingComponent, root, 1
        , (ImageView) bindings[3]
        , (ImageView) bindings[5]
        , (TextView) bindings[7]
        , (TextView) bindings[9]
        , (TextView) bindings[6]
        , (TextView) bindings[8]
        );
    // Tags are cleared once the views are captured, so only the root carries the binding tag set
    // by setRootTag.
    this.ivItemCheckNotifyAll.setTag(null);
    this.ivItemCheckNotifyMention.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (CommonToolbar) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (ConstraintLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView4 = (ConstraintLayout) bindings[4];
    this.mboundView4.setTag(null);
    setRootTag(root);
    // Ensures the first executeBindings pass applies the model, or null values if no model has
    // been set yet.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites rather than ORs in, so any earlier bits are replaced by the single
      // invalidate-all bit, which the 0x3 mask in executeBindings still matches.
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
      setVm((AccountPreferenceViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable AccountPreferenceViewModel Vm) {
    // Moves the observation in slot 0 from the previous model to this one, so only the current
    // model's notifications mark the binding dirty.
    updateRegistration(0, Vm);
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Lets observers of this binding learn that its vm variable changed.
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVm((AccountPreferenceViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVm(AccountPreferenceViewModel Vm, int fieldId) {
    // Only a whole-object notification marks the binding dirty; a notification for any single
    // property id returns false and starts no rebind, because the layout does not watch individual
    // properties of this model.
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
    // The flags are copied and cleared together under the lock, so a change that arrives while the
    // views are being updated sets its bit again and is handled in the next pass instead of being
    // lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AccountPreferenceViewModel vm = mVm;
    Drawable vmNotifyAllDrawable = null;
    View.OnClickListener vmOnNotifyMentionClickAndroidViewViewOnClickListener = null;
    View.OnClickListener vmOnNotifyAllClickAndroidViewViewOnClickListener = null;
    Drawable vmNotifyMentionDrawable = null;
    View.OnClickListener vmOnClickBackAndroidViewViewOnClickListener = null;

    if ((dirtyFlags & 0x3L) != 0) {



                // With no model every local stays null, so both icons lose their drawables, the
                // two rows have their click listeners removed, and null is also passed to the
                // toolbar helper.
                if (vm != null) {
                    // read vm.notifyAllDrawable
                    vmNotifyAllDrawable = vm.getNotifyAllDrawable();
                    // read vm.onNotifyMentionClick
                    vmOnNotifyMentionClickAndroidViewViewOnClickListener = vm.getOnNotifyMentionClick();
                    // read vm.onNotifyAllClick
                    vmOnNotifyAllClickAndroidViewViewOnClickListener = vm.getOnNotifyAllClick();
                    // read vm.notifyMentionDrawable
                    vmNotifyMentionDrawable = vm.getNotifyMentionDrawable();
                    // read vm.onClickBack
                    vmOnClickBackAndroidViewViewOnClickListener = vm.getOnClickBack();
                }
    }
    // Example: after setVm the flags are 0x1, and 0x1 & 0x3 is non-zero, so all five values are
    // written; after invalidateAll they are 0x2, which passes the same check.
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivItemCheckNotifyAll, vmNotifyAllDrawable);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivItemCheckNotifyMention, vmNotifyMentionDrawable);
      HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.mboundView1, vmOnClickBackAndroidViewViewOnClickListener);
      this.mboundView2.setOnClickListener(vmOnNotifyAllClickAndroidViewViewOnClickListener);
      this.mboundView4.setOnClickListener(vmOnNotifyMentionClickAndroidViewViewOnClickListener);
    }
  }
}
