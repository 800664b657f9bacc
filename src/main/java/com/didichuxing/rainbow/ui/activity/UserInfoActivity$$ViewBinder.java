/*
 * Copies views from the activity's layout into its fields and clears them again. bind looks up
 * each id through the finder, which reports the named field when a required view is missing, and
 * casts the view wherever the field is narrower than View. unbind nulls the same six fields so the
 * activity no longer holds the views.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, final Object source) {
        target.tvName = finder.castView((View) finder.findRequiredView(source, R.id.tvName, "field 'tvName'"), R.id.tvName, "field 'tvName'");
        target.ivAvatar = finder.castView((View) finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'"), R.id.ivAvatar, "field 'ivAvatar'");
        // rootView and ivBack are declared as plain View, so they take only the cast to View and
        // skip castView.
        target.rootView = (View) finder.findRequiredView(source, R.id.rl_root, "field 'rootView'");
        target.ivBack = (View) finder.findRequiredView(source, R.id.ivBack, "field 'ivBack'");
        target.btnSendMsg = finder.castView((View) finder.findRequiredView(source, R.id.btnSendMsg, "field 'btnSendMsg'"), R.id.btnSendMsg, "field 'btnSendMsg'");
        target.btnCallVirtual = finder.castView((View) finder.findRequiredView(source, R.id.btnCallVirtual, "field 'btnCallVirtual'"), R.id.btnCallVirtual, "field 'btnCallVirtual'");
    }

    @Override
    public void unbind(final T target) {
        target.tvName = null;
        target.ivAvatar = null;
        target.rootView = null;
        target.ivBack = null;
        target.btnSendMsg = null;
        target.btnCallVirtual = null;
    }
}
