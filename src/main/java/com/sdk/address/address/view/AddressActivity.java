/*
 * Runs an address picker screen: it reads an AddressParam from the launching intent, builds a
 * search header, a result list with a common-address row and tips, an error/empty view and a city
 * picker, and hands searches to an AddressPresenter. Typing in the search box schedules a delayed
 * search through a main-looper Handler, so only the last text within the interval reaches the
 * presenter. The presenter answers through the AddressView methods here, which switch between the
 * list, loading, empty, error and city states. A chosen place ends in updatePoi, which sets the
 * activity result, optionally broadcasts it locally and finishes. SelectionCache entries keyed by
 * this instance's hashCode supply extra views and the selection callback; they are claimed in
 * onCreate and released in onDestroy, and addressParam is mutated throughout as the shared search
 * state.
 */
package com.sdk.address.address.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.didi.sdk.keyreport.ReportEntry;
import com.didichuxing.apollo.sdk.ApolloManager;
import com.didichuxing.apollo.sdk.ApolloParam;
import com.didichuxing.apollo.sdk.ApolloToggle2;
import com.sdk.address.AddressCallback;
import com.sdk.address.AddressSdk;
import com.sdk.address.R;
import com.sdk.address.SelectionCache;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.presenter.AddressPresenter;
import com.sdk.address.address.presenter.AddressPresenterContract;
import com.sdk.address.address.widget.AddressHeaderView;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.address.widget.EditTextErasable;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.report.NoTitleDialog;
import com.sdk.address.report.ReportHelper;
import com.sdk.address.report.ReportPoiActivity;
import com.sdk.address.report.ReportReasonAdapter;
import com.sdk.address.util.CommonAddressConverter;
import com.sdk.address.util.ConfigSwitchUtils;
import com.sdk.address.util.DensityUtil2;
import com.sdk.address.util.LogUtil;
import com.sdk.address.util.TextHelper;
import com.sdk.address.util.TrafficReportChecker;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.TouchListView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.AddressParamUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AddressView so the presenter can drive every screen state through the overridden
 * show/hide/update methods below.
 */
public class AddressActivity extends BaseActivity implements AddressView {
    /**
     * Intent extra holding a ready recommendation result; when it is present, onCreate shows its
     * list instead of starting a search.
     */
    private static final String TAG_REC_SUG = "rec_sug_result";
    public static final String TAG = "TAG_ADDRESS";
    private static final String EXTRA_THEME = "extraTheme";
    private static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";
    /**
     * Key under which an AddressResult is put into the result intent, and read back from nested
     * picker instances in onActivityResult.
     */
    private static final String EXTRA_ADDRESS_RESULT = "ExtraAddressResult";

    /**
     * Request code for the nested picker launched to set the company address; onActivityResult
     * maps it back to the company slot.
     */
    private static final int SEARCH_CITY_REQUEST_CODE = 11;
    /**
     * Request code for the nested picker launched to set the home address; onActivityResult maps
     * it back to the home slot.
     */
    private static final int SEARCH_HOME_REQUEST_CODE = 10;
    /**
     * Result of the map selection opened by openMapSelect; handled together with
     * REQUEST_CODE_NOT_SUG in onActivityResult.
     */
    public static final int REQUEST_CODE_NOT_GPS = 11135;
    /**
     * Result of the confirm page opened by startMapSelect from a list item.
     */
    public static final int REQUEST_CODE_NOT_SUG = 11140;

    /**
     * Extra read by onNewIntent to decide how a re-delivered intent changes the search box.
     */
    public static final String POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA = "poi_confirm_to_sug_request_code_extra";
    /**
     * With this code, onNewIntent replaces addressParam with the one carried in the intent and
     * refills the query.
     */
    public static final int POI_CONFIRM_TO_SUG_REQUEST_CODE = 11180;
    /**
     * With this code, onNewIntent only clears the search box and focuses it.
     */
    public static final int CONFIRM_NOT_SUG_REQUEST_CODE = 11190;

    /**
     * Set from the last list item click and copied into both the result intent and the local
     * broadcast by updatePoi.
     */
    private boolean isRec;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        RpcRecSug sug = null;
        if (null != intent) {
            // A missing param is handled after the layout is set: the activity finishes before any
            // SelectionCache entry is claimed.
            addressParam = (AddressParam) intent.getSerializableExtra(EXTRA_ADDRESS_PARAM);
            if (null != addressParam) {
                //当前地址与目标地址为同一对象时复制一份
                if (addressParam.currentAddress != null && addressParam.currentAddress == addressParam.targetAddress) {
                    // Later steps such as applyCity and startMapSelect write into targetAddress,
                    // so sharing one object would silently change currentAddress too.
                    addressParam.targetAddress = addressParam.currentAddress.clone();
                }
                // 处理调整字体
                if (0 != addressParam.fontScale) {
                    // The font scale is applied to the resources before the layout is set, so the
                    // views inflated from it already use the given scale; a fontScale of 0 leaves
                    // the configuration untouched.
                    Resources res = super.getResources();    //Get the resources
                    Configuration config = new Configuration();  //Get the setting of "Configuration"
                    config.setToDefaults();
                    config.fontScale = addressParam.fontScale;
                    res.updateConfiguration(config, res.getDisplayMetrics());
                }
            }
            // The theme may be absent; only its background colour is used, and only when it is
            // non-null.
            theme = (DidiAddressTheme) intent.getSerializableExtra(EXTRA_THEME);
            sug = (RpcRecSug) intent.getSerializableExtra(TAG_REC_SUG);
        }

        setContentView(R.layout.poi_one_address_activity_address);
        //读取Apollo参数中模糊搜索的时间间隔
        ApolloToggle2 toggle2 = ApolloManager.getToggle("poi_selector_android");
        if (null != toggle2 && toggle2.isHit()) {
            ApolloParam param2 = toggle2.getParam();
            if (null != param2) {
                // The default interval stays in place when the toggle is missing, not hit, or has
                // no params, and getInt falls back to it when the key is absent.
                searchInterval = param2.getInt("text_search_search_interval", searchInterval);
            }
        }
        setToolbarVisibility(View.GONE);
        if (null == addressParam) {
            // Returning here skips all setup, so later lifecycle methods must not be reached with
            // addressParam null.
            super.finish();
            return;
        }
        // hashCode identifies this instance inside SelectionCache; the same key is used for the
        // primary/secondary views and the selection callback, and is released in onDestroy.
        SelectionCache.getInstance().claim(hashCode());

        presenter = new AddressPresenter(addressParam.isGlobalRequest, this, this);

        // The presenter is tagged with the same hashCode key so its searches can be tied to this
        // instance.
        presenter.setSearchType(hashCode());

        headerView = findViewById(R.id.header_view_title);

        headerView.focusSearchAddress(addressParam.showKeyboard);
        headerView.setSearchAddressEditText(addressParam.query);
        // A caller-supplied hint wins; otherwise the hint is the description of the address type.
        String searchHint = !TextUtils.isEmpty(addressParam.searchHint) ? addressParam.searchHint : addressParam.getAddressTypeDescribe(this);
        headerView.setSearchAddressEditHint(searchHint);
        headerView.setSearchAddressEditClearListener(new EditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                // Clearing the box also clears the stored query so a later restore does not bring
                // back the old text.
                addressParam.query = "";
                AddressTrack.trackClearQuery(addressParam);
            }
        });
        headerView.setSelectCityVisible(addressParam.showSelectCity);
        if (addressParam.targetAddress != null) {
            headerView.setCity(TextHelper.stripCitySuffix(this, addressParam.targetAddress.city_name));
        }
        headerView.setSelectCityEnable(addressParam.canSelectCity);
        // The address watcher schedules debounced searches, the city watcher filters the city
        // list; both fire on every text change.
        headerView.addSearchAddressTextWatcher(searchTextWatcher);
        headerView.setOnSearchAddressEditActionListener(editorActionListener);
        headerView.addSearchCityTextWatcher(cityFilterWatcher);
        headerView.setCancelClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddressTrack.trackAddressCancel(addressParam, headerView.getSearchAddressEditText());
                finish();
            }
        });
        headerView.setChangeModeListener(new AddressHeaderView.OnChangeModeListener() {
            @Override
            public void onSearchAddressMode() {
                // isCityMode gates hideCityList, so it is set before hiding or showing the city
                // layout.
                isCityMode = false;
                hideCityList();
            }

            @Override
            public void onSearchCityMode() {
                isCityMode = true;
                showCityList();
            }
        });
        headerView.setCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressTrack.trackSwitchCity(addressParam, headerView.getSearchAddressEditText());
            }
        });

        // The theme only tints the content background; everything else keeps the layout's
        // defaults.
        contentLayout = findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }
        // These three footer views are inflated once and are added and removed by showKeyword,
        // setFooterVisible and setRefreshable as results change.
        poweredByGoogleView = LayoutInflater.from(this).inflate(R.layout.one_address_address_power_by_google_view, listView, false);
        needReportView = LayoutInflater.from(this).inflate(R.layout.poi_one_address_need_report, listView, false);
        mapSelectEntranceView = LayoutInflater.from(this).inflate(R.layout.poi_one_address_map_select_entrance, listView, false);

        listView = findViewById(R.id.list_content);

        // One inflated header holds the common-address row, the tips strip and the optional extra
        // header; it stays attached to the list across adapter swaps.
        ViewGroup headerLayout = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.poi_one_address_address_list_header_view, listView, false);

        commonAddressHeaderLayout = headerLayout.findViewById(R.id.layout_common_address_header);
        tipsLayout = headerLayout.findViewById(R.id.layout_tips);
        tipsText = headerLayout.findViewById(R.id.sug_tips);
        tipsLine = headerLayout.findViewById(R.id.sug_tips_line);
        // The extra header comes from SelectionCache and is added only when it has no parent,
        // because ViewGroup.addView throws for a child that already has one; it starts hidden and
        // is shown for recommendation lists.
        extraHeaderView = SelectionCache.getInstance().getSecondaryView(hashCode());
        if (null != extraHeaderView && null == extraHeaderView.getParent()) {
            extraHeaderView.setVisibility(View.GONE);
            headerLayout.addView(extraHeaderView, 0);
        }
        commonAddressView = headerLayout.findViewById(R.id.common_address_header);
        // Home click: without a login token it asks the host to log in; with a saved home it
        // returns that place at once; otherwise it opens a nested picker of home type whose result
        // comes back under SEARCH_HOME_REQUEST_CODE.
        commonAddressView.setHomeClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(addressParam.getUserInfoCallback.getToken())) {
                    goToLogin();
                    return;
                }
                RpcCommonPoi homeAddress = commonAddressView.getHomeAddress();
                if (homeAddress != null) {
                    if (homeAddress != null) {
                        AddressTrack.trackHomeAddressClick(addressParam, homeAddress);
                    }
                    updatePoi(AddressResult.TYPE_HOME, CommonAddressConverter.toPoi(homeAddress));
                } else {
                    // The nested picker gets a cloned param with a changed type and no text
                    // callback, so its typing is not reported to this screen's callback.
                    AddressParam param = addressParam.clone();
                    param.addressType = AddressParam.ADDRESS_TYPE_HOME;
                    try {
                        param.searchTextCallback = null;
                        AddressSdk.create(AddressActivity.this).startAddress(AddressActivity.this, param, SEARCH_HOME_REQUEST_CODE, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Company click follows the same three paths as home, but the nested picker's result
        // returns under SEARCH_CITY_REQUEST_CODE.
        commonAddressView.setCompanyClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (TextUtils.isEmpty(addressParam.getUserInfoCallback.getToken())) {
                    goToLogin();
                    return;
                }
                RpcCommonPoi companyAddress = commonAddressView.getCompanyAddress();
                if (companyAddress != null) {
                    if (companyAddress != null) {
                        AddressTrack.trackWorkAddressClick(addressParam, companyAddress);
                    }
                    updatePoi(AddressResult.TYPE_COMPANY, CommonAddressConverter.toPoi(companyAddress));
                } else {
                    AddressParam param = addressParam.clone();
                    param.addressType = AddressParam.ADDRESS_TYPE_COMPANY;
                    try {
                        param.searchTextCallback = null;
                        AddressSdk.create(AddressActivity.this).startAddress(AddressActivity.this, param, SEARCH_CITY_REQUEST_CODE, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The common-address row and the tips strip start hidden; the presenter turns them on
        // through setSearchEnabled and setLoadingVisible.
        setSearchEnabled(false);
        setLoadingVisible(false);
        listView.addHeaderView(headerLayout);
        // This first adapter is empty; showPoiList builds a fresh adapter for each result list.
        adapter = new AddressListAdapter(this, true);
        adapter.setOnItemClickListener(itemClickListener);
        listView.setAdapter(adapter);
        // The adapter doubles as the scroll listener, so each adapter swap must set both.
        listView.setOnScrollListener(adapter);

        progressLayout = findViewById(R.id.layout_progress);
        emptyView = findViewById(R.id.empty_view_error);
        emptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the empty view repeats the search with the current box text, not
                // as a keyboard retry.
                performSearch(true, headerView.getSearchAddressEditText(), false);
            }
        });
        emptyView.setEmptyAddressListener(new EmptyView.OnEmptyAddressListener() {
            @Override
            public void onAddressSelected(Object poi) {
                updatePoi(AddressResult.TYPE_ADDRESS, (RpcPoi) poi);
            }

            @Override
            public void onAddOneClicked() {
                // Adding a missing place opens the report page in add-new mode with no preset
                // place.
                ReportHelper.openReportPage(AddressActivity.this, addressParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
            }
        });
        cityListLayout = findViewById(R.id.layout_city_list);
        cityFragment = new CityFragment();
        // The fragment starts configured for the caller's product; showCityList reconfigures it
        // each time it opens.
        cityFragment.setProductId(addressParam.productid);
        cityFragment.setFirstClassCity(addressParam.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(addressParam.isShowCityIndexControlView);
        if (addressParam.currentAddress != null) {
            cityFragment.setCity(addressParam.currentAddress.getCity());
        }
        // On a city pick the external callback is told first, then the city is applied to
        // addressParam and the search reruns in that city; focus returns to the search box even
        // when city is null.
        cityFragment.setCitySelectedListener(new CityFragment.OnCitySelectedListener() {
            public void onCitySelected(RpcCity city) {
                AddressTrack.trackCitySearch(addressParam, city, headerView.getSearchAddressEditText(),
                        headerView.getSearchCityEditText());
                if (city != null) {
                    AddressCallback callback = SelectionCache.getInstance().getAddressResult(AddressActivity.this.hashCode());
                    if (callback != null) {
                        callback.onCitySelected(city);
                    }
                    applyCity(city);
                    performSearch(true, headerView.getSearchAddressEditText(), false);
                }
                headerView.requestSearchAddressFocus();
            }
        });
        // Runs on the main looper and reacts only to searchMessageWhat messages, which
        // scheduleSearch posts with the query as the payload.
        messageHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == searchMessageWhat) {
                    String query = (String) msg.obj;
                    performSearch(true, query, false);
                }
            }
        };
        // On the logout action the receiver unregisters itself and clears the field, so onDestroy
        // does not unregister it a second time, then reloads the common addresses.
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "sdk_address_logout_broadcast_action".equals(intent.getAction())) {
                    LocalBroadcastManager.getInstance(AddressActivity.this).unregisterReceiver(this);
                    logoutReceiver = null;
                    presenter.refreshCommonAddresses(addressParam);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver,
                new IntentFilter("sdk_address_logout_broadcast_action"));
        if (sug != null) {
            // A passed-in recommendation list is shown directly as a recommendation list, with no
            // search.
            showPoiList(true, trackParameter, sug.rec_poi_list);
        } else {
            // Without a passed list, the initial content comes from loadContentView.
            loadContentView(savedInstanceState);
        }
    }

    /**
     * floatingView belongs to this activity instance; onDestroy clears it to avoid holding a view
     * from a destroyed activity.
     */
    private View floatingView;

    /**
     * Keeps floatingView in step with SelectionCache's primary view: no cached view removes the
     * current one, a different view replaces it and is added full size but hidden, and the same
     * view changes nothing.
     */
    private void refreshOverlayView() {
        View primaryView = SelectionCache.getInstance().getPrimaryView(hashCode());
        ViewGroup container = findViewById(R.id.list_container);
        if (null == primaryView) {
            if (null != floatingView) {
                container.removeView(floatingView);
                floatingView = null;
            }
        } else {
            if (!primaryView.equals(floatingView)) {
                if (null != floatingView) {
                    container.removeView(floatingView);
                }
                floatingView = primaryView;
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                container.addView(floatingView, params);
                floatingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On a fresh start it searches with the caller's query; after a state restore it redisplays
     * cached data. The query is used once and then cleared.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {
        performSearch(savedInstanceState == null, addressParam.query, false);
        addressParam.query = null;
    }

    @Override
    public void onDestroy() {
        // The receiver may already have unregistered itself on logout, hence the null check.
        if (null != logoutReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        if (null != floatingView) {
            ViewGroup container = findViewById(R.id.list_container);
            container.removeView(floatingView);
            floatingView = null;
        }
        // Releasing the cache entry frees the views and callback held under this instance's
        // hashCode.
        SelectionCache.getInstance().release(hashCode());
        super.onDestroy();
    }

    /**
     * With isShowRec, an empty or blank query asks for recommendations and any other text asks for
     * suggestions; e.g. "  cafe " is trimmed to "cafe" and goes to searchSuggestion, while "   "
     * becomes "" and goes to searchRecommend. Without isShowRec it only redisplays the cached list
     * and common addresses.
     */
    private void performSearch(boolean isShowRec, String query, boolean isRetry) {
        if (isShowRec) {
            if (query != null) {
                query = query.trim();
            }
            // The powered-by and report footers are removed before each new search so stale
            // footers never sit under new results.
            showKeyword("");
            setFooterVisible(false);
            if (TextUtils.isEmpty(query)) {
                presenter.searchRecommend(addressParam);
            } else {
                presenter.searchSuggestion(addressParam, query, isRetry);
            }
        } else {
            showPoiList(true, trackParameter, cachedPois);
            showCommonAddress(homeAddress);
            updateCommonAddress(companyAddress);
        }
    }

    @Override
    public void showPoiList(boolean isRec, RpcRecSug.TrackParameterForChild param, ArrayList<RpcPoi> address) {
        isRecList = isRec;
        // The extra header appears only with recommendation lists and is hidden for suggestion
        // lists.
        setExtraHeaderVisible(isRec);
        currentPois = address;
        showContentView();
        adapter = new AddressListAdapter(this, true);
        adapter.setOnItemClickListener(itemClickListener);
        adapter.setData(isRec, address, param);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);

        if (addressParam != null) {
            if ((addressParam.addressType == AddressParam.ADDRESS_TYPE_START
                    || addressParam.addressType == AddressParam.ADDRESS_TYPE_END) && addressParam.isCrossCity && addressParam.canSelectCity) {
                // The cross-city flag is cleared once it has been used, so the header's city
                // resets only once per cross-city search.
                addressParam.isCrossCity = false;
                //切换回Sug页面的时候，恢复正常的城市，由于之前已经搜索了，因此将设置为false
                headerView.setSearchCity();
            }
        }
    }

    /**
     * The floating overlay, when present, takes the place of the empty view as the loading
     * indicator.
     */
    @Override
    public void showSearchLoading() {
        if (null != floatingView) {
            floatingView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns to the list state: progress, overlay and empty view hidden, and the city layout
     * closed unless the user is in city mode.
     */
    @Override
    public void showContentView() {
        progressLayout.setVisibility(View.GONE);
        if (null != floatingView) {
            floatingView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        hideCityList();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSearchEnabled(boolean enabled) {
        commonAddressHeaderLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setExtraHeaderVisible(boolean visible) {
        if (null != extraHeaderView) {
            extraHeaderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The tips strip is never shown while an extra header exists; e.g. enabled true with an extra
     * header still gives GONE.
     */
    @Override
    public void setLoadingVisible(boolean enabled) {
        tipsLayout.setVisibility(enabled && (null == extraHeaderView) ? View.VISIBLE : View.GONE);
    }

    /**
     * Reports the tips count with the Y position just below the header: by default 36dp converted
     * to pixels, otherwise the header's screen top plus its height, e.g. top 48 and height 120
     * give 168.
     */
    @Override
    public void showTipsCount(int tips) {
        if (null != addressParam && null != addressParam.searchOperationStatusCallback) {
            int coordinateY = DensityUtil2.dip2px(this, 36);
            if (headerView != null) {
                int[] location = new int[2];
                headerView.getLocationOnScreen(location);
                coordinateY = location[1] + headerView.getHeight();
            }
            addressParam.searchOperationStatusCallback.onOperationStatusChanged(tips, coordinateY, this);
        }
    }

    /**
     * Tips are shown only when no extra header is present; the colour strings must be in a form
     * Color.parseColor accepts, such as "#RRGGBB", and empty content hides the text and its
     * divider line.
     */
    @Override
    public void showTips(TipsInfo info) {
        // 加载下发的TipsInfo
        if (null != tipsText && (null == extraHeaderView)) {
            if (null != info && !TextUtils.isEmpty(info.content)) {
                tipsText.setText(info.content);
                tipsText.setTextColor(Color.parseColor(info.content_color));
                tipsLayout.setBackgroundColor(Color.parseColor(info.background_color));
                tipsLine.setVisibility(View.VISIBLE);
                tipsText.setVisibility(View.VISIBLE);
            } else {
                tipsLine.setVisibility(View.GONE);
                tipsText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCommonAddress(RpcCommonPoi poi) {
        // The value is cached so a later restore through performSearch(false) can show it again.
        homeAddress = poi;
        if (commonAddressView != null)
            commonAddressView.setHome(poi);
    }

    @Override
    public void updateCommonAddress(RpcCommonPoi poi) {
        // Despite the name this sets the company slot; the value is cached for the same restore
        // path.
        companyAddress = poi;
        if (commonAddressView != null)
            commonAddressView.setCompany(poi);
    }


    /**
     * Home and company pickers get the full city list with hot cities gathered; other types get
     * the product's cities, using the caller's list only when it is non-empty.
     */
    public void showCityList() {
        cityListLayout.setVisibility(View.VISIBLE);
        // 切换城市模式，初始化fragment
        if (addressParam != null && (addressParam.addressType == AddressParam.ADDRESS_TYPE_HOME
                || addressParam.addressType == AddressParam.ADDRESS_TYPE_COMPANY)) {
            //不需要定位城市，获取全量城市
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
        // A fragment commit after the state has been saved throws IllegalStateException, so the
        // transaction is skipped in that case.
        if (fm.isStateSaved()) {
            return;
        }
        if (cityFragment != null) {
            fm.beginTransaction().replace(R.id.layout_city_list, cityFragment).commit();
        }
    }

    public void hideCityList() {
        // While the user is in city mode, other state changes leave the city list open.
        if (!isCityMode) {
            cityListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSearchError(boolean isNetworkError, String se) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError(se);
        showToastError(se);
        boolean isShowAddOne = isNetworkError != false && TrafficReportChecker.isTrafficReportEnabled(addressParam);
        emptyView.setAddAddressVisable(isShowAddOne);
    }

    /**
     * Prefers the cached overlay view for the empty state; only without one does it show the empty
     * view with a change-keyword message and the optional add-a-place entry.
     */
    @Override
    public void showNoResult() {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        refreshOverlayView();
        if (null != floatingView) {
            floatingView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
            boolean isShowAddOne = TrafficReportChecker.isTrafficReportEnabled(addressParam);
            emptyView.setAddAddressVisable(isShowAddOne);
            // The map entrance is offered only for end addresses in non-global requests when the
            // noresult_switch config allows it.
            if (addressParam.addressType == AddressParam.ADDRESS_TYPE_END
                    && ConfigSwitchUtils.isSwitchOn("noresult_switch", addressParam.isDispalyDestinationMapEntrance)
                    && !addressParam.isGlobalRequest) {
                emptyView.setSelectEndInMapEntranceVisible(true);
                emptyView.setMapSelectEntranceListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openMapSelect("no_sug_map_choose_t");

                    }
                });
            }
        }
    }

    /**
     * The loading state: every other content view is hidden before the progress layout is shown.
     */
    @Override
    public void hideAddressList() {
        if (null != floatingView) {
            floatingView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        hideCityList();
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Tells the presenter about the choice, stores the result in the activity result, mirrors it
     * as a local broadcast when a manager callback exists, and finishes through the animated
     * finish.
     */
    @Override
    public void updatePoi(int code, RpcPoi poi) {
        presenter.onPoiSelected(addressParam, poi);
        Intent intent = new Intent();
        AddressResult result = new AddressResult();
        result.type = code;
        result.address = poi;
        result.isRec = isRec;
        intent.putExtra(EXTRA_ADDRESS_RESULT, result);
        setResult(RESULT_OK, intent);
        // 发送Result消息
        if (null != addressParam && null != addressParam.managerCallback) {
            Intent intentResult = new Intent();
            intentResult.setAction("sdk_address_address_selected_action");
            intentResult.putExtra("code", RESULT_OK);
            intentResult.putExtra("type", code);
            intentResult.putExtra("addr", poi);
            intentResult.putExtra("rec", isRec);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intentResult);
        }
        finish();
    }

    /**
     * Does nothing without a manager callback; the host decides how login happens.
     */
    public void goToLogin() {
        if (null != addressParam && null != addressParam.managerCallback) {
            // The login request passes the current address coordinates, or 0 when none was given.
            addressParam.managerCallback.toLogin(this,
                    addressParam.currentAddress == null ? 0 : addressParam.currentAddress.lat,
                    addressParam.currentAddress == null ? 0 : addressParam.currentAddress.lng, getPackageName());
        }
    }

    /**
     * Writes the city into addressParam, creating targetAddress when absent, e.g. a city with
     * cityId 1 sets both city ids to 1 and moves the target coordinates to the city's lat/lng; the
     * header then shows the stored, suffix-stripped name.
     */
    public void applyCity(RpcCity city) {
        if (city != null) {
            if (addressParam.targetAddress == null) {
                addressParam.targetAddress = new RpcPoiBaseInfo();
            }
            addressParam.city_id = city.cityId;
            addressParam.targetAddress.city_name = TextHelper.stripCitySuffix(this, city.name);
            addressParam.targetAddress.city_id = city.cityId;
            addressParam.targetAddress.lat = city.lat;
            addressParam.targetAddress.lng = city.lng;
        }
        headerView.setCity(addressParam.targetAddress.city_name);
    }

    @Override
    public void showKeyword(String keyword) {
        // Removing first keeps the footer from being added twice; an empty keyword leaves it
        // removed.
        listView.removeFooterView(poweredByGoogleView);
        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is used as the image source for Glide, with the bundled logo drawable as
            // placeholder and error image.
            listView.addFooterView(poweredByGoogleView, null, false);
            ImageView poweredByView = poweredByGoogleView.findViewById(R.id.powered_by_img);
            Glide.with(getApplicationContext())
                    .load(keyword)
                    .placeholder(R.drawable.one_address_powered_by_google_on_white)
                    .error(R.drawable.one_address_powered_by_google_on_white).into(poweredByView);
        }
    }

    @Override
    public void setRefreshable(boolean display) {
        // The map entrance footer is removed before any re-add; its track key depends on whether a
        // recommendation or suggestion list is showing.
        listView.removeFooterView(mapSelectEntranceView);
        if (display) {
            listView.addFooterView(mapSelectEntranceView);
            mapSelectEntranceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String trackKey = isRecList ? "rec_map_choose_t" : "sug_map_choose_t";
                    openMapSelect(trackKey);
                }
            });
        }

    }

    @Override
    public void setFooterVisible(boolean display) {
        // The report footer is shown only when asked for and when traffic reporting is enabled for
        // this param.
        listView.removeFooterView(needReportView);
        if (display && TrafficReportChecker.isTrafficReportEnabled(addressParam) == true) {
            listView.addFooterView(needReportView);
            needReportView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressTrack.trackHaveResult();
                    showReportDialog();
                }
            });
        }
    }

    /**
     * Builds a bottom, full-width dialog with two reasons: adding a place opens the report page in
     * add-new mode, and a wrong address opens ReportPoiActivity with the param and the currently
     * shown list.
     */
    private void showReportDialog() {
        //添加一个地址
        final String reportReason1 = getString(R.string.poi_one_address_add_address);
        //地址错误
        final String reportReason2 = getString(R.string.poi_one_address_address_wrong);
        //其他
        final String reportReason3 = getString(R.string.poi_one_address_report_other);
        final List<String> reasons = new ArrayList<String>();
        reasons.add(reportReason1);
        reasons.add(reportReason2);
        View reportReasonView = LayoutInflater.from(AddressActivity.this).inflate(R.layout.poi_one_address_report_reasons, null);
        final Dialog reasonDialog = new NoTitleDialog(AddressActivity.this);
        ReportReasonAdapter reportReasonAdapter = new ReportReasonAdapter(AddressActivity.this, reasons);
        ListView reasonListview = reportReasonView.findViewById(R.id.reason_list);
        reasonListview.setAdapter(reportReasonAdapter);
        reasonListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reasons are matched by their localized text, so the order of the list does not
                // matter for the branch taken.
                if (view == null) {
                    return;
                }
                String reason = reasons.get(position);
                if (!TextUtils.isEmpty(reason)) {
                    if (reportReason1.equals(reason)) {
                        AddressTrack.trackReportType(0);
                        ReportHelper.openReportPage(AddressActivity.this, addressParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
                    } else if (reportReason2.equals(reason)) {
                        AddressTrack.trackReportType(1);
                        Intent intent = new Intent();
                        intent.setClass(AddressActivity.this, ReportPoiActivity.class);
                        intent.putExtra("param", AddressActivity.this.addressParam);
                        intent.putExtra("addresses", AddressActivity.this.currentPois);
                        startActivity(intent);
                    }
                }
                // The dialog closes after any item click, whichever branch ran.
                reasonDialog.dismiss();
            }
        });
        reasonDialog.setContentView(reportReasonView);
        Window reportWindow = reasonDialog.getWindow();
        // The window attributes are changed after setContentView so the dialog spans the screen
        // width and sits at the bottom.
        WindowManager.LayoutParams reportLayoutParams = reportWindow.getAttributes();
        reportLayoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        reportLayoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        reportWindow.setAttributes(reportLayoutParams);
        reportWindow.setGravity(Gravity.BOTTOM);
        reasonDialog.show();
        // The cancel view is wired after show; it only dismisses the dialog.
        TextView textView = reportReasonView.findViewById(R.id.reason_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reasonDialog.dismiss();
            }
        });
        textView.setBackgroundResource(R.drawable.reason_cancel);
    }

    //-----------------私有区域-----------------------------
    // 标题栏
    private AddressHeaderView headerView = null;
    // 列表布局
    private ViewGroup contentLayout = null;
    // 地址列表视图
    private TouchListView listView = null;
    // 地址列表
    private AddressListAdapter adapter = null;
    // 首要栏目
    private ViewGroup commonAddressHeaderLayout = null;
    // 通用地址
    private CommonAddressView commonAddressView = null;
    // 提示栏
    private ViewGroup tipsLayout = null;
    private TextView tipsText = null;
    private View tipsLine = null;
    // 加载中与无数据
    private ViewGroup progressLayout = null;
    private EmptyView emptyView = null;
    // 城市
    private ViewGroup cityListLayout = null;
    private CityFragment cityFragment = null;
    // 主题
    private DidiAddressTheme theme = null;
    // 参数
    private AddressParam addressParam = null;
    private ArrayList<RpcPoi> cachedPois = null;
    /**
     * The list last shown by showPoiList; passed to the report page when the user reports a wrong
     * address.
     */
    private ArrayList<RpcPoi> currentPois = null;
    /**
     * Cached home and company places, redisplayed by performSearch(false) and used by the header
     * row clicks.
     */
    private RpcCommonPoi homeAddress = null;
    private RpcCommonPoi companyAddress = null;
    private RpcRecSug.TrackParameterForChild trackParameter;
    //Presenter
    private AddressPresenterContract presenter = null;

    private View poweredByGoogleView;
    private View mapSelectEntranceView;
    private View needReportView;
    /**
     * True while the header is in city search mode; it keeps hideCityList from closing the city
     * layout.
     */
    private boolean isCityMode = false;
    /**
     * Optional view from SelectionCache; while it exists, the tips strip stays hidden.
     */
    private View extraHeaderView = null;
    /**
     * Whether the shown list is recommendations; it selects the track key for map selection.
     */
    private boolean isRecList = true;

    /**
     * Message id shared by scheduleSearch and the Handler so pending searches can be removed by
     * id.
     */
    final private int searchMessageWhat = 12;
    private Handler messageHandler;
    /**
     * Default debounce delay in milliseconds, overridable by the remote toggle in onCreate.
     */
    private int searchInterval = 499;

    // 地址提交
    private AddressListAdapter.OnItemClickListener itemClickListener = new AddressListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(boolean isRec, RpcPoi address, RpcRecSug.TrackParameterForChild param, int position, int locationParam) {
            // Clicks are dropped whenever ConfigSwitchUtils reports that clicking is not allowed.
            if (!ConfigSwitchUtils.isClickAllowed()) {
                return;
            }
            LogUtil.d(TAG, "address:%s, position:%d, subPosition:%d", address, position, locationParam);
            AddressTrack.trackRecommendItemClick(addressParam, address.base_info, headerView.getSearchAddressEditText(), String.valueOf(position), String.valueOf(locationParam), param);
            AddressActivity.this.isRec = isRec;
            // 交易链路，跳转到选点页
            if (address.extend_info != null && address.extend_info.enableEnterConfirmDropOffPage == 1) {
                // Places flagged for the confirm page open the map confirm flow instead of
                // returning at once; its result comes back under REQUEST_CODE_NOT_SUG.
                startMapSelect(address, isRecList ? "rec_map_choose_t" : "sug_map_choose_t");
                return;
            }
            // Items flagged by param.selectDirectly are chosen at once: types 3 and 4 save the common address,
            // and other types return it with the search id attached. Other items are first
            // resolved by the presenter.
            if (param != null && param.selectDirectly) {
                if (addressParam.addressType == AddressParam.ADDRESS_TYPE_COMPANY || addressParam.addressType == AddressParam.ADDRESS_TYPE_HOME) {
                    presenter.saveCommonAddress(addressParam, address);
                } else {
                    // The search id is copied onto the place before it is returned so the result
                    // carries it.
                    address.base_info.searchId = param.searchId;
                    updatePoi(AddressResult.TYPE_ADDRESS, address);
                }
            } else {
                // Items not flagged for direct selection are resolved by the presenter, which
                // later calls back into this view.
                presenter.resolvePoi(addressParam, address);
            }
        }
    };

    private TextWatcher cityFilterWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String query = s.toString();
            AddressTrack.trackCityQueryInput(addressParam, headerView.getSearchAddressEditText(), query);
            // Filtering only happens while the fragment is attached; text typed before the city
            // list opens is tracked but not applied.
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(query);
            }
        }
    };

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 延时触发搜索
            scheduleSearch(s == null ? "" : s.toString());
            //文本输入过程中回调
            if (addressParam.searchTextCallback != null) {
                addressParam.searchTextCallback.
                        onSearchText(s != null ? s.toString() : "", AddressActivity.this,
                                addressParam.addressType);
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            // The search action searches right away as a retry and hides the keyboard. Returning
            // false lets the default handling go on.
            if (EditorInfo.IME_ACTION_SEARCH == actionId && headerView != null) {
                performSearch(true, headerView.getSearchAddressEditText(), true);
                headerView.hideKeyboard();
            }
            return false;
        }
    };
    private BroadcastReceiver logoutReceiver;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && RESULT_OK == resultCode) {
            AddressResult address = (AddressResult) data.getSerializableExtra(EXTRA_ADDRESS_RESULT);
            if (SEARCH_CITY_REQUEST_CODE == requestCode) {
                RpcCommonPoi company = CommonAddressConverter.toCommonPoi(address.address);
                company.name = getString(R.string.poi_one_address_company);
                updateCommonAddress(company);
            } else if (SEARCH_HOME_REQUEST_CODE == requestCode) {
                RpcCommonPoi home = CommonAddressConverter.toCommonPoi(address.address);
                home.name = getString(R.string.poi_one_address_home);
                showCommonAddress(home);
            }
        }
        // Map selection results are applied whenever data is returned, whatever the resultCode;
        // the final animation replaces the one set by the finish inside updatePoi.
        if (data != null && (REQUEST_CODE_NOT_GPS == requestCode || REQUEST_CODE_NOT_SUG == requestCode)) {
            updatePoi(AddressResult.TYPE_ADDRESS, (RpcPoi) data.getSerializableExtra("poi_confirm_map_select_address"));
            super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
        }
    }

    /**
     * Every finish through this method slides out downward; code that needs another exit animation
     * calls super.finish and sets its own.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    /**
     * Marks the place as the target and the confirm page type before launch, so the confirm page
     * sees both in the param.
     */
    private void startMapSelect(RpcPoi address, String trackTAG) {
        addressParam.targetAddress = address.base_info;
        //从suggestion点击进入详情页，标记页面类型
        addressParam.enterPoiConfirmPageType = "enter_poi_confirm_by_address_page";
        AddressSdk.create(getApplicationContext()).startConfirmAddress(AddressActivity.this, addressParam, REQUEST_CODE_NOT_SUG, false, trackTAG);
    }

    /**
     * Stores the text as the current query, cancels any pending search and posts a new one after
     * searchInterval.
     */
    private void scheduleSearch(String query) {
        addressParam.query = query;
        messageHandler.removeMessages(searchMessageWhat);
        Message msg = Message.obtain();
        msg.obj = query;
        msg.what = searchMessageWhat;
        messageHandler.sendMessageDelayed(msg, searchInterval);
    }

    /**
     * Converts the current param to a PoiSelectParam; the chosen place returns under
     * REQUEST_CODE_NOT_GPS.
     */
    public void openMapSelect(String trackTAG) {

        PoiSelectParam param = AddressParamUtil.toPoiSelectParam(addressParam);
        AddressSdk.create(AddressActivity.this).startPoiSelect(AddressActivity.this, param, REQUEST_CODE_NOT_GPS, trackTAG);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // The default of 0 matches neither code, so an intent without the extra only replays
            // the slide-in animation.
            int requestCode = intent.getIntExtra(POI_CONFIRM_TO_SUG_REQUEST_CODE_EXTRA, 0);
            if (requestCode == POI_CONFIRM_TO_SUG_REQUEST_CODE) {
                AddressParam newParam = (AddressParam) intent.getSerializableExtra(EXTRA_ADDRESS_PARAM);
                if (newParam != null) {
                    addressParam = newParam;
                    String query = addressParam.query;
                    headerView.setSearchAddressEditText(query);
                    headerView.setSelectAllState();
                    headerView.focusSearchAddress(true);
                }
            }
            if (requestCode == CONFIRM_NOT_SUG_REQUEST_CODE) {
                headerView.clearSearchAddressEditText();
                headerView.focusSearchAddress(true);
            }
            Animation loadAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.poi_one_address_right_in_no_alpha);
            getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(loadAnimation);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * onResume and onPause report destination visibility as a true/false pair, only for
     * end-address pickers.
     */
    @Override
    protected void onResume() {
        super.onResume();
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
}
