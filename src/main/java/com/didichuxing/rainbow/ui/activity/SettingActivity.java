/*
 * Shows SettingFragment in the container and, when it asks for a sub-page, swaps that sub-page in
 * on the back stack, so that back returns to the settings list. The activity is the jump listener
 * of both fragments.
 */
package com.didichuxing.rainbow.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.ui.business.SettingJumpInterface;
import com.didichuxing.rainbow.ui.fragment.SettingFragment;
import com.didichuxing.rainbow.ui.fragment.SizeSettingFragment;

/**
 * Hosts the settings page; its rows open their sub-pages (the message text size) through this
 * activity, on the back stack.
 */
public class SettingActivity extends AppCompatActivity implements SettingJumpInterface {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // After a re-creation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            SettingFragment fragment = new SettingFragment();
            fragment.setJumpListener(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_container, fragment).commit();
        }
    }

    @Override
    public void jumpToSetting(SettingType type) {
        // Only the text-size type opens a page; any other type does nothing.
        if (type == SettingType.IM_WORD_SIZE_FRAGMENT) {
            SizeSettingFragment fragment = new SizeSettingFragment();
            fragment.setJumpInterface(this);
            // Because the replace goes on the back stack, back pops it and the settings fragment
            // shows again.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.setting_container, fragment)
                    .addToBackStack(null).commit();
        }
    }
}
