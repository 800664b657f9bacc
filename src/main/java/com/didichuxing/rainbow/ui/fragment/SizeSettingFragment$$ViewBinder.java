/*
 * Copies the fragment's eight layout views into its fields and clears them again; each lookup
 * comes from `findRequiredView`, and the label string identifies the field in that call.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class SizeSettingFragment$$ViewBinder<T extends com.didichuxing.rainbow.ui.fragment.SizeSettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.size_normal, "field 'normalView'");
    target.normalView = view;
    view = finder.findRequiredView(source, R.id.size_medium, "field 'mediumView'");
    target.mediumView = view;
    view = finder.findRequiredView(source, R.id.size_large, "field 'largeView'");
    target.largeView = view;
    view = finder.findRequiredView(source, R.id.change_size_ball, "field 'ball'");
    // Fields typed more narrowly than `View` (image, relative layout, text) pass through
    // `castView`. The untyped fields take the found view as is.
    target.ball = finder.castView(view, R.id.change_size_ball, "field 'ball'");
    view = finder.findRequiredView(source, R.id.rl_size, "field 'sizeLayout'");
    target.sizeLayout = finder.castView(view, R.id.rl_size, "field 'sizeLayout'");
    view = finder.findRequiredView(source, R.id.me_message, "field 'meMessage'");
    target.meMessage = finder.castView(view, R.id.me_message, "field 'meMessage'");
    view = finder.findRequiredView(source, R.id.you_message, "field 'youMessage'");
    target.youMessage = finder.castView(view, R.id.you_message, "field 'youMessage'");
    view = finder.findRequiredView(source, R.id.size_road, "field 'sizeRoad'");
    target.sizeRoad = view;
  }

  @Override
  public void unbind(T target) {
    target.normalView = null;
    target.mediumView = null;
    target.largeView = null;
    target.ball = null;
    target.sizeLayout = null;
    target.meMessage = null;
    target.youMessage = null;
    target.sizeRoad = null;
  }
}
