/*
 * Declares typed references to the six views of the dim_ability_web_actionbar layout, which has no
 * data variables. The static factories pass that layout id to ViewDataBinding.inflateInternal or
 * bind, and these build the concrete subclass whose constructor sets each final field once.
 */
package com.didi.comlab.horcrux.openability.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.didi.comlab.horcrux.openability.R;

public abstract class DimAbilityWebActionbarBinding extends ViewDataBinding {
  public final ImageButton btnBack;

  public final ImageButton btnClose;

  public final ImageButton btnEnd;

  public final View topbarDivider;

  public final TextView tvEnd;

  public final TextView tvTitle;

  /**
   * The layout has no observable fields, so the subclass passes 0 as _localFieldCount.
   */
  protected DimAbilityWebActionbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton btnBack, ImageButton btnClose, ImageButton btnEnd, View topbarDivider,
      TextView tvEnd, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBack = btnBack;
    this.btnClose = btnClose;
    this.btnEnd = btnEnd;
    this.topbarDivider = topbarDivider;
    this.tvEnd = tvEnd;
    this.tvTitle = tvTitle;
  }

  /**
   * Forwards to the four-argument form with the default component from androidx.databinding.DataBindingUtil.getDefaultComponent().
   */
  public static DimAbilityWebActionbarBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DimAbilityWebActionbarBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // When root is given with attachToRoot false, it only supplies layout parameters for the
    // inflated bar.
    return ViewDataBinding.<DimAbilityWebActionbarBinding>inflateInternal(inflater, R.layout.dim_ability_web_actionbar, root, attachToRoot, bindingComponent);
  }

  public static DimAbilityWebActionbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DimAbilityWebActionbarBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Uses no parent, so the bar comes back detached and the caller must add it to a container.
    return ViewDataBinding.<DimAbilityWebActionbarBinding>inflateInternal(inflater, R.layout.dim_ability_web_actionbar, null, false, bindingComponent);
  }

  public static DimAbilityWebActionbarBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DimAbilityWebActionbarBinding bind(View view, Object bindingComponent) {
    // Uses the view's existing tree instead of inflating. The layout id selects which binding
    // class is built, and the cast relies on that.
    return (DimAbilityWebActionbarBinding)bind(bindingComponent, view, R.layout.dim_ability_web_actionbar);
  }
}
