/*
 * Connects a ChannelNotificationSettingsViewModel to the notification settings screen. Each of the
 * three rows, notify all, mention and never, gets a click listener and a check icon drawable from
 * the model, and the toolbar gets a navigation listener. setVm registers the model and sets bit
 * 0x1, and invalidateAll sets 0x2. executeBindings re-reads all seven values whenever either bit
 * is set, so there is no finer-grained refresh than the whole screen.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.BR;
import com.didi.comlab.horcrux.chat.R;

public class HorcruxChatActivityChannelNotificationSettingsBindingImpl extends HorcruxChatActivityChannelNotificationSettingsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  /**
   * The six title and subtitle texts are placed in slots 8 to 13. They have ids but no
   * expressions, so they are only looked up.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_item_title_notify_all, 8);
    sViewsWithIds.put(R.id.tv_item_subtitle_notify_all, 9);
    sViewsWithIds.put(R.id.tv_item_title_notify_mention, 10);
    sViewsWithIds.put(R.id.tv_item_subtitle_notify_mention, 11);
    sViewsWithIds.put(R.id.tv_item_title_notify_never, 12);
    sViewsWithIds.put(R.id.tv_item_subtitle_notify_never, 13);
  }

  /**
   * These private fields hold the root and the three row containers, which have expressions but no
   * ids. The containers in slots 2, 4 and 6 receive the row click listeners.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @NonNull
  private final com.didi.comlab.horcrux.chat.view.CommonToolbar mboundView1;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView2;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView4;

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView6;

  public HorcruxChatActivityChannelNotificationSettingsBindingImpl(
      @Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // There are 14 slots. Slot 0 is the root, 1 the toolbar, 2, 4 and 6 the row containers, 3, 5
    // and 7 the check icons, and 8 to 13 the texts.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }

  private HorcruxChatActivityChannelNotificationSettingsBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The odd slots 9, 11 and 13 come before 8, 10 and 12 because the base constructor takes the
    // subtitles ahead of the titles.
    super(bindingComponent, root, 1, (android.widget.ImageView) bindings[3], (android.widget.ImageView) bindings[5], (android.widget.ImageView) bindings[7], (android.widget.TextView) bindings[9], (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[13], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[10], (android.widget.TextView) bindings[12]);
    this.ivItemCheckNotifyAll.setTag(null);
    this.ivItemCheckNotifyMention.setTag(null);
    this.ivItemCheckNotifyNever.setTag(null);
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (com.didi.comlab.horcrux.chat.view.CommonToolbar) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.mboundView4 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[4];
    this.mboundView4.setTag(null);
    this.mboundView6 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[6];
    this.mboundView6.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 0x2 is inside the 0x3 mask in executeBindings, so this forces a full rebind and
      // discards any bits set earlier.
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
    // Only BR.vm is accepted; any other id leaves the binding untouched and returns false.
    if (BR.vm == variableId) {
      setVm((com.didi.comlab.horcrux.chat.profile.channel.ChannelNotificationSettingsViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(
      @Nullable com.didi.comlab.horcrux.chat.profile.channel.ChannelNotificationSettingsViewModel Vm) {
    // The observer in slot 0 is moved to the new model before mVm changes, so notifications from
    // the old model no longer reach onFieldChange.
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
        return onChangeVm((com.didi.comlab.horcrux.chat.profile.channel.ChannelNotificationSettingsViewModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeVm(
      com.didi.comlab.horcrux.chat.profile.channel.ChannelNotificationSettingsViewModel Vm,
      int fieldId) {
    // Only a whole-object notification marks the binding dirty. A notification naming one property
    // returns false, so the icons and listeners stay as they are until the model reports _all or
    // is set again.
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
      // The bits are snapshotted and cleared under the lock, so a change raised during the pass
      // sets a new bit and triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    android.graphics.drawable.Drawable vmNotifyAllDrawable = null;
    com.didi.comlab.horcrux.chat.profile.channel.ChannelNotificationSettingsViewModel vm = mVm;
    android.graphics.drawable.Drawable vmNotifyNeverDrawable = null;
    android.view.View.OnClickListener vmOnNotifyMentionClick = null;
    android.view.View.OnClickListener vmOnNotifyNeverClick = null;
    android.graphics.drawable.Drawable vmNotifyMentionDrawable = null;
    android.view.View.OnClickListener vmOnNavigationClickListener = null;
    android.view.View.OnClickListener vmOnNotifyAllClick = null;

    // Worked example: after setVm dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so all seven values
    // are read from the model in one batch.
    if ((dirtyFlags & 0x3L) != 0) {

      // When the model is null every local stays null, so the icons lose their drawables and every
      // row and the toolbar lose their click listeners.
      if (vm != null) {
        // read vm.notifyAllDrawable
        vmNotifyAllDrawable = vm.getNotifyAllDrawable();
        // read vm.onNotifyMentionClick
        vmOnNotifyMentionClick = vm.getOnNotifyMentionClick();
        // read vm.onNotifyNeverClick
        vmOnNotifyNeverClick = vm.getOnNotifyNeverClick();
        // read vm.onNavigationClickListener
        vmOnNavigationClickListener = vm.getOnNavigationClickListener();
        // read vm.notifyNeverDrawable
        vmNotifyNeverDrawable = vm.getNotifyNeverDrawable();
        // read vm.onNotifyAllClick
        vmOnNotifyAllClick = vm.getOnNotifyAllClick();
        // read vm.notifyMentionDrawable
        vmNotifyMentionDrawable = vm.getNotifyMentionDrawable();
      }
    }
    // batch finished
    if ((dirtyFlags & 0x3L) != 0) {

      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivItemCheckNotifyAll, vmNotifyAllDrawable);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivItemCheckNotifyMention, vmNotifyMentionDrawable);
      androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivItemCheckNotifyNever, vmNotifyNeverDrawable);
      // The toolbar is reached through the private mboundView1, since it has no public field in
      // the base class.
      com.didi.comlab.horcrux.chat.HorcruxChatDataBindingUtil.setCommonToolbarOnStartClickListener(this.mboundView1, vmOnNavigationClickListener);
      this.mboundView2.setOnClickListener(vmOnNotifyAllClick);
      this.mboundView4.setOnClickListener(vmOnNotifyMentionClick);
      this.mboundView6.setOnClickListener(vmOnNotifyNeverClick);
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm
      flag 1 (0x2L): null
  flag mapping end*/
}
