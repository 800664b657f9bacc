/*
 * Abstract binding for a single reaction entry. It exposes the reaction container, its action icon
 * and its action text from horcrux_chat_item_message_reaction, together with a
 * ReactionItemViewModel kept in mVm. Instances come from the static inflate and bind factories,
 * which call ViewDataBinding with this layout's id and cast the result; the concrete subclass
 * implements setVm.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingUtil;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.message.reaction.ReactionItemViewModel;

public abstract class HorcruxChatItemMessageReactionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivAction;

  @NonNull
  public final LinearLayout llReaction;

  @NonNull
  public final TextView tvAction;

  /**
   * Set by the subclass's setVm and returned unchanged by getVm; it is null before the first call.
   */
  protected ReactionItemViewModel mVm;

  /**
   * llReaction is the layout's root container (slot 0 in the subclass), and ivAction and tvAction
   * sit inside it.
   */
  protected HorcruxChatItemMessageReactionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivAction, LinearLayout llReaction, TextView tvAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivAction = ivAction;
    this.llReaction = llReaction;
    this.tvAction = tvAction;
  }

  public abstract void setVm(@Nullable ReactionItemViewModel vm);

  @Nullable
  public ReactionItemViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatItemMessageReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated entry is added to root; with false it is returned
    // unattached.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (HorcruxChatItemMessageReactionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_reaction, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatItemMessageReactionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageReactionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is passed, so the root view has no layout params until it is added to a container.
    return (HorcruxChatItemMessageReactionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_message_reaction, null, false, component);
  }

  @NonNull
  public static HorcruxChatItemMessageReactionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static HorcruxChatItemMessageReactionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be a root inflated from this layout, because the returned binding is cast to this
    // type.
    return (HorcruxChatItemMessageReactionBinding)bind(component, view, R.layout.horcrux_chat_item_message_reaction);
  }
}
