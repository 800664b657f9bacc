/*
 * Looks up AboutFragment's version TextView and user-agreement view by layout id, stores them in
 * the fragment's fields, and clears both fields again on unbind.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source, and the quoted string names the
    // field in that error.
    view = finder.findRequiredView(source, R.id.about_version, "field 'version'");
    target.version = finder.castView(view, R.id.about_version, "field 'version'");
    view = finder.findRequiredView(source, R.id.law_user_agreement, "field 'lawView'");
    target.lawView = view;
  }

  @Override
  public void unbind(T target) {
    target.version = null;
    target.lawView = null;
  }
}
