/*
 * Copies views out of the inflated personal-center layout into the fields of a PersonalActivity,
 * and clears them again. bind looks up each id in source through the finder, casts the view where
 * the field is typed narrower than View, and assigns it. unbind sets the same fourteen fields back
 * to null, so a field added to one method belongs in the other.
 */
package com.didichuxing.rainbow.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class PersonalActivity$$ViewBinder<T extends PersonalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: ButterKnife's finder raises an error carrying the quoted field
    // description when the id is absent from source. A layout missing any of these ids therefore
    // fails at bind time instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    // rootView and separator are plain View fields, so they take the found view directly with no
    // cast.
    target.rootView = view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'ivAvatar'");
    // castView converts the view to the field's declared type, here ImageView; a view of another
    // class with this id fails with the same field description.
    target.ivAvatar = finder.castView(view, R.id.avatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.avatar_name, "field 'tvName'");
    target.tvName = finder.castView(view, R.id.avatar_name, "field 'tvName'");
    view = finder.findRequiredView(source, R.id.avatar_license, "field 'tvLicense'");
    target.tvLicense = finder.castView(view, R.id.avatar_license, "field 'tvLicense'");
    view = finder.findRequiredView(source, R.id.rl_logout, "field 'rlLogout'");
    target.rlLogout = finder.castView(view, R.id.rl_logout, "field 'rlLogout'");
    view = finder.findRequiredView(source, R.id.law_user_agreement, "field 'userAgreement'");
    target.userAgreement = finder.castView(view, R.id.law_user_agreement, "field 'userAgreement'");
    view = finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback'");
    target.rlFeedback = finder.castView(view, R.id.rl_feedback, "field 'rlFeedback'");
    view = finder.findRequiredView(source, R.id.problem_name, "field 'problemTitle'");
    target.problemTitle = finder.castView(view, R.id.problem_name, "field 'problemTitle'");
    view = finder.findRequiredView(source, R.id.rl_clean, "field 'rlClean'");
    target.rlClean = finder.castView(view, R.id.rl_clean, "field 'rlClean'");
    view = finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'");
    target.cacheSize = finder.castView(view, R.id.cache_size, "field 'cacheSize'");
    view = finder.findRequiredView(source, R.id.personal_separator, "field 'separator'");
    target.separator = view;
    view = finder.findRequiredView(source, R.id.rl_setting, "field 'setting'");
    target.setting = finder.castView(view, R.id.rl_setting, "field 'setting'");
    view = finder.findRequiredView(source, R.id.rl_favourite, "field 'favourite'");
    target.favourite = finder.castView(view, R.id.rl_favourite, "field 'favourite'");
    view = finder.findRequiredView(source, R.id.rl_about, "field 'about'");
    target.about = finder.castView(view, R.id.rl_about, "field 'about'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the activity's references into the view tree once it is unbound.
    target.rootView = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvLicense = null;
    target.rlLogout = null;
    target.userAgreement = null;
    target.rlFeedback = null;
    target.problemTitle = null;
    target.rlClean = null;
    target.cacheSize = null;
    target.separator = null;
    target.setting = null;
    target.favourite = null;
    target.about = null;
  }
}
