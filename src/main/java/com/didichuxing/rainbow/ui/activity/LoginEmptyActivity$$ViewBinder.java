/*
 * Copies the rootView view from the inflated layout into LoginEmptyActivity.rootView on bind and
 * sets it to null on unbind.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class LoginEmptyActivity$$ViewBinder<T extends LoginEmptyActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = view;
  }

  @Override
  public void unbind(final T target) {
    target.rootView = null;
  }
}
