/*
 * Fills the rootView and container fields of an AboutActivity from a view source through
 * ButterKnife's finder, and clears them again on unbind.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // lacking either id breaks binding.
    view = (View) finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = (View) view;
    view = (View) finder.findRequiredView(source, R.id.about_fragment_container, "field 'container'");
    target.container = (FrameLayout) finder.castView(view, R.id.about_fragment_container, "field 'container'");
  }

  @Override public void unbind(T target) {
    // Setting the fields to null means the target no longer holds references to these views.
    target.rootView = null;
    target.container = null;
  }
}
