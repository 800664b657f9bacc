/*
 * Declares the typed view-binding base for the normal chat message item layout. Public final
 * fields expose the dividers, flag, reply views and message text view, and mVm holds the bound
 * MessageItemNormalViewModel. Static inflate and bind factories create or attach a binding for
 * layout horcrux_chat_item_view_normal. The concrete subclass implements setVm and fills the view
 * fields through the protected constructor.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.view.AlignTextView;
import com.didi.comlab.horcrux.chat.view.UrlTextView;

public abstract class HorcruxChatItemViewNormalBinding extends ViewDataBinding {
  /**
   * Set only through the subclass's setVm; getVm returns it as is, so it is null until a model is
   * bound.
   */
  protected com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel mVm;
  public final View divider;

  public final View flag;

  public final TextView itemReply;

  public final UrlTextView itemText;

  public final View replyDivider;

  public final ConstraintLayout replyLayout;

  public final AlignTextView tvReplyBody;

  public final TextView tvReplyName;

  /**
   * _localFieldCount is the number of observable slots the subclass registers; the view arguments
   * arrive already cast from the mapped views array.
   */
  protected HorcruxChatItemViewNormalBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View divider, View flag, TextView itemReply, UrlTextView itemText,
      View replyDivider, ConstraintLayout replyLayout, AlignTextView tvReplyBody,
      TextView tvReplyName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.flag = flag;
    this.itemReply = itemReply;
    this.itemText = itemText;
    this.replyDivider = replyDivider;
    this.replyLayout = replyLayout;
    this.tvReplyBody = tvReplyBody;
    this.tvReplyName = tvReplyName;
  }

  public com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel getVm() {
    return mVm;
  }

  public abstract void setVm(com.didi.comlab.horcrux.chat.message.vm.MessageItemNormalViewModel Vm);

  /**
   * Inflates the layout and adds it to root only when attachToRoot is true; the result is cast to
   * this type because the layout id is fixed to this binding's layout.
   */
  public static HorcruxChatItemViewNormalBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component returned by androidx.databinding.DataBindingUtil.getDefaultComponent().
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

   @SuppressWarnings({"unchecked", "deprecation"})
  @Deprecated
  public static HorcruxChatItemViewNormalBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates by layout resource id and creates the binding through the given
    // component.
    return (HorcruxChatItemViewNormalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_normal, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the returned root view is not attached anywhere.
   */
  public static HorcruxChatItemViewNormalBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

   /**
    * Same as the parentless overload above, but with a caller-supplied binding component.
    */
   @SuppressWarnings({"unchecked", "deprecation"})
  @Deprecated
  public static HorcruxChatItemViewNormalBinding inflate(LayoutInflater inflater,
      Object component) {
    return (HorcruxChatItemViewNormalBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_item_view_normal, null, false, component);
  }

  /**
   * Binds an already inflated view rather than inflating a new one; the view must come from
   * horcrux_chat_item_view_normal.
   */
  public static HorcruxChatItemViewNormalBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @SuppressWarnings({"unchecked", "deprecation"})
  public static HorcruxChatItemViewNormalBinding bind(View view,
      Object component) {
    return (HorcruxChatItemViewNormalBinding)bind(component, view, R.layout.horcrux_chat_item_view_normal);
  }
}
