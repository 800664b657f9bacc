/*
 * Copies the view with id loading_target from the inflated layout into
 * FakeLoginActivity.loadingTarget on bind, and sets that field back to null on unbind.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class FakeLoginActivity$$ViewBinder<T extends FakeLoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_target, "field 'loadingTarget'");
    target.loadingTarget = view;
  }

  @Override
  public void unbind(final T target) {
    target.loadingTarget = null;
  }
}
