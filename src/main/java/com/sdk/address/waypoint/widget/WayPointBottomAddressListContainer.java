/*
 * A way-point address picker panel: a list whose header holds home and company shortcuts, a tips
 * bar and an optional cached secondary view. Typed queries are throttled through a main-thread
 * Handler and then sent to the presenter as a recommend or suggestion search. The showLoading,
 * showPoiResults, showNoResult and showError methods switch the panel among its progress, empty
 * and list views. Item and shortcut picks are passed to OnAddressSelectedListener. startSearch
 * must run first so that addressParam is set, and the presenter, listener and activity setters
 * must be called before queries or clicks arrive.
 */
package com.sdk.address.waypoint.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.keyreport.ReportEntry;
import com.sdk.address.AddressSdk;
import com.sdk.address.R;
import com.sdk.address.SelectionCache;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.presenter.AddressPresenter;
import com.sdk.address.address.presenter.AddressPresenterContract;
import com.sdk.address.address.view.AddressListAdapter;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.report.NoTitleDialog;
import com.sdk.address.report.ReportHelper;
import com.sdk.address.report.ReportPoiActivity;
import com.sdk.address.report.ReportReasonAdapter;
import com.sdk.address.util.CommonAddressConverter;
import com.sdk.address.util.TrafficReportChecker;
import com.sdk.address.waypoint.view.WayPointActivity;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.TouchListView;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.recsug.TipsInfo;

import java.util.ArrayList;
import java.util.List;

public class WayPointBottomAddressListContainer extends RelativeLayout {

    /**
     * 加载进度
     */
    private ViewGroup progressLayout = null;
    /**
     * 无结果或出错时显示的view
     */
    private EmptyView emptyView = null;

    private AddressListAdapter adapter = null;
    private TouchListView listView;
    private View footerView;

    /**
     * Handler on the main looper, so the delayed searchPoi call always runs on the UI thread.
     */
    private Handler handler;
    /**
     * Message code for pending queries, which lets requestQuery cancel a queued search by its
     * code.
     */
    private final int queryWhat = 15;
    /**
     * Quiet gap in milliseconds. Calls spaced further apart than this run at once, and closer
     * calls are delayed by this amount.
     */
    private final int queryDelayMillis = 599;

    private AddressParam addressParam;
    private AddressPresenterContract presenter = null;
    /**
     * Time of the last requestQuery call, updated on every call, whether the query ran at once or
     * was delayed.
     */
    private long lastQueryTime = 0;
    // 保存接口回调的poi列表，用来纠错上报用
    private ArrayList<RpcPoi> lastPois = null;
    /**
     * Activity used to start address pages, the report screen, the report dialog and login. The
     * actions that use it check it first; the home and company shortcuts pass it straight to
     * AddressSdk.
     */
    private WayPointActivity activity = null;

    public WayPointBottomAddressListContainer(Context context) {
        super(context);
        initView();
    }

    public WayPointBottomAddressListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_bottom_addrsss_list_container, this);
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_need_report, listView, false);
        progressLayout = findViewById(R.id.way_point_layout_progress);
        emptyView = findViewById(R.id.way_point_empty_view_error);
        // The list must be found before the header and adapter below are attached to it.
        listView = findViewById(R.id.way_point_list_content);
        // The local headerView is the list header layout. this.headerView is the separate cached
        // secondary view that may be put inside it.
        ViewGroup headerView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_address_list_header_view, listView, false);
        commonAddressLayout = headerView.findViewById(R.id.layout_common_address_header);
        commonAddressView = headerView.findViewById(R.id.common_address_header);
        tipsLayout = headerView.findViewById(R.id.layout_tips);
        sugTipsView = headerView.findViewById(R.id.sug_tips);
        // The secondary view is looked up in SelectionCache by this container's hashCode.
        this.headerView = SelectionCache.getInstance().getSecondaryView(hashCode());
        // It is added only when it has no parent, because a view that already has a parent cannot
        // be added to another one. It is added hidden, at index 0, above the common-address row.
        if (this.headerView != null && this.headerView.getParent() == null) {
            this.headerView.setVisibility(GONE);
            headerView.addView(this.headerView, 0);
        }
        sugTipsLine = headerView.findViewById(R.id.sug_tips_line);
        initCommonAddressListeners();
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        initAdapter();
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == queryWhat) {
                    String query = (String) msg.obj;
                    // Passes autoLocate as true so that searchPoi does not return early.
                    // showLoading is false here, and searchPoi does not use it.
                    searchPoi(true, query, false);
                }
            }
        };
    }

    /**
     * Header 常用地址初始化
     */
    private ViewGroup commonAddressLayout = null;
    private ViewGroup tipsLayout = null;
    /**
     * 包含 家 和 公司的View
     */
    private CommonAddressView commonAddressView = null;
    private TextView sugTipsView = null;
    private View sugTipsLine = null;
    private View headerView = null;

    private void initCommonAddressListeners() {
        // The home and company row starts hidden until setCommonAddressViewShow(true) is called.
        setCommonAddressViewShow(false);
        commonAddressView.setHomeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token means the user is not logged in, so the click goes to login and
                // does not select an address.
                if (TextUtils.isEmpty(addressParam.getUserInfoCallback.getToken())) {
                    goToLogin();
                } else {
                    RpcCommonPoi commonPoi = commonAddressView.getHomeAddress();
                    if (commonPoi != null) {
                        if (commonPoi != null) {
                            AddressTrack.trackHomeAddressClick(addressParam, commonPoi);
                        }
                        // A saved home address is turned into an RpcPoi and reported as a pick
                        // that did not come from search.
                        addressSelectedListener.onAddressSelected(CommonAddressConverter.toPoi(commonPoi), false);
                    } else {
                        // With no home address saved, the address page is opened for a home entry
                        // with request code 10. The company listener uses request code 11, so the
                        // caller can tell the two results apart.
                        AddressParam addressParam1 = addressParam.clone();
                        addressParam1.addressType = AddressParam.ADDRESS_TYPE_HOME;
                        try {
                            addressParam1.searchTextCallback = null;
                            AddressSdk.create(activity).startAddress(activity, addressParam1, 10, false);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        commonAddressView.setCompanyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the home listener, but for the company address and the company
                // address type.
                if (TextUtils.isEmpty(addressParam.getUserInfoCallback.getToken())) {
                    goToLogin();
                } else {
                    RpcCommonPoi commonPoi = commonAddressView.getCompanyAddress();
                    if (commonPoi != null) {
                        if (commonPoi != null) {
                            AddressTrack.trackWorkAddressClick(addressParam, commonPoi);
                        }
                        addressSelectedListener.onAddressSelected(CommonAddressConverter.toPoi(commonPoi), false);
                    } else {
                        AddressParam addressParam1 = addressParam.clone();
                        addressParam1.addressType = AddressParam.ADDRESS_TYPE_COMPANY;
                        try {
                            addressParam1.searchTextCallback = null;
                            AddressSdk.create(activity).startAddress(activity, addressParam1, 11, false);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Creates one adapter that acts as both the list's data source and its scroll listener, and
     * routes item clicks to addressItemListener.
     */
    public void initAdapter() {
        adapter = new AddressListAdapter(getContext(), true);
        adapter.setOnItemClickListener(addressItemListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);
    }

    private AddressListAdapter.OnItemClickListener addressItemListener = new AddressListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(boolean fromSearch, RpcPoi poi, RpcRecSug.TrackParameterForChild trackParameter, int index, int sectionPosition) {
            addressSelectedListener.onAddressSelected(poi, fromSearch);
        }
    };

    /**
     * Stores the caller's param and writes the address type into it, so that later searches and
     * reports use this param object.
     */
    public void startSearch(int addressType, AddressParam param, String query) {
        addressParam = param;
        addressParam.addressType = addressType;
        requestQuery(query);
    }

    /**
     * Throttle: any queued query is cancelled first, so at most one search waits. Example: calls
     * at 0, 200 and 400 ms send the first at once, queue the second for 799 ms, then replace it
     * with the third at 999 ms.
     */
    public void requestQuery(String query) {
        // The query is written to addressParam right away, even when the search itself is delayed.
        addressParam.query = query;
        handler.removeMessages(queryWhat);
        Message queryMsg = Message.obtain();
        queryMsg.obj = query;
        queryMsg.what = queryWhat;
        long curTime = System.currentTimeMillis();
        if ((curTime - lastQueryTime) > queryDelayMillis) {
            handler.sendMessage(queryMsg);
        } else {
            handler.sendMessageDelayed(queryMsg, queryDelayMillis);
        }
        lastQueryTime = curTime;
    }

    public void setCommonAddressViewShow(boolean visibility) {
        commonAddressLayout.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Hides the tips text and its divider when there is no content. Otherwise it shows the text
     * with the server's colors.
     */
    public void setAddressSugTips(TipsInfo tipsInfo) {
        if (sugTipsView == null) {
            return;
        }

        if (tipsInfo == null || TextUtils.isEmpty(tipsInfo.content)) {
            sugTipsLine.setVisibility(GONE);
            sugTipsView.setVisibility(GONE);
        } else {
            sugTipsView.setText(tipsInfo.content);
            // content_color and background_color must be color strings that Color.parseColor
            // accepts, such as #RRGGBB, or it throws IllegalArgumentException.
            sugTipsView.setTextColor(Color.parseColor(tipsInfo.content_color));
            tipsLayout.setBackgroundColor(Color.parseColor(tipsInfo.background_color));
            sugTipsLine.setVisibility(VISIBLE);
            sugTipsView.setVisibility(VISIBLE);
        }
    }

    public void setHomePoi(RpcCommonPoi poi) {
        if (commonAddressView != null) {
            commonAddressView.setHome(poi);
        }
    }

    public void setCompanyPoi(RpcCommonPoi poi) {
        if (commonAddressView != null) {
            commonAddressView.setCompany(poi);
        }
    }

    /**
     * Does nothing when autoLocate is false. A query that is null, empty or only spaces after
     * trimming asks the presenter for recommendations. Any other query asks for suggestions.
     */
    public void searchPoi(boolean autoLocate, String query, boolean showLoading) {
        if (!autoLocate) {
            return;
        }
        if (query != null) {
            query = query.trim();
        }
        // When no departure time is set, the current time in whole epoch seconds is filled in,
        // once, and then kept for later searches.
        if (TextUtils.isEmpty(addressParam.departure_time)) {
            addressParam.departure_time = String.valueOf(System.currentTimeMillis() / 1000);
        }
        if (TextUtils.isEmpty(query)) {
            presenter.searchRecommend(addressParam);
        } else {
            presenter.searchSuggestion(addressParam, query, false);
        }
    }

    public void setWayPointAddressPresenter(AddressPresenter presenter) {
        this.presenter = presenter;
    }

    public void showPoiList() {
        progressLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(VISIBLE);
    }

    /**
     * Keeps the pois for the report screen, shows the list and loads the data into the adapter,
     * building a new adapter with the same listener if there is none.
     */
    public void showPoiResults(boolean fromSearch, RpcRecSug.TrackParameterForChild trackParameter, ArrayList<RpcPoi> pois) {
        lastPois = pois;
        showPoiList();
        if (adapter == null) {
            adapter = new AddressListAdapter(getContext(), true);
            adapter.setOnItemClickListener(addressItemListener);
            adapter.setData(fromSearch, pois, trackParameter);
            listView.setAdapter(adapter);
            listView.setOnScrollListener(adapter);
        } else {
            adapter.setData(fromSearch, pois, trackParameter);
            adapter.notifyDataSetChanged();
        }
        // Turning stack-from-bottom on and then off passes the list through a change of this
        // setting and leaves its items stacked from the top.
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
    }

    public void showLoading() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    public void showNoResult() {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError(getResources().getString(R.string.poi_one_address_search_no_result));
    }

    /**
     * Shows the given error text in the empty view in place of the list and progress. hasPoiList
     * is not used.
     */
    public void showError(boolean hasPoiList, String error) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError(error);
    }

    private OnAddressSelectedListener addressSelectedListener;
    public interface OnAddressSelectedListener {
        void onAddressSelected(RpcPoi poi, boolean fromSearch);
    }

    public void setAddressSelectedListener(OnAddressSelectedListener listener) {
        this.addressSelectedListener = listener;
    }

    /**
     * 设置TipsLayout的可见性
     */
    public void setTipsLayoutViewShow(boolean isVisibility) {
        // The tips bar is shown only when it is asked for and no cached secondary view exists.
        // Otherwise it stays hidden.
        tipsLayout.setVisibility(isVisibility && headerView == null ? VISIBLE : GONE);
    }

    /**
     * Changes visibility only when the requested state differs from the current one, and it hides
     * by setting GONE.
     */
    public void setVisibile(boolean isVisibile) {
        if (isVisibile && getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        } else if (!isVisibile && getVisibility() == VISIBLE){
            setVisibility(GONE);
        }
    }

    /**
     * The footer is removed first, so repeated calls never add it twice. It is added back only
     * when it is asked for and traffic reporting is enabled for addressParam.
     */
    public void setAddFooterVisible(boolean isShow) {
        listView.removeFooterView(footerView);
        if (isShow && TrafficReportChecker.isTrafficReportEnabled(addressParam)) {
            listView.addFooterView(footerView);
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressTrack.trackHaveResult();
                    showReportDialog();
                }
            });
        }
    }

    /**
     * Bottom sheet with two report choices. Adding an address opens the new-poi report page. Wrong
     * address opens ReportPoiActivity with the current param and the last list results.
     */
    private void showReportDialog() {
        // 地址纠错
        final String addAddress = getResources().getString(R.string.poi_one_address_add_address);
        final String wrongAddress = getResources().getString(R.string.poi_one_address_address_wrong);
        final String otherReason = getResources().getString(R.string.poi_one_address_report_other);

        // The dialog is built only while the activity is alive, because a dialog needs a window
        // from an activity that is still running.
        if (activity != null && !activity.isFinishing()) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_report_reasons, null);

            final Dialog dialog = new NoTitleDialog(activity);
            final List<String> reasons = new ArrayList<String>();
            reasons.add(addAddress);
            reasons.add(wrongAddress);

            ReportReasonAdapter adapter = new ReportReasonAdapter(activity, reasons);
            ListView listView = view.findViewById(R.id.reason_list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (view != null) {
                        // The choice is matched by its display string, not by position, so both
                        // resource strings must differ for the two branches to be told apart.
                        String choiceReason = reasons.get(position);
                        if (!TextUtils.isEmpty(choiceReason)) {
                            if (addAddress.equals(choiceReason)) {
                                AddressTrack.trackReportType(0);
                                ReportHelper.openReportPage(activity, addressParam, ReportEntry.DetailPageType.TYPE_ADD_NEW, null);
                            } else if (wrongAddress.equals(choiceReason)) {
                                AddressTrack.trackReportType(1);
                                Intent intent = new Intent();
                                intent.setClass(activity, ReportPoiActivity.class);
                                intent.putExtra("param", addressParam);
                                intent.putExtra("addresses", lastPois);
                                activity.startActivity(intent);
                            }
                        }
                        // The dialog closes after any choice, including one that matches neither
                        // branch.
                        dialog.dismiss();
                    }
                }
            });

            dialog.setContentView(view);

            // 设置dialog从底部弹起
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Full width with wrap-content height, plus the bottom gravity set below, makes the
            // dialog sit as a sheet along the screen's bottom edge.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            dialog.show();

            TextView cancelView = view.findViewById(R.id.reason_cancel);
            cancelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            cancelView.setBackgroundResource(R.drawable.reason_cancel);
        }
    }

    /**
     * 设置WayPointActivity
     */
    public void setWayPointActivity(WayPointActivity activity) {
        this.activity = activity;
    }

    public void goToLogin() {
        // Login needs both the callback and a live activity. Without a current address the
        // coordinates are 0.
        if (addressParam != null && addressParam.managerCallback != null && activity != null && !activity.isFinishing()) {
            addressParam.managerCallback.toLogin(activity, addressParam.currentAddress == null ? 0 : addressParam.currentAddress.lat,
                    addressParam.currentAddress == null ? 0 : addressParam.currentAddress.lng, activity.getPackageName());
        }
    }

}
