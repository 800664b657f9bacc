/*
 * Declares typed references to the nine views of the dim_ability_activity_web layout and holds one
 * view-model variable, mVm. Callers get an instance through the static inflate or bind factories.
 * These pass the layout id to ViewDataBinding.inflateInternal or ViewDataBinding.bind, which build
 * the concrete subclass, and that subclass's constructor sets each final view field once. setVm is
 * left to the subclass, while getVm only reads the shared protected field.
 */
package com.didi.comlab.horcrux.openability.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.didi.comlab.dim.common.webview.progress.DIMDefaultWebProgressBar;
import com.didi.comlab.horcrux.openability.R;
import com.didi.comlab.horcrux.openability.unite.DIMAbilityWebViewModel;
import com.didi.comlab.horcrux.openability.widget.AbilityActionBar;

public abstract class DimAbilityActivityWebBinding extends ViewDataBinding {
  public final TextView btnRetry;

  public final ConstraintLayout errorContainer;

  public final ImageView ivIcon;

  public final AppCompatImageView loadingProgressBar;

  public final ConstraintLayout rootView;

  public final AbilityActionBar toolbar;

  public final TextView tvInfo;

  public final FrameLayout webContainer;

  public final DIMDefaultWebProgressBar webProgressBar;

  /**
   * Written only by the subclass's setVm, so getVm returns null until a view model has been set.
   */
  protected DIMAbilityWebViewModel mVm;

  /**
   * _localFieldCount tells the base class how many observable fields this binding may watch. The
   * view arguments arrive already cast from the mapped view array, and because the fields are
   * final they must all be set here.
   */
  protected DimAbilityActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnRetry, ConstraintLayout errorContainer, ImageView ivIcon,
      AppCompatImageView loadingProgressBar, ConstraintLayout rootView, AbilityActionBar toolbar,
      TextView tvInfo, FrameLayout webContainer, DIMDefaultWebProgressBar webProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnRetry = btnRetry;
    this.errorContainer = errorContainer;
    this.ivIcon = ivIcon;
    this.loadingProgressBar = loadingProgressBar;
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvInfo = tvInfo;
    this.webContainer = webContainer;
    this.webProgressBar = webProgressBar;
  }

  public abstract void setVm(DIMAbilityWebViewModel vm);

  public DIMAbilityWebViewModel getVm() {
    return mVm;
  }

  /**
   * Uses the default binding component from androidx.databinding.DataBindingUtil.getDefaultComponent(); the four-argument form
   * takes an explicit one.
   */
  public static DimAbilityActivityWebBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DimAbilityActivityWebBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object bindingComponent) {
    // With attachToRoot false, root only supplies layout parameters, and the inflated tree is not
    // added to it.
    return ViewDataBinding.<DimAbilityActivityWebBinding>inflateInternal(inflater, R.layout.dim_ability_activity_web, root, attachToRoot, bindingComponent);
  }

  public static DimAbilityActivityWebBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DimAbilityActivityWebBinding inflate(LayoutInflater inflater,
      Object bindingComponent) {
    // Inflates with no parent, so root layout attributes that need a container are not resolved
    // until the caller adds the view somewhere.
    return ViewDataBinding.<DimAbilityActivityWebBinding>inflateInternal(inflater, R.layout.dim_ability_activity_web, null, false, bindingComponent);
  }

  public static DimAbilityActivityWebBinding bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DimAbilityActivityWebBinding bind(View view, Object bindingComponent) {
    // Binds an already inflated tree instead of inflating one. The result is cast to this type
    // because the layout id is what selects the binding class.
    return (DimAbilityActivityWebBinding)bind(bindingComponent, view, R.layout.dim_ability_activity_web);
  }
}
