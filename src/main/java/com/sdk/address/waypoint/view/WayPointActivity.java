/*
 * Lets the user fill the way-point header's rows with addresses and returns them as a
 * WayPointResult. Typing in the header reaches headerListener, which starts searches in the bottom
 * list container, and the AddressPresenter reports back through the AddressView methods, which
 * mostly forward to that container. A picked address either opens a drop-off confirm page through
 * AddressSdk, whose answer comes back in onActivityResult or onNewIntent, or fills the focused row
 * directly. currentState records whether the city list, results or confirm panel is showing, and
 * leaving the confirm state hides confirmView. Once every row is filled the confirm panel appears,
 * or, if no way point is present, the rows are returned at once.
 */
package com.sdk.address.waypoint.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.sdk.address.R;
import com.sdk.address.SelectionCache;
import com.sdk.address.AddressSdk;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.presenter.AddressPresenter;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.address.view.AddressView;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.util.AddressUtils;
import com.sdk.address.util.CommonAddressConverter;
import com.sdk.address.util.ConfigSwitchUtils;
import com.sdk.address.waypoint.IWayPointHeaderistener;
import com.sdk.address.waypoint.WayPointState;
import com.sdk.address.waypoint.enetity.WayPointResult;
import com.sdk.address.waypoint.widget.WayPointAddTipsView;
import com.sdk.address.waypoint.widget.WayPointBottomAddressListContainer;
import com.sdk.address.waypoint.widget.WayPointBottomPoiAddFinishView;
import com.sdk.address.waypoint.widget.WayPointCityAndAddressContainer;
import com.sdk.address.waypoint.widget.WayPointHeaderView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiLog;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;

/**
 * 途径点Activity
 */
public class WayPointActivity extends BaseActivity implements View.OnClickListener, AddressView {

    private TextView cancelButton = null;
    private ViewGroup cityListLayout = null;
    /**
     * Built once in initViews and only attached to the layout when showCityList commits it; each
     * showCityList call reconfigures it first.
     */
    private CityFragment cityFragment = null;
    /**
     * Comes from the launching intent; onNewIntent may replace it, and enterPoiConfirmPage
     * overwrites its targetAddress.
     */
    private AddressParam addressParam = null;
    protected AddressPresenter presenter = null;

    /**
     * Stays -1 until a panel is first shown, then holds one of the WayPointState codes; it is only
     * ever compared with STATE_CONFIRM.
     */
    private int currentState = -1;
    private DidiAddressTheme theme = null;
    private WayPointHeaderView headerView = null;
    private WayPointBottomAddressListContainer addressListContainer = null;
    private WayPointAddTipsView addTipsView = null;
    private WayPointBottomPoiAddFinishView confirmView = null;
    private Button confirmButton = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent the activity neither sets its layout nor finishes.
        if (intent == null) {
            return;
        }
        addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
        // When start and target share one object, the target is cloned so that later writes to
        // targetAddress, such as in enterPoiConfirmPage, do not change currentAddress.
        if (addressParam != null && addressParam.currentAddress != null && addressParam.currentAddress == addressParam.targetAddress) {
            addressParam.targetAddress = addressParam.currentAddress.clone();
        }

        // A fontScale of 0 leaves the font size untouched; otherwise a default Configuration
        // carrying only this scale is applied before setContentView, so inflated text uses it.
        if (addressParam != null && addressParam.fontScale != 0) {
            Resources res = super.getResources();
            Configuration config = new Configuration();
            config.setToDefaults();
            //设置字体大小
            config.fontScale = addressParam.fontScale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }

        // Everything below reads addressParam, so a null value ends the activity here.
        if (addressParam == null) {
            super.finish();
            return;
        }
        // 一级部分导航栏不需要
        this.setToolbarVisibility(View.GONE);
        // Passing this as the view routes presenter results into the AddressView methods below.
        presenter = new AddressPresenter(addressParam.isGlobalRequest, getApplicationContext(), this);
        // 起终点为同一对象时复制一份终点

        if (addressParam.currentAddress != null && addressParam.currentAddress == addressParam.targetAddress) {
            addressParam.targetAddress = addressParam.currentAddress.clone();
        }

        theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.activity_way_point);
        initViews();
    }

    private void initViews() {

        AddressTrack.trackWaypointAddShow();
        confirmView = findViewById(R.id.way_point_bottom_confirm_view);
        confirmButton = findViewById(R.id.way_point_confirm_button);
        // setResultAndFinish only stores the result, so finish must follow to close the screen.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddressTrack.trackWaypointSubmit();
                setResultAndFinish(headerView.getWaytPointPairList());
                finish();
            }
        });
        cancelButton = findViewById(R.id.way_point_cancel_button);
        cancelButton.setOnClickListener(this);
        //标题
        headerView = findViewById(R.id.way_point_header_view_title);
        headerView.setPoiSelectHeaderViewListener(headerListener);
        //低部地址列表区
        addressListContainer = findViewById(R.id.way_point_bottom_address_list_view);
        // The container runs searches through the same presenter and reports picks through
        // addressSelectedListener.
        addressListContainer.setWayPointActivity(this);
        //设置一级页的presenter
        addressListContainer.setWayPointAddressPresenter(presenter);
        // 设置条目点击事件
        addressListContainer.setAddressSelectedListener(addressSelectedListener);
        //默认开始隐藏
        setLoadingVisible(false);
        cityListLayout = findViewById(R.id.way_point_layout_city_list);
        cityFragment = new CityFragment();
        cityFragment.setProductId(addressParam.productid);
        cityFragment.setFirstClassCity(addressParam.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(addressParam.isShowCityIndexControlView);
        // A picked city goes to the focused header row; focus then moves to that row's address
        // field even when the city is null.
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {

            @Override
            public void onCitySelected(RpcCity city) {
                if (city != null) {
                    headerView.getCurrentFocusCityAddressItem().setRpcCity(city, true);
                }
                headerView.getCurrentFocusCityAddressItem().setAddressEditFocus();
            }

        });

        // Preselects the city of currentAddress in the list.
        if (addressParam.currentAddress != null) {
            cityFragment.setCity(addressParam.currentAddress.getCity());
        }

        headerView.setAddressParam(addressParam);
        // 告诉用户途径点
        showNewGuideTips();
        attachCachedView();
    }

    /**
     * 如果有，添加缓存的视图
     */
    private void attachCachedView() {
        // A View can have only one parent, so the cached view is added, as confirmView's first
        // child, only while it is detached.
        View weakView = SelectionCache.getInstance().getWeakView();
        if (weakView != null && weakView.getParent() == null) {
            confirmView.addView(SelectionCache.getInstance().getWeakView(), 0);
        }
    }


    /**
     * 显示途经点新手引导气泡
     */
    private void showNewGuideTips() {

        // Shown only when the param asks for it; otherwise addTipsView stays null, which the
        // removal callbacks check.
        if (!addressParam.isShowWayPointNewGuidebubble) {
            return;
        }
        addTipsView = new WayPointAddTipsView(this);
        addTipsView.closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (addTipsView != null) {
                    ((ViewGroup) findViewById(R.id.way_point_poi_select_view)).removeView(addTipsView);
                }
            }
        });
        // Reuses the tips view's own layout params, which must already be RelativeLayout params,
        // and places the view below the header.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) addTipsView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.BELOW, headerView.getId());
        addTipsView.setLayoutParams(layoutParams);
        ((ViewGroup) findViewById(R.id.way_point_poi_select_view)).addView(addTipsView);

    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is handled; closing here sets no result, so the caller gets
        // whatever was set before, by default RESULT_CANCELED.
        if (v.getId() == R.id.way_point_cancel_button) {
            finish();
        }
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
    }

    @Override
    public void showPoiList(boolean isQuery, RpcRecSug.TrackParameterForChild tracker, ArrayList<RpcPoi> pois) {
        // Leaving the confirm state hides confirmView before the results take its place;
        // showContentView and showCityList do the same.
        if (currentState == WayPointState.STATE_CONFIRM) {
            confirmView.setVisibility(View.GONE);
        }
        currentState = WayPointState.STATE_CONTENT;
        addressListContainer.showPoiResults(isQuery, tracker, pois);
    }

    @Override
    public void showContentView() {
        if (currentState == WayPointState.STATE_CONFIRM) {
            confirmView.setVisibility(View.GONE);
        }
        currentState = WayPointState.STATE_CONTENT;
        addressListContainer.showPoiList();
    }

    @Override
    public void hideAddressList() {
        // The presenter's hide request shows the container's loading state instead.
        addressListContainer.showLoading();
    }

    @Override
    public void showNoResult() {
        addressListContainer.showNoResult();
    }

    @Override
    public void showSearchError(boolean isRemoteError, String msg) {
        addressListContainer.showError(isRemoteError, msg);
    }

    @Override
    public void setLoadingVisible(boolean visible) {
        addressListContainer.setTipsLayoutViewShow(visible);
    }


    @Override
    public void showTips(TipsInfo result) {
        addressListContainer.setAddressSugTips(result);
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        // Toggles the common-address view, not any search input.
        addressListContainer.setCommonAddressViewShow(enabled);
    }

    @Override
    public void showCommonAddress(RpcCommonPoi homePoi) {
        // Home goes through showCommonAddress and company through updateCommonAddress;
        // onActivityResult depends on this split.
        addressListContainer.setHomePoi(homePoi);
    }

    @Override
    public void updateCommonAddress(RpcCommonPoi commonPoi) {
        addressListContainer.setCompanyPoi(commonPoi);
    }

    @Override
    public void setFooterVisible(boolean visible) {
        addressListContainer.setAddFooterVisible(visible);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // On RESULT_OK, request code 11 refreshes the company entry and 10 the home entry,
            // each relabelled with its string; the data must carry ExtraAddressResult.
            if (Activity.RESULT_OK == resultCode) {
                AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
                //刷新家和公司的图标
                if (11 == requestCode) {
                    RpcCommonPoi poi = CommonAddressConverter.toCommonPoi(result.address);
                    poi.name = getString(R.string.poi_one_address_company);
                    updateCommonAddress(poi);
                } else if (10 == requestCode) {
                    RpcCommonPoi poi = CommonAddressConverter.toCommonPoi(result.address);
                    poi.name = getString(R.string.poi_one_address_home);
                    showCommonAddress(poi);
                }
            }
        }
        // For both map-confirm codes the returned poi goes to the focused row whatever the result
        // code, as long as data is present.
        if (data != null && (AddressActivity.REQUEST_CODE_NOT_GPS == requestCode
                || AddressActivity.REQUEST_CODE_NOT_SUG == requestCode)) {
            RpcPoi result = (RpcPoi) data.getSerializableExtra("poi_confirm_map_select_address");
            setAddressToFocusItem(result);
        }

        // For 11135 the focus item is updated above; the rows are then set as the result and the
        // activity closes right away with the map-select animation.
        if (data != null && AddressActivity.REQUEST_CODE_NOT_GPS == requestCode) {
            updatePoi(AddressResult.TYPE_ADDRESS,
                    (RpcPoi) (data.getSerializableExtra("poi_confirm_map_select_address")));
            setResultAndFinish(this.headerView.getWaytPointPairList());
            // super.finish skips this class's finish override, so the map-select exit animation
            // below is used in place of the bottom-out one.
            super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
        }
    }

    /**
     * A poi that duplicates a neighbouring row raises a toast and stops, leaving rows and state
     * unchanged. Otherwise, once all rows are filled, a way point leads to the confirm state, and
     * without one the rows are returned and the activity closes; if rows remain empty, focus moves
     * via setFocusInFirstEditItem.
     */
    private void setAddressToFocusItem(RpcPoi result) {
        WayPointCityAndAddressContainer target = this.headerView.getCurrentFocusCityAddressItem();
        if (target != null) {
            if (this.headerView.hasDuplicateNeighbor(result)) {
                this.showToastError(getString(R.string.poi_one_address_way_point_duplicate_toast));
                return;
            } else {
                target.setRpcPoi(result);
            }
        }

        PoiLog.log("WayPointActivity", "setAddressToFocusItem ==" + (result == null ? "null" : result));
        if (this.headerView.isAllFilled()) {
            if (this.headerView.hasWayPoint()) {
                currentState = WayPointState.STATE_CONFIRM;

                //隐藏键盘
                target.getSearchAddressEditTextErasable().clearFocus();
                showConfirmView();
                ConfigSwitchUtils.hideKeyboard(this, this.headerView);
            } else {
                setResultAndFinish(this.headerView.getWaytPointPairList());
                finish();
            }
        } else {
            this.headerView.setFocusInFirstEditItem();
        }
    }

    /**
     * The poi must be non-null. Pois flagged with enableEnterConfirmDropOffPage == 1 open the
     * confirm page, with a source tag chosen by whether they came from recommendations; all others
     * fill the focused row at once.
     */
    private WayPointBottomAddressListContainer.OnAddressSelectedListener addressSelectedListener
            = new WayPointBottomAddressListContainer.OnAddressSelectedListener() {

        @Override
        public void onAddressSelected(RpcPoi poi, boolean isFromRecommend) {
            if (poi.extend_info != null && poi.extend_info.enableEnterConfirmDropOffPage == 1) {
                String source;
                if (isFromRecommend) {
                    source = "rec_map_choose_t";
                } else {
                    source = "sug_map_choose_t";
                }
                enterPoiConfirmPage(poi, source);
            } else {
                setAddressToFocusItem(poi);
            }
        }
    };

    /**
     * 进入确认页
     */
    private void enterPoiConfirmPage(RpcPoi poi, String source) {
        // The chosen poi's base info becomes targetAddress in the param passed on; launching with
        // REQUEST_CODE_NOT_SUG brings the confirmed poi back through onActivityResult into
        // setAddressToFocusItem.
        PoiLog.log("WayPointActivity", "enterPoiConfirmPage ==" + (poi == null || !poi.isBaseInforNotEmpty() ? "null" : poi));
        addressParam.targetAddress = poi.base_info;
        addressParam.enterPoiConfirmPageType
                = "enter_poi_confirm_by_way_point_page";
        AddressSdk.create(getApplicationContext()).startConfirmAddress(this, addressParam,
                AddressActivity.REQUEST_CODE_NOT_SUG, false, source);
    }


    /**
     * Leaves currentState alone; both callers set STATE_CONFIRM themselves.
     */
    private void showConfirmView() {
        addressListContainer.setVisibile(false);
        confirmView.setVisibility(View.VISIBLE);
    }

    /**
     * Only sets RESULT_OK with the pairs wrapped in a WayPointResult and logs them; each caller
     * calls finish afterwards.
     */
    public void setResultAndFinish(ArrayList<WayPointDataPair> pairs) {
        Intent intent = new Intent();
        WayPointResult result = new WayPointResult();
        result.results = pairs;
        intent.putExtra(WayPointResult.EXTRA_WAY_POINT_RESULE, result);
        setResult(Activity.RESULT_OK, intent);
        PoiLog.log("WayPointActivity", "setResultBack to Car ==" + AddressUtils.pairsToString(pairs));
    }

    @Override
    public void showKeyword(String keyword) {

    }

    @Override
    public void showTipsCount(int tipsCount) {

    }

    @Override
    public void updatePoi(int target, RpcPoi poi) {

    }

    @Override
    public void showSearchLoading() {

    }

    @Override
    public void setRefreshable(boolean refreshable) {

    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }

    private IWayPointHeaderistener headerListener = new IWayPointHeaderistener() {

        @Override
        public void onFilterText(int itemId, String keyword) {

            // Filtering only applies once the fragment is attached, which happens in showCityList;
            // itemId is ignored.
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(keyword);
            }
        }

        @Override
        public void updateAddressItem(int itemId, AddressParam param, String keyword) {
            addressListContainer.startSearch(itemId, param, keyword);
        }

        @Override
        public void onFocusChanged(boolean hasFocus, EditText editText) {

        }

        @Override
        public void onCityListRequested() {
            showCityList();
        }

        @Override
        public void onAddressListRequested() {
            hideCityList();
        }

        @Override
        public void onTipsDismissed() {
            if (addTipsView != null) {
                ((ViewGroup) findViewById(R.id.way_point_poi_select_view)).removeView(addTipsView);
            }
        }

        @Override
        public void onConfirmRequested() {
            // Unlike setAddressToFocusItem, this enters the confirm state whenever all rows are
            // filled, with or without a way point.
            if (headerView.isAllFilled()) {
                currentState = WayPointState.STATE_CONFIRM;
                showConfirmView();
                ConfigSwitchUtils.hideKeyboard(WayPointActivity.this, headerView);
            } else {
                headerView.setFocusInFirstEditItem();
            }

        }

    };

    public void showCityList() {
        if (currentState == WayPointState.STATE_CONFIRM) {
            confirmView.setVisibility(View.GONE);
        }
        currentState = WayPointState.STATE_CITY_LIST;
        addressListContainer.setVisibile(false);
        cityListLayout.setVisibility(View.VISIBLE);
        // Home and company addresses get product id -1, gathered hot cities and a null city list;
        // other types use the param's product id and its cities, which are only set when
        // non-empty, so an earlier list otherwise stays.
        if (addressParam != null && (addressParam.addressType == AddressParam.ADDRESS_TYPE_HOME || addressParam.addressType == AddressParam.ADDRESS_TYPE_COMPANY)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        } else {
            cityFragment.setProductId(addressParam.productid);
            cityFragment.setGatherHotCity(false);

            if (!CollectionUtils.isEmpty(addressParam.getCities())) {
                cityFragment.setCities(addressParam.getCities());
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        // Committing after the state is saved throws IllegalStateException, so the attach is
        // skipped then; replace with the same fragment keeps one instance in the container.
        if (!fm.isStateSaved() && cityFragment != null) {
            fm.beginTransaction().replace(R.id.way_point_layout_city_list, cityFragment).commit();
        }
    }

    public void hideCityList() {
        // currentState is not reset here, so it stays STATE_CITY_LIST until another panel is
        // shown.
        cityListLayout.setVisibility(View.GONE);
        addressListContainer.setVisibile(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Destination screens report a switch-on at resume and a matching switch-off in onPause.
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_END) {
            AddressTrack.trackDestinationSwitch(addressParam, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_END) {
            AddressTrack.trackDestinationSwitch(addressParam, false);
        }
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A returning confirm page marks its purpose with this extra: the sug code replaces
            // addressParam and reloads its query into the focused row, selected and with the
            // keyboard shown; the not-sug code clears that row instead.
            int requestCode = intent.getIntExtra("poi_confirm_to_sug_request_code_extra", 0);
            if (requestCode == AddressActivity.POI_CONFIRM_TO_SUG_REQUEST_CODE) {
                AddressParam newParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
                if (newParam != null) {
                    addressParam = newParam;
                    String keyword = addressParam.query;
                    this.headerView.getCurrentFocusCityAddressItem().setAddressViewEditText(keyword, true);
                    this.headerView.getCurrentFocusCityAddressItem().setSelectAllState();
                    this.headerView.getCurrentFocusCityAddressItem().showSoftInputDelayed();
                }
            }
            if (requestCode == AddressActivity.CONFIRM_NOT_SUG_REQUEST_CODE) {
                this.headerView.getCurrentFocusCityAddressItem().setAddressViewEditText("", true);
                this.headerView.getCurrentFocusCityAddressItem().showSoftInputDelayed();
            }
            // The slide-in animation plays for any non-null intent, whichever code it carried.
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.poi_one_address_right_in_no_alpha);
            getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(animation);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }
}
