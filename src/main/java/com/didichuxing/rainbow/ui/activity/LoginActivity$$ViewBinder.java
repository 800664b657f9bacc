/*
 * Binds the root view and the passport and SSO login buttons into LoginActivity, casting the two
 * buttons to their Button fields, and nulls all three on unbind.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = view;
    // findRequiredView fails when the id is missing; castView fails when the view is not a Button.
    view = finder.findRequiredView(source, R.id.passport_login, "field 'mPassportBtn'");
    target.mPassportBtn = finder.castView(view, R.id.passport_login, "field 'mPassportBtn'");
    view = finder.findRequiredView(source, R.id.sso_login, "field 'mSsoBtn'");
    target.mSsoBtn = finder.castView(view, R.id.sso_login, "field 'mSsoBtn'");
  }

  @Override
  public void unbind(final T target) {
    target.rootView = null;
    target.mPassportBtn = null;
    target.mSsoBtn = null;
  }
}
