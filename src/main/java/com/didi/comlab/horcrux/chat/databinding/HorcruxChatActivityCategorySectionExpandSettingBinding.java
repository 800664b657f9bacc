/*
 * Exposes the views of the category section expand setting layout as final fields and offers
 * static factories that either inflate that layout or wrap a view already inflated from it. Every
 * factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's
 * resource id, and the result is cast to this abstract type. The concrete subclass the data
 * binding library creates for the layout must therefore extend this class. The view model sits in
 * a protected field that only the subclass's setVm writes; getVm just reads it back.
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

import com.didi.comlab.dim.common.widget.DIMCommonToolbar;
import com.didi.comlab.horcrux.chat.R;
import com.didi.comlab.horcrux.chat.conversation.efficiency.category.CategorySectionExpandSettingViewModel;

@SuppressWarnings("unchecked")
public abstract class HorcruxChatActivityCategorySectionExpandSettingBinding extends ViewDataBinding {

  /**
   * Each view field is assigned once in the constructor from the subclass's lookup in the inflated
   * tree and is marked non-null, so callers can use it without null checks.
   */
  @NonNull
  public final ImageView ivCategoryExpandSettingGif;

  @NonNull
  public final ImageView ivChildList;

  @NonNull
  public final ImageView ivCurrentList;

  @NonNull
  public final LinearLayout llCategoryExpandSettingChildList;

  @NonNull
  public final LinearLayout llCategoryExpandSettingCurrentList;

  @NonNull
  public final DIMCommonToolbar toolbar;

  @NonNull
  public final TextView tvCategoryExpandSettingAbout;

  @NonNull
  public final TextView tvCategoryExpandSettingChildList;

  @NonNull
  public final TextView tvCategoryExpandSettingCurrentList;

  /**
   * Null until setVm runs; protected so the concrete subclass can store into it.
   */
  protected CategorySectionExpandSettingViewModel mVm;

  protected HorcruxChatActivityCategorySectionExpandSettingBinding(Object _bindingComponent,
      View _root, int _localFieldCount, ImageView ivCategoryExpandSettingGif, ImageView ivChildList,
      ImageView ivCurrentList, LinearLayout llCategoryExpandSettingChildList,
      LinearLayout llCategoryExpandSettingCurrentList, DIMCommonToolbar toolbar,
      TextView tvCategoryExpandSettingAbout, TextView tvCategoryExpandSettingChildList,
      TextView tvCategoryExpandSettingCurrentList) {
    // _localFieldCount tells the base class how many observable objects this binding may listen
    // to; the subclass passes its own count.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCategoryExpandSettingGif = ivCategoryExpandSettingGif;
    this.ivChildList = ivChildList;
    this.ivCurrentList = ivCurrentList;
    this.llCategoryExpandSettingChildList = llCategoryExpandSettingChildList;
    this.llCategoryExpandSettingCurrentList = llCategoryExpandSettingCurrentList;
    this.toolbar = toolbar;
    this.tvCategoryExpandSettingAbout = tvCategoryExpandSettingAbout;
    this.tvCategoryExpandSettingChildList = tvCategoryExpandSettingChildList;
    this.tvCategoryExpandSettingCurrentList = tvCategoryExpandSettingCurrentList;
  }

  public abstract void setVm(@Nullable CategorySectionExpandSettingViewModel vm);

  @Nullable
  public CategorySectionExpandSettingViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static HorcruxChatActivityCategorySectionExpandSettingBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component; with attachToRoot false, root only supplies layout
    // parameters and the new view is not added to it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   * @deprecated use {@link #inflate(LayoutInflater, ViewGroup, boolean)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityCategorySectionExpandSettingBinding inflate(
      @NonNull LayoutInflater inflater, @NonNull ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return (HorcruxChatActivityCategorySectionExpandSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_category_section_expand_setting, root, attachToRoot, component);
  }

  @NonNull
  public static HorcruxChatActivityCategorySectionExpandSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned root view is detached and gets no layout parameters
    // from a parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   * @deprecated use {@link #inflate(LayoutInflater)} instead.
   */
  @NonNull
  @Deprecated
  public static HorcruxChatActivityCategorySectionExpandSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return (HorcruxChatActivityCategorySectionExpandSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.horcrux_chat_activity_category_section_expand_setting, null, false, component);
  }

  public static HorcruxChatActivityCategorySectionExpandSettingBinding bind(@NonNull View view) {
    // Wraps a view that was already inflated from this layout instead of creating a new one, using
    // the default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object and is used by the
   * DataBinding Library to avoid compile time dependencies.
   * @deprecated use {@link #bind(View)} instead.
   */
  @Deprecated
  public static HorcruxChatActivityCategorySectionExpandSettingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id lets the library pick the binding for this layout before the result is cast to
    // this abstract type.
    return (HorcruxChatActivityCategorySectionExpandSettingBinding)bind(component, view, R.layout.horcrux_chat_activity_category_section_expand_setting);
  }
}
