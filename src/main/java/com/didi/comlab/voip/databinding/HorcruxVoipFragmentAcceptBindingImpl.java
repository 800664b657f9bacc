/*
 * Keeps the accept screen's views in step with an AcceptFragment through a bit set of pending
 * changes. setFragment observes the fragment in slot 0 and sets bit 0, and onChangeFragment turns
 * each property-change id into one bit of mDirtyFlags. executeBindings later takes and clears the
 * bits, calls only the getters whose bits are set and writes the values into the views. Bits 1 to
 * 7 stand for single properties and bit 8 for invalidateAll. Every mask in executeBindings
 * includes bits 0 and 8, so a new fragment or a full invalidation rewrites every view, and all
 * access to mDirtyFlags happens under synchronized(this).
 */
package com.didi.comlab.voip.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.voip.BR;
import com.didi.comlab.voip.R;
import com.didi.comlab.voip.voip.ui.AcceptFragment;

public class HorcruxVoipFragmentAcceptBindingImpl extends HorcruxVoipFragmentAcceptBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 6 and 7 go to the two views found by id, which have no bound expressions. The root and
   * the five bound views fill slots 0 to 5.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.tv_call_prompt, 6);
    sViewsWithIds.put(R.id.cl_receipt_layout, 7);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * mapBindings walks the tree under root and returns an 8-slot array, with one slot per bound or
   * id-listed view.
   */
  public HorcruxVoipFragmentAcceptBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  /**
   * The slot order must match the layout: receipt layout 7, answer 5, avatar 1, hang-up 4, call
   * prompt 6, name 2, toast prompt 3. The 1 given to super is the single observable object, the
   * fragment.
   */
  private HorcruxVoipFragmentAcceptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
        , (android.widget.TextView) bindings[5]
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    // Clears the tags that were used to find the bound views, while the two views found by id are
    // left untouched.
    this.ivAnswer.setTag(null);
    this.ivAvatar.setTag(null);
    this.ivIncomingHandUp.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvName.setTag(null);
    this.tvToastPrompt.setTag(null);
    setRootTag(root);
    // Starts with every view pending. With no fragment set yet, the first pass writes null text,
    // visibility 0 (VISIBLE) and null click listeners.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x100L;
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
    if (BR.fragment == variableId) {
      setFragment((AcceptFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * updateRegistration moves slot 0's property listener from the previous fragment to this one, or
   * drops it for null, so later changes on the old fragment no longer mark this binding dirty.
   */
  public void setFragment(@Nullable AcceptFragment Fragment) {
    updateRegistration(0, Fragment);
    this.mFragment = Fragment;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.fragment);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeFragment((AcceptFragment) object, fieldId);
    }
    return false;
  }
  /**
   * Gives each property id its own bit. BR._all, sent when the whole object changed, sets bit 0
   * like a new fragment and so refreshes every view, while unknown ids return false and schedule
   * nothing.
   */
  private boolean onChangeFragment(AcceptFragment Fragment, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.avatarUrl) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.filterColor) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.avatarBorderColor) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.avatarBorderWidth) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == BR.displayName) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == BR.toastPromptText) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == BR.toastPromptVisible) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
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
    int ivAvatarAvatarBorderWidth = 0;
    int ivAvatarAvatarBorderColor = 0;
    java.lang.String tvToastPromptToastPromptText = null;
    java.lang.String ivAvatarAvatarUrl = null;
    com.didi.comlab.voip.voip.ui.AcceptFragment fragment = mFragment;
    java.lang.String tvNameDisplayName = null;
    int tvToastPromptToastPromptVisible = 0;
    int fragmentFilterColor = 0;
    android.view.View.OnClickListener fragmentAcceptOnClickListener = null;
    android.view.View.OnClickListener fragmentDeclineOnClickListener = null;
    com.didi.comlab.voip.util.MultiClickListener fragmentAvatarDebugClick = null;

    // Each read tests the property's own bit together with bits 0 and 8. For example, 0x181 is
    // 0x100 | 0x80 | 0x1, so a lone toastPromptVisible change (0x80) reaches it but a displayName
    // change (0x20) does not.
    if ((dirtyFlags & 0x181L) != 0) {

        if (fragment != null) {
            // read fragment.getToastPromptVisible()
            tvToastPromptToastPromptVisible = fragment.getToastPromptVisible();
        }
    }
    if ((dirtyFlags & 0x121L) != 0) {

        if (fragment != null) {
            // read fragment.getDisplayName()
            tvNameDisplayName = fragment.getDisplayName();
        }
    }
    if ((dirtyFlags & 0x141L) != 0) {

        if (fragment != null) {
            // read fragment.getToastPromptText()
            tvToastPromptToastPromptText = fragment.getToastPromptText();
        }
    }
    // 0x11b covers avatarUrl, avatarBorderColor and avatarBorderWidth, because the avatar call
    // below takes all three and needs current values whichever one changed.
    if ((dirtyFlags & 0x11bL) != 0) {

        if (fragment != null) {
            // read fragment.getAvatarBorderColor()
            ivAvatarAvatarBorderColor = fragment.getAvatarBorderColor();
            // read fragment.getAvatarBorderWidth()
            ivAvatarAvatarBorderWidth = fragment.getAvatarBorderWidth();
        }
    }
    // 0x11f is the union of the two masks that use the URL, 0x11b and 0x107, so both view calls
    // see a current value.
    if ((dirtyFlags & 0x11fL) != 0) {

        if (fragment != null) {
            // read fragment.getAvatarUrl()
            ivAvatarAvatarUrl = fragment.getAvatarUrl();
        }
    }
    if ((dirtyFlags & 0x107L) != 0) {

        if (fragment != null) {
            // read fragment.getFilterColor()
            fragmentFilterColor = fragment.getFilterColor();
        }
    }
    // No property bit covers the listeners, so they are re-read only for a new fragment, BR._all
    // or invalidateAll.
    if ((dirtyFlags & 0x101L) != 0) {

        if (fragment != null) {
            // read fragment.getAcceptOnClickListener()
            fragmentAcceptOnClickListener = fragment.getAcceptOnClickListener();
            // read fragment.getDeclineOnClickListener()
            fragmentDeclineOnClickListener = fragment.getDeclineOnClickListener();
            // read fragment.getAvatarDebugClick()
            fragmentAvatarDebugClick = fragment.getAvatarDebugClick();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x101L) != 0) {

        this.ivAnswer.setOnClickListener(fragmentAcceptOnClickListener);
        this.ivAvatar.setOnClickListener(fragmentAvatarDebugClick);
        this.ivIncomingHandUp.setOnClickListener(fragmentDeclineOnClickListener);
    }
    if ((dirtyFlags & 0x11bL) != 0) {

        com.didi.comlab.voip.util.DataBindingUtil.parseCircleBorderAvatarUrl(this.ivAvatar, ivAvatarAvatarUrl, ivAvatarAvatarBorderWidth, ivAvatarAvatarBorderColor);
    }
    if ((dirtyFlags & 0x107L) != 0) {

        // The root's mask depends only on the avatar URL and filterColor. A border change (0x8 or
        // 0x10) skips this call, while a filterColor change alone (0x4) skips the avatar call
        // above.
        com.didi.comlab.voip.util.DataBindingUtil.maskLayoutUrl(this.mboundView0, ivAvatarAvatarUrl, fragmentFilterColor);
    }
    if ((dirtyFlags & 0x121L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, tvNameDisplayName);
    }
    if ((dirtyFlags & 0x141L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvToastPrompt, tvToastPromptToastPromptText);
    }
    if ((dirtyFlags & 0x181L) != 0) {

        // The int from getToastPromptVisible goes to setVisibility unchanged; with a null fragment
        // it stays 0, which is View.VISIBLE.
        this.tvToastPrompt.setVisibility(tvToastPromptToastPromptVisible);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fragment
      flag 1 (0x2L): fragment.avatarUrl
      flag 2 (0x4L): fragment.filterColor
      flag 3 (0x8L): fragment.avatarBorderColor
      flag 4 (0x10L): fragment.avatarBorderWidth
      flag 5 (0x20L): fragment.displayName
      flag 6 (0x40L): fragment.toastPromptText
      flag 7 (0x80L): fragment.toastPromptVisible
      flag 8 (0x100L): null
    flag mapping end*/
}
