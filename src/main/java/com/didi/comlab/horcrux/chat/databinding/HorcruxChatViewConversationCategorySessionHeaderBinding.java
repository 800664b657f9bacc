/*
 * Exposes the seven views of the R.layout.horcrux_chat_view_conversation_category_session_header
 * layout as non-null public fields: a DIMCommonSearchBarView, three LinearLayouts, two TextViews
 * and a plain divider View. Every static factory reaches ViewDataBinding.inflateInternal or bind
 * with this layout id. The concrete subclass then finds the views in the inflated tree and passes
 * them to the protected constructor. The field names and types match those of the classic header
 * binding, so callers can reach the views by the same names. The two classes are still separate
 * types, with ViewDataBinding as their only shared parent.
 */
package com.didi.comlab.horcrux.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.common.widget.DIMCommonSearchBarView;
import com.didi.comlab.horcrux.chat.R;

public abstract class HorcruxChatViewConversationCategorySessionHeaderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llCollapseCategory;

  @NonNull
  public final LinearLayout llDesktopOnline;

  @NonNull
  public final LinearLayout llMenu;

  @NonNull
  public final TextView tvCollapseCategory;

  @NonNull
  public final TextView tvDesktopOnline;

  @NonNull
  public final View verticalDivider;

  @NonNull
  public final DIMCommonSearchBarView viewSearch;

  /**
   * The view parameters come in alphabetical field order, not layout order. The subclass
   * rearranges its lookup slots to fit, so slot 3 becomes llCollapseCategory, the first view
   * argument.
   */
  protected HorcruxChatViewConversationCategorySessionHeaderBinding(Object _bindingComponent,
      View _root, int _localFieldCount, LinearLayout llCollapseCategory,
      LinearLayout llDesktopOnline, LinearLayout llMenu, TextView tvCollapseCategory,
      TextView tvDesktopOnline, View verticalDivider, DIMCommonSearchBarView viewSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llCollapseCategory = llCollapseCategory;
    this.llDesktopOnline = llDesktopOnline;
    this.llMenu = llMenu;
    this.tvCollapseCategory = tvCollapseCategory;
    this.tvDesktopOnline = tvDesktopOnline;
    this.verticalDivider = verticalDivider;
    this.viewSearch = viewSearch;
  }

  /**
   * With attachToRoot false the parent only supplies layout parameters; with true the inflated
   * tree is also added to that parent.
   */
  @NonNull
  public static HorcruxChatViewConversationCategorySessionHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatViewConversationCategorySessionHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (HorcruxChatViewConversationCategorySessionHeaderBinding)ViewDataBinding.<HorcruxChatViewConversationCategorySessionHeaderBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_conversation_category_session_header, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root to a
   * container.
   */
  @NonNull
  public static HorcruxChatViewConversationCategorySessionHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static HorcruxChatViewConversationCategorySessionHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (HorcruxChatViewConversationCategorySessionHeaderBinding)ViewDataBinding.<HorcruxChatViewConversationCategorySessionHeaderBinding>inflateInternal(inflater, R.layout.horcrux_chat_view_conversation_category_session_header, null, false, component);
  }

  /**
   * The view must be the root of an inflated category session header layout, because bind is told
   * to expect that layout id.
   */
  public static HorcruxChatViewConversationCategorySessionHeaderBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static HorcruxChatViewConversationCategorySessionHeaderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (HorcruxChatViewConversationCategorySessionHeaderBinding)bind(component, view, R.layout.horcrux_chat_view_conversation_category_session_header);
  }
}
