/*
 * Assigns SettingFragment's three view fields from the source by ID, casting each one to its field
 * type, and nulls them again in unbind. A missing ID or a view of the wrong type makes bind fail
 * with an error naming the field. The IDs must match the fragment's @Bind annotations.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.ButterKnife;

import com.didichuxing.rainbow.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.rlChangeSize = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_change_size, "field 'rlChangeSize'"), R.id.rl_change_size, "field 'rlChangeSize'");
        target.swCategory = (Switch) finder.castView((View) finder.findRequiredView(source, R.id.sw_category, "field 'swCategory'"), R.id.sw_category, "field 'swCategory'");
        target.rlContactSetting = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_contacts_setting, "field 'rlContactSetting'"), R.id.rl_contacts_setting, "field 'rlContactSetting'");
    }

    @Override
    public void unbind(T target) {
        // Each field bound above must also be cleared here.
        target.rlChangeSize = null;
        target.swCategory = null;
        target.rlContactSetting = null;
    }
}
