/*
 * Hosts the city picker. It reads a CityParam and an optional theme from the launching Intent,
 * applies the font scale and the background colour, and embeds a CityFragment set up from the
 * param. Text typed in the header is tracked and forwarded to the fragment as a filter. A picked
 * city is returned as the activity result and also sent as a local broadcast; cancel broadcasts an
 * empty RpcCity instead. The finish override adds a bottom-out exit animation.
 */
package com.sdk.address.city.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.R;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.city.CityParam;
import com.sdk.address.city.CityResult;
import com.sdk.address.city.track.CityTracker;
import com.sdk.address.city.widget.CityHeaderView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.poibase.model.city.RpcCity;

public class CityActivity extends BaseActivity implements CityListView {
    private ViewGroup contentView = null;
    private CityHeaderView headerView;
    private CityFragment cityFragment = null;
    private DidiAddressTheme theme = null;
    private CityParam cityParam = null;

    /**
     * Sets RESULT_OK with a CityResult under "ExtraCityResult", then broadcasts the same city and
     * closes.
     */
    public void finishWithCity(final RpcCity city) {
        // 设置返回结果
        final Intent resultIntent = new Intent();
        final CityResult result = new CityResult();
        result.city = city;
        resultIntent.putExtra("ExtraCityResult", result);
        CityActivity.this.setResult(android.app.Activity.RESULT_OK, resultIntent);

        // 发送本地广播
        final Intent intent = new Intent();
        // Picks the inner action only when requestCode is 1112 and there is no current city or its
        // cityId is below 1. For example, code 1112 with cityId 0 uses the inner action, while
        // code 1112 with cityId 5 uses the ordinary one.
        final boolean isFromSug =
            cityParam.requestCode == 1112 &&
                (cityParam.currentCity == null || cityParam.currentCity.cityId < 1);
        intent.setAction(isFromSug ?
            "sdk_address_city_selected_action_for_inner" :
            "sdk_address_city_selected_action");
        intent.putExtra("city", city);
        LocalBroadcastManager.getInstance(CityActivity.this).sendBroadcast(intent);

        // Goes through the overridden finish, so the exit animation plays.
        this.finish();
    }

    @Override public void loadContentView(Bundle savedInstanceState) {
        // no impl
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent != null) {
            cityParam = (CityParam) intent
                .getSerializableExtra(CityParam.EXTRA_CITY_PARAM);
            // The font scale is applied to the resources before setContentView, so the inflated
            // text uses it.
            if (cityParam != null && cityParam.fontScale != 0) {
                final Resources res = super.getResources();
                final Configuration config = new Configuration();
                config.setToDefaults();
                config.fontScale = cityParam.fontScale;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
            theme = (DidiAddressTheme) intent
                .getSerializableExtra("extraTheme");
        }
        setContentView(R.layout.poi_one_address_activity_city);

        setToolbarVisibility(View.GONE);
        // Without a CityParam the screen closes at once; calling super.finish skips the overridden
        // exit animation.
        if (cityParam == null) {
            // 不正确的 Intent 参数
            super.finish();
            return;
        }

        // 初始化界面
        headerView = findViewById(R.id.header_view_title);
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // 发送本地广播
                final Intent intent = new Intent();
                // Cancel sets no result, so the caller gets the default RESULT_CANCELED. Listeners
                // get an empty RpcCity on the inner action.
                intent.setAction("sdk_address_city_selected_action_for_inner");
                intent.putExtra("city", new RpcCity());
                LocalBroadcastManager.getInstance(CityActivity.this).sendBroadcast(intent);

                CityActivity.this.finish();
            }
        });

        headerView.addTextWatcher(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override public void afterTextChanged(Editable s) {
                String query = s.toString();
                CityTracker.trackCityQueryInput(query);
                // Query text is forwarded only while the fragment is attached.
                if (cityFragment != null && cityFragment.isAdded()) {
                    cityFragment.filterView(query);
                }
            }
        });
        contentView = findViewById(R.id.layout_content);
        if (theme != null) {
            contentView.setBackgroundColor(theme.defaultBackgroundColor);
        }

        // 处理是否显示海外/国内的top tab
        cityFragment = new CityFragment();
        // These display flags are set before the fragment is added.
        cityFragment.setNeedDisplayCityTopTab(cityParam.isDisplayTopCityTab);//隐藏城市顶部导航信息
        cityFragment.setShowCityIndexControlView(cityParam.isShowCityIndexControlView);

        // 初始化参数
        if (cityParam != null) {
            cityFragment.setProductId(cityParam.productId);
            cityFragment.setGatherHotCity(cityParam.isGatherCity);
            cityFragment.setCity(cityParam.currentCity);
            cityFragment.setFirstClassCity(cityParam.isShowAllCity);

            // A preloaded list is handed over only when it has entries.
            if (!CollectionUtils.isEmpty(cityParam.getCities())) {
                cityFragment.setCities(cityParam.getCities());
            }
        } else {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(false);
            cityFragment.setCity(null);
            cityFragment.setCities(null);
        }

        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            @Override public void onCitySelected(RpcCity city) {
                String message = headerView.getQueryMessage();
                // 记录选中了哪个城市结果
                CityTracker.trackCitySelected(city, message);
                finishWithCity(city);
            }
        });

        FragmentManager fragmentManager = getSupportFragmentManager();
        // A transaction committed after state has been saved throws IllegalStateException, so the
        // fragment is added only before that point.
        if (!fragmentManager.isStateSaved() && cityFragment != null) {
            fragmentManager.beginTransaction()
                .replace(R.id.layout_city_list, cityFragment).commit();
        }
        AddressTrack.trackSwitchCityFirstPage();
    }

    @Override public void finish() {
        super.finish();
        // The exit animation is set right after finishing, with no enter animation.
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }
}
