/*
 * Connects PersonalFragmentNew's view fields to the views of an inflated layout and later
 * disconnects them. bind looks up every required ID in the source, casts the view to the field's
 * declared type and assigns it, so after it returns each field holds a view; unbind sets the same
 * fields back to null. The ButterKnife Finder decides how the source is searched. A lookup for an
 * ID that is absent, or a view of the wrong type, fails with an error that carries the quoted
 * field description. The IDs and types here must stay in step with the @Bind annotations on the
 * fragment's fields.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

/**
 * The type bound lets bind and unbind write the fragment's package-private fields directly, so
 * those fields must not become private.
 */
public class PersonalFragmentNew$$ViewBinder<T extends PersonalFragmentNew> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each typed field takes two steps: findRequiredView fetches the view by ID, then castView
        // checks it against the field type. The repeated ID and description only label the error
        // if either step fails.
        target.ivAvatar = (ImageView) finder.castView(
                (View) finder.findRequiredView(source, R.id.avatar, "field 'ivAvatar'"), R.id.avatar, "field 'ivAvatar'");
        target.tvName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.avatar_name, "field 'tvName'"),
                R.id.avatar_name, "field 'tvName'");
        // Fields declared as plain View need no castView, since findRequiredView already returns a
        // View.
        target.nameContainer = (View) finder.findRequiredView(source, R.id.name_container, "field 'nameContainer'");
        target.tvLicense = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.avatar_license, "field 'tvLicense'"),
                R.id.avatar_license, "field 'tvLicense'");
        target.nameLine = (View) finder.findRequiredView(source, R.id.name_line, "field 'nameLine'");
        target.title = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.badge = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.badge, "field 'badge'"), R.id.badge, "field 'badge'");
        target.rlLogout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_logout, "field 'rlLogout'"),
                R.id.rl_logout, "field 'rlLogout'");
        target.userAgreement = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.law_user_agreement, "field 'userAgreement'"),
                R.id.law_user_agreement, "field 'userAgreement'");
        target.rlFeedback = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_feedback, "field 'rlFeedback'"),
                R.id.rl_feedback, "field 'rlFeedback'");
        target.problemTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.problem_name, "field 'problemTitle'"),
                R.id.problem_name, "field 'problemTitle'");
        target.rlClean = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_clean, "field 'rlClean'"), R.id.rl_clean,
                "field 'rlClean'");
        target.cacheSize = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.cache_size, "field 'cacheSize'"),
                R.id.cache_size, "field 'cacheSize'");
        target.separator = (View) finder.findRequiredView(source, R.id.personal_separator, "field 'separator'");
        target.setting = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_setting, "field 'setting'"),
                R.id.rl_setting, "field 'setting'");
        target.favourite = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_favourite, "field 'favourite'"),
                R.id.rl_favourite, "field 'favourite'");
        target.about = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_about, "field 'about'"), R.id.rl_about,
                "field 'about'");
        target.rlAppeal = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_appeal, "field 'rlAppeal'"),
                R.id.rl_appeal, "field 'rlAppeal'");
        target.appealTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.appeal_name, "field 'appealTitle'"),
                R.id.appeal_name, "field 'appealTitle'");
        target.rlReply = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_auto_reply, "field 'rlReply'"),
                R.id.rl_auto_reply, "field 'rlReply'");
        target.replyTitle = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.reply_name, "field 'replyTitle'"), R.id.reply_name,
                "field 'replyTitle'");
        target.replySeparator = (View) finder.findRequiredView(source, R.id.reply_separator, "field 'replySeparator'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every reference lets the fragment drop its views once they are unbound; any
        // field added to bind needs a matching line here.
        target.ivAvatar = null;
        target.tvName = null;
        target.nameContainer = null;
        target.tvLicense = null;
        target.nameLine = null;
        target.title = null;
        target.badge = null;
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
        target.rlAppeal = null;
        target.appealTitle = null;
        target.rlReply = null;
        target.replyTitle = null;
        target.replySeparator = null;
    }
}
