/*
 * Keeps the conference accept views in step with an AcceptConferenceFragment. setFragment observes
 * the fragment in slot 0 and sets bit 0, and onChangeFragment maps each property id to one bit of
 * mDirtyFlags. executeBindings snapshots and clears the bits, calls the getters whose bits are set
 * and writes only the affected views. Here bit 3 is conferenceTopic, bits 4 to 6 are the name and
 * toast fields, and bit 7 is invalidateAll, so every mask contains 0x81. The avatar is drawn
 * without a border, so there are no border bits.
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
import com.didi.comlab.voip.voip.ui.AcceptConferenceFragment;

public class HorcruxVoipFragmentAcceptConferenceBindingImpl extends HorcruxVoipFragmentAcceptConferenceBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 7 and 8 go to the call prompt and the receipt layout, which are found by id. Slots 0
    // to 6 hold the root and the six bound views.
    sViewsWithIds.put(R.id.tv_call_prompt, 7);
    sViewsWithIds.put(R.id.cl_receipt_layout, 8);
  }
  // views
  @NonNull
  private final ConstraintLayout mboundView0;

  /**
   * mapBindings returns a 9-slot array here, because this layout has eight views plus the root.
   */
  public HorcruxVoipFragmentAcceptConferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  /**
   * Slot order: receipt layout 8, answer 6, avatar 2, hang-up 5, call prompt 7, topic 1, name 3,
   * toast prompt 4. A mismatch with the layout would cast the wrong view.
   */
  private HorcruxVoipFragmentAcceptConferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
        , (android.widget.TextView) bindings[6]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        );
    this.ivAnswer.setTag(null);
    this.ivAvatar.setTag(null);
    this.ivIncomingHandUp.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvConferenceTopic.setTag(null);
    this.tvName.setTag(null);
    this.tvToastPrompt.setTag(null);
    setRootTag(root);
    // Leaves every view pending, so the first pass writes defaults even before any fragment is
    // set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 7 (0x80) is the invalidate bit here, and every mask in executeBindings tests it.
        mDirtyFlags = 0x80L;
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
      setFragment((AcceptConferenceFragment) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * updateRegistration swaps slot 0's listener to the new fragment, or clears it for null, before
   * the field changes and bit 0 marks every view dirty.
   */
  public void setFragment(@Nullable AcceptConferenceFragment Fragment) {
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
        return onChangeFragment((AcceptConferenceFragment) object, fieldId);
    }
    return false;
  }
  /**
   * Same scheme as the accept binding but with one fewer bit: conferenceTopic takes 0x8, which
   * shifts displayName to 0x10 and the toast fields to 0x20 and 0x40.
   */
  private boolean onChangeFragment(AcceptConferenceFragment Fragment, int fieldId) {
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
    else if (fieldId == BR.conferenceTopic) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == BR.displayName) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == BR.toastPromptText) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == BR.toastPromptVisible) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Taking and zeroing the flags under the lock keeps changes reported mid-pass for the next
    // pass.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String tvToastPromptToastPromptText = null;
    int fragmentFilterColor = 0;
    java.lang.String ivAvatarAvatarUrl = null;
    int tvToastPromptToastPromptVisible = 0;
    android.view.View.OnClickListener fragmentDeclineOnClickListener = null;
    com.didi.comlab.voip.voip.ui.AcceptConferenceFragment fragment = mFragment;
    java.lang.String tvConferenceTopicConferenceTopic = null;
    com.didi.comlab.voip.util.MultiClickListener fragmentAvatarDebugClick = null;
    java.lang.String tvNameDisplayName = null;
    android.view.View.OnClickListener fragmentAcceptOnClickListener = null;

    // 0xc1 is 0x80 | 0x40 | 0x1, so the visibility is re-read for invalidation, a
    // toastPromptVisible change or a new fragment.
    if ((dirtyFlags & 0xc1L) != 0) {

        if (fragment != null) {
            // read fragment.getToastPromptVisible()
            tvToastPromptToastPromptVisible = fragment.getToastPromptVisible();
        }
    }
    if ((dirtyFlags & 0x89L) != 0) {

        if (fragment != null) {
            // read fragment.getConferenceTopic()
            tvConferenceTopicConferenceTopic = fragment.getConferenceTopic();
        }
    }
    // Read under 0x87, which also includes the avatarUrl bit, because the root mask below needs
    // both values whenever either one changes.
    if ((dirtyFlags & 0x87L) != 0) {

        if (fragment != null) {
            // read fragment.getFilterColor()
            fragmentFilterColor = fragment.getFilterColor();
        }
    }
    if ((dirtyFlags & 0xa1L) != 0) {

        if (fragment != null) {
            // read fragment.getToastPromptText()
            tvToastPromptToastPromptText = fragment.getToastPromptText();
        }
    }
    // 0x87 covers both uses of the URL: 0x83 for the avatar image and 0x87 for the root mask.
    if ((dirtyFlags & 0x87L) != 0) {

        if (fragment != null) {
            // read fragment.getAvatarUrl()
            ivAvatarAvatarUrl = fragment.getAvatarUrl();
        }
    }
    // No property bit covers the listeners, so only a new fragment or invalidation re-reads them.
    if ((dirtyFlags & 0x81L) != 0) {

        if (fragment != null) {
            // read fragment.getAcceptOnClickListener()
            fragmentAcceptOnClickListener = fragment.getAcceptOnClickListener();
            // read fragment.getDeclineOnClickListener()
            fragmentDeclineOnClickListener = fragment.getDeclineOnClickListener();
            // read fragment.getAvatarDebugClick()
            fragmentAvatarDebugClick = fragment.getAvatarDebugClick();
        }
    }
    if ((dirtyFlags & 0x91L) != 0) {

        if (fragment != null) {
            // read fragment.getDisplayName()
            tvNameDisplayName = fragment.getDisplayName();
        }
    }
    // batch finished
    if ((dirtyFlags & 0x81L) != 0) {

        this.ivAnswer.setOnClickListener(fragmentAcceptOnClickListener);
        this.ivAvatar.setOnClickListener(fragmentAvatarDebugClick);
        this.ivIncomingHandUp.setOnClickListener(fragmentDeclineOnClickListener);
    }
    // Draws the avatar without border values, for a new fragment, invalidation or an avatarUrl
    // change (0x83), but not for a filterColor change alone.
    if ((dirtyFlags & 0x83L) != 0) {

        com.didi.comlab.voip.util.DataBindingUtil.parseAvatarUrl(this.ivAvatar, ivAvatarAvatarUrl);
    }
    if ((dirtyFlags & 0x87L) != 0) {

        // Runs when either the URL bit (0x2) or the filterColor bit (0x4) is set, since the mask
        // uses both.
        com.didi.comlab.voip.util.DataBindingUtil.maskLayoutUrl(this.mboundView0, ivAvatarAvatarUrl, fragmentFilterColor);
    }
    if ((dirtyFlags & 0x89L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvConferenceTopic, tvConferenceTopicConferenceTopic);
    }
    if ((dirtyFlags & 0x91L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, tvNameDisplayName);
    }
    if ((dirtyFlags & 0xa1L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvToastPrompt, tvToastPromptToastPromptText);
    }
    if ((dirtyFlags & 0xc1L) != 0) {

        // The getter's int goes to setVisibility unchanged; with a null fragment it stays 0, which
        // is View.VISIBLE.
        this.tvToastPrompt.setVisibility(tvToastPromptToastPromptVisible);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): fragment
      flag 1 (0x2L): fragment.avatarUrl
      flag 2 (0x4L): fragment.filterColor
      flag 3 (0x8L): fragment.conferenceTopic
      flag 4 (0x10L): fragment.displayName
      flag 5 (0x20L): fragment.toastPromptText
      flag 6 (0x40L): fragment.toastPromptVisible
      flag 7 (0x80L): null
    flag mapping end*/
}
