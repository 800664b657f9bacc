/*
 * Runs the settings page with three entries. A font-size row asks the registered jump listener to
 * switch to the size screen, and a contacts row is shown only when the user has a contact URL. A
 * switch mirrors the category flag held by DimAdapterInitializer. The view fields are filled by
 * SettingFragment$$ViewBinder.
 */
package com.didichuxing.rainbow.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Bind;

import com.cynolio.droid.b.EventMessage;
import com.cynolio.droid.c.BaseEventFragment;
import com.didichuxing.rainbow.R;
import com.didichuxing.rainbow.dim.adapter.DimAdapterInitializer;
import com.didichuxing.rainbow.hybird.webview.HybridRouter;
import com.didichuxing.rainbow.login.LoginManager;
import com.didichuxing.rainbow.ui.business.SettingJumpInterface;

public class SettingFragment extends BaseEventFragment {
    @Bind(R.id.rl_change_size)
    RelativeLayout  rlChangeSize;
    @Bind(R.id.sw_category)
    Switch          swCategory;
    @Bind(R.id.rl_contacts_setting)
    RelativeLayout  rlContactSetting;

    /**
     * Set by the host through setJumpListener; until then, a click on the font-size row does
     * nothing.
     */
    private SettingJumpInterface jumpListener;

    public void setJumpListener(SettingJumpInterface listener) {
        this.jumpListener = listener;
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        rlChangeSize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (jumpListener != null) {
                    jumpListener.jumpToSetting(SettingJumpInterface.SettingType.IM_WORD_SIZE_FRAGMENT);
                }
            }
        });

        // Checked once at setup: without a contact URL the row keeps its layout visibility and
        // gets no click handler. The click reads the URL from LoginManager again at click time.
        if (!TextUtils.isEmpty(LoginManager.getInstance().getUserInfo().getContactUrl())) {
            rlContactSetting.setVisibility(View.VISIBLE);
            rlContactSetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HybridRouter.open(getContext(), LoginManager.getInstance().getUserInfo().getContactUrl());
                }
            });
        }

        bindCategorySwitch();
    }

    private void bindCategorySwitch() {
        // The switch starts from the flag's current value, and each later toggle writes the new
        // state back through setCategoryEnabled.
        swCategory.setChecked(DimAdapterInitializer.categoryEnabled.get());
        swCategory.setOnCheckedChangeListener((buttonView, isChecked) -> onCategoryChecked(buttonView, isChecked));
    }

    private static void onCategoryChecked(final CompoundButton buttonView, boolean isChecked) {
        // The switch is the flag's only writer here.
        DimAdapterInitializer.setCategoryEnabled(isChecked);
    }

    @Override
    public void onEventComing(EventMessage msg) {

    }

    @Override
    public boolean needsEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindCategorySwitch();
    }

    @Override
    protected View getTitleBarView() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }
}
