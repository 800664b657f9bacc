/*
 * Declares the binding type for the horcrux_chat_activity_ebot_card layout. Its public final
 * fields hold the toolbar, the avatar and code images, the text views and the save and share
 * buttons, and mVm holds the EbotQrCardViewModel that drives them. Every static inflate and bind
 * overload ends in ViewDataBinding with this one layout resource, so each returns the concrete
 * subclass the data binding library builds for it. Callers attach the view model through setVm,
 * which the subclass implements, and read it back with getVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.profile.ebot.EbotQrCardViewModel;
import com.didi.comlab.horcrux.chat.view.CommonToolbar;

public abstract class HorcruxChatActivityEbotCardBinding extends ViewDataBinding {
  public final TextView btnSave;

  public final TextView btnShare;

  public final CommonToolbar horcruxChatToolbar;

  public final ImageView ivAvatar;

  public final ImageView ivEbotCode;

  public final LinearLayout llBlock;

  public final ScrollView rlRoot;

  public final TextView tvLink;

  public final TextView tvName;

  public final TextView tvSaveCode;

  public final TextView tvTitle;

  /**
   * The last view model passed to setVm. It is null until one is set, and the subclass reads it
   * when it rebinds the click listeners.
   */
  protected EbotQrCardViewModel mVm;

  /**
   * The view references arrive already resolved from the inflated hierarchy. _localFieldCount
   * tells the base class how many observable slots to reserve for change tracking.
   */
  protected HorcruxChatActivityEbotCardBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView btnSave, TextView btnShare, CommonToolbar horcruxChatToolbar,
      ImageView ivAvatar, ImageView ivEbotCode, LinearLayout llBlock, ScrollView rlRoot,
      TextView tvLink, TextView tvName, TextView tvSaveCode, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.btnShare = btnShare;
    this.horcruxChatToolbar = horcruxChatToolbar;
    this.ivAvatar = ivAvatar;
    this.ivEbotCode = ivEbotCode;
    this.llBlock = llBlock;
    this.rlRoot = rlRoot;
    this.tvLink = tvLink;
    this.tvName = tvName;
    this.tvSaveCode = tvSaveCode;
    this.tvTitle = tvTitle;
  }

  public abstract void setVm(EbotQrCardViewModel vm);

  public EbotQrCardViewModel getVm() {
    return mVm;
  }

  public static HorcruxChatActivityEbotCardBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component on to the four-argument overload.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityEbotCardBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<HorcruxChatActivityEbotCardBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_ebot_card, root, attachToRoot, component);
  }

  public static HorcruxChatActivityEbotCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityEbotCardBinding inflate(LayoutInflater inflater,
      Object component) {
    // With no parent and attachToRoot false, the root is inflated detached, and the caller must
    // add getRoot() to a view tree.
    return ViewDataBinding.<HorcruxChatActivityEbotCardBinding>inflateInternal(inflater, R.layout.horcrux_chat_activity_ebot_card, null, false, component);
  }

  public static HorcruxChatActivityEbotCardBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatActivityEbotCardBinding bind(View view,
      Object component) {
    // Creates a binding over a view that was already inflated from this layout, looked up by the
    // layout id.
    return (HorcruxChatActivityEbotCardBinding)bind(component, view, R.layout.horcrux_chat_activity_ebot_card);
  }
}
