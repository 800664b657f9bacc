/*
 * Drives the address search screen: it fetches recommended addresses, fetches suggestions for a
 * typed keyword, resolves a chosen address, and saves or clears the home and company addresses,
 * pushing every outcome to an AddressView. Each query goes either to a RecSugListener registered
 * in SelectionCache for the current searchType or, when none is registered, to the
 * AddressServiceImpl repository. The response's search_id is copied onto every returned point, and
 * the time elapsed since the request started is tracked. Home and company entries come from the
 * recommend response when both are present and are then cached per user id; otherwise the cached
 * copy is shown.
 */
package com.sdk.address.address.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.address.R;
import com.sdk.address.SelectionCache;
import com.sdk.address.address.AddressResult;
import com.sdk.address.address.AddressTrack;
import com.sdk.address.address.service.AddressService2;
import com.sdk.address.address.service.AddressServiceImpl;
import com.sdk.address.address.view.AddressView;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.util.CommonAddressConverter;
import com.sdk.address.util.ConfigSwitchUtils;
import com.sdk.address.util.NetworkErrorUtils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.RecSugListener;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.RpcCallback;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.io.IOException;
import java.util.ArrayList;

public class AddressPresenter implements AddressPresenterContract {

    private AddressView view;
    private AddressService2 repository;
    /**
     * Starts at -1 until setSearchType is called, and is the key used for both the SelectionCache
     * listener lookup and the title lookup.
     */
    private int searchType = -1;

    public AddressPresenter(boolean isGlobalRequest, Context context, AddressView view) {
        repository = new AddressServiceImpl(context, isGlobalRequest);
        this.view = view;
    }

    @Override
    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }

    @Override
    public void searchRecommend(final AddressParam param) {
        // Clears the list and the tips before the request so stale results do not stay on screen
        // while it runs.
        view.hideAddressList();
        view.showTips(null);

        // Wi-Fi information is attached to every recommend request, whichever path sends it.
        param.wifiInfor = ConfigSwitchUtils.getConnectedWifiJson();
        // Start time in milliseconds; the difference at response time is tracked as a string.
        final long startTime = System.currentTimeMillis();

        // A registered listener fully replaces the repository call and receives an empty query
        // string, since recommendations have no keyword.
        RecSugListener listener = SelectionCache.getInstance().getPoi(searchType);
        if (null != listener) {
            listener.requestRecSug("", new RpcCallback() {
                @Override
                public void onSuccess(Object rpc) {
                    // The listener must deliver an RpcRecSug; any other object makes this cast
                    // throw ClassCastException.
                    RpcRecSug rpcRecSug = (RpcRecSug) rpc;
                    handleRecSug(rpcRecSug);
                }

                /**
                 * 处理推荐的地址数据
                 * @param recSug
                 */
                public void handleRecSug(RpcRecSug recSug) {
                    // A null response or a non-zero errno counts as a service error. Common
                    // addresses are not taken from such a response, though showRecommendError may
                    // still show cached ones.
                    if (recSug == null || recSug.errno != 0) {
                        //service error
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showRecommendError(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                        return;
                    }
                    //埋点 推荐点
                    AddressTrack.trackRecommendInputShow(param, recSug, String.valueOf(System.currentTimeMillis() - startTime));
                    //处理常用地址
                    handleCommonAddresses(param, recSug);
                    //处理推荐地址
                    ArrayList<RpcPoi> recPoiList = recSug.rec_poi_list;
                    if (!CollectionUtils.isEmpty(recPoiList)) {
                        for (RpcPoi recPoi : recPoiList) {
                            // Copies search_id onto each point and onto its base_info when
                            // present, so a later selection can be tracked back to this search.
                            recPoi.searchId = recSug.search_id;
                            if (recPoi.isBaseInforNotEmpty()) {
                                recPoi.base_info.searchId = recSug.search_id;
                            }
                        }
                    }
                    // The list is passed on even when empty, and the error is shown after it in
                    // that case.
                    view.showPoiList(true, recSug.getTrackParameter(), recPoiList);
                    if (CollectionUtils.isEmpty(recPoiList)) {
                        //没有推荐点
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.no_result);
                        showRecommendError(param, view.getString(R.string.poi_one_address_error_search));
                    }
                }

                @Override
                public void onFail(IOException e) {
                    if (NetworkErrorUtils.isNetworkError(e)) {
                        //network error
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.network_abnormal);
                        showRecommendError(param, view.getString(R.string.poi_one_address_error_net));
                    } else {
                        //interface error
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showRecommendError(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            });
            //如果没有监听，则走下面普通的逻辑
        } else {
            // The title goes into extendParams only when it is non-empty; otherwise any earlier
            // value is left in place.
            String title = SelectionCache.getInstance().getTitle(searchType);
            if (!TextUtils.isEmpty(title)) {
                param.extendParams = title;
            }
            repository.queryRecSug(param, new ResultCallback<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug recSug) {
                    if (recSug == null || recSug.errno != 0) {
                        //service error
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showRecommendError(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                        return;
                    }
                    //埋点 推荐点
                    AddressTrack.trackRecommendInputShow(param, recSug, String.valueOf(System.currentTimeMillis() - startTime));
                    //处理常用地址
                    handleCommonAddresses(param, recSug);

                    //处理推荐地址
                    ArrayList<RpcPoi> recPoiList = recSug.rec_poi_list;
                    if (!CollectionUtils.isEmpty(recPoiList)) {
                        for (RpcPoi recPoi : recPoiList) {
                            recPoi.searchId = recSug.search_id;
                            if (recPoi.isBaseInforNotEmpty()) {
                                recPoi.base_info.searchId = recSug.search_id;
                            }
                        }
                    }
                    view.showPoiList(true, recSug.getTrackParameter(), recPoiList);
                    if (CollectionUtils.isEmpty(recPoiList)) {
                        //没有推荐点
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.no_result);
                        showRecommendError(param, view.getString(R.string.poi_one_address_error_search));
                    } else {
                        view.showContentView();
                        // Pull-to-refresh is enabled only when rec_switch is on for the
                        // map-entrance flag, the address type is END and the request is not
                        // global. For example, END with the switch on but a global request gives
                        // false.
                        boolean refresh = ConfigSwitchUtils
                                .isSwitchOn("rec_switch", param.isDispalyDestinationMapEntrance)
                                && param.addressType == AddressParam.ADDRESS_TYPE_END
                                && !param.isGlobalRequest;
                        view.setRefreshable(refresh);
                    }
                }

                @Override
                public void onFailure(IOException e) {
                    // On failure, refresh is turned off under the same switch and non-global
                    // check, whatever the address type.
                    if (ConfigSwitchUtils.isSwitchOn("rec_switch", param.isDispalyDestinationMapEntrance) && !param.isGlobalRequest) {
                        view.setRefreshable(false);
                    }
                    if (NetworkErrorUtils.isNetworkError(e)) {
                        //network error
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.network_abnormal);
                        showRecommendError(param, view.getString(R.string.poi_one_address_error_net));
                    } else {
                        //interface error
                        AddressTrack.trackError(param, false, AddressTrack.ErrorType.service_abnormal);
                        showRecommendError(param, view.getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            });
        }
    }

    /**
     * The rules are checked in order and the first match wins. For example, a START search with
     * hideHomeCompany true and productid 259 returns true by the second rule, a WAYPOINT search
     * with productid 30022 returns false, and any type other than START, END or WAYPOINT returns
     * false.
     */
    private boolean shouldShowHomeCompany(AddressParam param) {
        // 未隐藏家和公司时展示常用地址
        if (param.addressType == AddressParam.ADDRESS_TYPE_START && !param.hideHomeCompany) {
            return true;
        }
        // 该产品线始终展示常用地址
        if (param.addressType == AddressParam.ADDRESS_TYPE_START &&
                param.productid == 259) {
            return true;
        }
        // 搜索目的地或定位地址时展示常用地址，个别产品与国际请求除外
        return (param.addressType == AddressParam.ADDRESS_TYPE_END || param.addressType == AddressParam.ADDRESS_TYPE_WAYPOINT) && param.productid != 30022 && !param.isGlobalRequest;
    }

    /**
     * 处理常用地址
     *
     * @param param
     * @param recSug
     */
    private void handleCommonAddresses(final AddressParam param, RpcRecSug recSug) {
        // When common addresses are not shown, search is disabled and the response's home and
        // company data are ignored.
        if (!shouldShowHomeCompany(param)) {
            view.setSearchEnabled(false);
            return;
        }
        // The fresh response is used and cached only when both company_poi and home_poi are
        // non-null. If either is missing, the cached value for the user id is shown instead; that
        // value may be null, in which case showCommonAddresses only clears the entries.
        if (recSug.company_poi != null && recSug.home_poi != null) {
            RpcCommon common = CommonAddressConverter.buildCommonAddresses(view, recSug);
            //保存缓存
            repository.saveCommonAddress(param.getUserInfoCallback.getUid(), common);
            //展示常用地址
            view.setSearchEnabled(true);
            showCommonAddresses(common);
        } else {
            //取缓存显示即可
            RpcCommon cachedCommonAddress = repository.getCommonAddress(param.getUserInfoCallback.getUid());
            //展示常用地址
            view.setSearchEnabled(true);
            showCommonAddresses(cachedCommonAddress);
        }
    }

    /**
     * Shows the error, and for destination searches whose home and company are not hidden it also
     * shows the cached common addresses, so the screen is not left with only an error.
     */
    private void showRecommendError(AddressParam param, String error) {
        view.showSearchError(false, error);
        //输入目的地时发生异常，也展示常用地址
        if (param.addressType == AddressParam.ADDRESS_TYPE_END
                && !param.hideHomeCompany) {
            //取缓存显示即可
            RpcCommon cachedCommonAddress = repository.getCommonAddress(param.getUserInfoCallback.getUid());
            //展示常用地址
            view.setSearchEnabled(true);
            showCommonAddresses(cachedCommonAddress);
            // Called after the cached entries have been shown.
            view.showSearchLoading();
        }
    }

    @Override
    public void refreshCommonAddresses(AddressParam param) {
        // Storing null clears the user's cache, and passing null to showCommonAddresses clears
        // both entries on screen.
        repository.saveCommonAddress(param.getUserInfoCallback.getUid(), null);
        showCommonAddresses(null);
    }

    @Override
    public void searchSuggestion(final AddressParam param, final String keyword, boolean mansearch) {
        // Writes the keyword and the manual-search flag into param itself, so the request carries
        // them; true becomes "1" and false becomes "0".
        param.query = keyword;
        param.mansearch = mansearch == true ? "1" : "0";
        view.hideAddressList();
        view.setSearchEnabled(false);
        final long startTime = System.currentTimeMillis();
        RecSugListener listener = SelectionCache.getInstance().getPoi(searchType);


        if (null != listener) {

            listener.requestRecSug(keyword, new RpcCallback() {
                @Override
                public void onSuccess(Object rpc) {
                    RpcRecSug rpcRecSug = (RpcRecSug) rpc;
                    handleRecSug(rpcRecSug);
                }

                public void handleRecSug(RpcRecSug recSug) {
                    // The listener path reads rec_poi_list, while the repository path below reads
                    // result. A null response is tracked as a service error and an empty list as
                    // no result; both show the no-result view.
                    if (recSug == null || CollectionUtils.isEmpty(recSug.rec_poi_list)) {
                        if (recSug == null) {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        } else {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.no_result);
                        }
                        view.showNoResult();
                        return;
                    }

                    //埋点
                    AddressTrack.trackQueryInput(param, recSug, keyword, String.valueOf(System.currentTimeMillis() - startTime));

                    ArrayList<RpcPoi> recPoiList = recSug.rec_poi_list;

                    //赋值
                    if (!CollectionUtils.isEmpty(recPoiList)) {
                        for (RpcPoi recPoi : recPoiList) {
                            recPoi.searchId = recSug.search_id;
                            if (recPoi.isBaseInforNotEmpty()) {
                                recPoi.base_info.searchId = recSug.search_id;
                            }
                        }
                    }
                    view.showContentView();
                    //如果有推荐的消息
                    if (null != recSug.tips_info) {
                        view.setLoadingVisible(true);
                        view.showTips(recSug.tips_info);
                    }

                    view.setFooterVisible(true);
                    //展示数据
                    view.showPoiList(false, recSug.getTrackParameter(), recSug.rec_poi_list);
                }

                @Override
                public void onFail(IOException e) {
                    view.setFooterVisible(false);
                    if (NetworkErrorUtils.isNetworkError(e)) {
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.network_abnormal);
                        //network error
                        showError(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        //interface error
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        showError(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                private void showError(String error) {
                    view.showSearchError(false, error);
                }
            });

        } else {
            String title = SelectionCache.getInstance().getTitle(searchType);
            if (!TextUtils.isEmpty(title)) {
                param.extendParams = title;
            }

            repository.queryDestRecSug(param, new ResultCallback<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug recSugRpc) {
                    // The provider logo is passed on even when the result is empty; a null
                    // response passes an empty string.
                    view.showKeyword(recSugRpc == null ? "" : recSugRpc.data_provider_logo);
                    if (recSugRpc == null || CollectionUtils.isEmpty(recSugRpc.result)) {
                        if (recSugRpc == null) {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        } else {
                            AddressTrack.trackError(param, true, AddressTrack.ErrorType.no_result);
                        }
                        view.showNoResult();
                        // Values passed to showTipsCount in this method: 2 for no result, 0 on
                        // success and 1 on failure.
                        view.showTipsCount(2);
                        return;
                    }

                    //埋点
                    AddressTrack.trackQueryInput(param, recSugRpc, keyword, String.valueOf(System.currentTimeMillis() - startTime));

                    ArrayList<RpcPoi> recPoiList = recSugRpc.result;

                    //赋值
                    if (!CollectionUtils.isEmpty(recPoiList)) {
                        for (RpcPoi recPoi : recPoiList) {
                            recPoi.searchId = recSugRpc.search_id;
                            if (recPoi.isBaseInforNotEmpty()) {
                                recPoi.base_info.searchId = recSugRpc.search_id;
                            }
                        }
                    }
                    view.showContentView();
                    //如果有推荐的消息
                    if (null != recSugRpc.tips_info) {
                        view.setLoadingVisible(true);
                        view.showTips(recSugRpc.tips_info);
                    }
                    // Same rule as for recommendations, but gated by sug_switch: refresh needs the
                    // switch on, the END type and a non-global request.
                    boolean refresh = ConfigSwitchUtils.isSwitchOn("sug_switch", param.isDispalyDestinationMapEntrance)
                            && param.addressType == AddressParam.ADDRESS_TYPE_END
                            && !param.isGlobalRequest;
                    view.setRefreshable(refresh);
                    view.setFooterVisible(true);

                    //展示数据
                    view.showPoiList(false, recSugRpc.getTrackParameter(), recSugRpc.result);

                    view.showTipsCount(0);
                }

                @Override
                public void onFailure(IOException e) {
                    view.showKeyword("");
                    if (ConfigSwitchUtils.isSwitchOn("sug_switch", param.isDispalyDestinationMapEntrance) && !param.isGlobalRequest) {
                        view.setRefreshable(false);
                    }
                    view.setFooterVisible(false);
                    if (NetworkErrorUtils.isNetworkError(e)) {
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.network_abnormal);
                        //network error
                        showError(view.getString(R.string.poi_one_address_error_net));
                    } else {
                        //interface error
                        AddressTrack.trackError(param, true, AddressTrack.ErrorType.service_abnormal);
                        showError(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                private void showError(String error) {
                    view.showSearchError(false, error);
                    view.showTipsCount(1);
                }
            });
        }
    }

    @Override
    public void resolvePoi(final AddressParam param, final RpcPoi poi) {
        // Converts a chosen point into a full address through the repository, then either saves it
        // as home or company or hands it to the view.
        repository.queryRecSugForPoi(param, poi, new ResultCallback<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug rpc) {
                if (rpc == null || CollectionUtils.isEmpty(rpc.result)) {//没有转换后的poi
                    view.showNoResult();
                    return;
                }
                // Only the first converted entry is used, and it takes the chosen point's searchId
                // so tracking links it to the original search.
                RpcPoi resolvePoi = rpc.result.get(0);
                resolvePoi.searchId = poi.searchId;

                // 3、4 为设置家和公司地址
                if (param.addressType == AddressParam.ADDRESS_TYPE_HOME
                        || param.addressType == AddressParam.ADDRESS_TYPE_COMPANY) {
                    // For home and company, the view is updated only after saveCommonAddress
                    // reports success, not here.
                    saveCommonAddress(param, resolvePoi);
                } else {
                    view.updatePoi(AddressResult.TYPE_ADDRESS, resolvePoi);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (NetworkErrorUtils.isNetworkError(e)) {
                    //network error
                    showError(view.getString(R.string.poi_one_address_error_net));
                } else {
                    //interface error
                    showError(view.getString(R.string.poi_one_address_fastframe_server_error_sug));
                }
            }

            private void showError(String error) {
                view.showSearchError(false, error);
            }
        });
    }

    @Override
    public void onPoiSelected(final AddressParam param, final RpcPoi poi) {
    }

    @Override
    public void saveCommonAddress(AddressParam param, final RpcPoi poi) {
        // Any type other than home or company returns at once without a request or any view
        // change.
        if (param.addressType != AddressParam.ADDRESS_TYPE_HOME
                && param.addressType != AddressParam.ADDRESS_TYPE_COMPANY) {
            return;
        }
        // The progress dialog is dismissed on both success and failure, before anything else is
        // shown.
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting), true);
        repository.saveCommonPoi(param, poi, new ResultCallback<RpcCommon>() {
            @Override
            public void onSuccess(RpcCommon rpcCommon) {
                view.dismissProgressDialog();
                // The view receives the point that was passed in, not the server's response.
                view.updatePoi(AddressResult.TYPE_ADDRESS, poi);
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissProgressDialog();
                if (NetworkErrorUtils.isNetworkError(e)) {
                    //network error
                    view.showToastError(view.getString(R.string.poi_one_address_error_net));
                } else {
                    //interface error
                    view.showToastError(view.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }

    /**
     * 展示常用地址
     */
    private void showCommonAddresses(RpcCommon rpcCommon) {
        view.showContentView();
        // 先清空，再按名称展示家和公司地址
        view.showCommonAddress(null);
        view.updateCommonAddress(null);
        // Entries are applied only when errno is 0 and the list is non-empty; otherwise both stay
        // cleared.
        if (rpcCommon != null
                && rpcCommon.errno == 0
                && !CollectionUtils.isEmpty(rpcCommon.commonAddresses)) {
            for (RpcCommonPoi commonPoi : rpcCommon.commonAddresses) {
                // Entries are matched by name against localized strings. The home match goes to
                // showCommonAddress and the company match to updateCommonAddress, and any other
                // name is ignored.
                if (commonPoi != null && view.getString(R.string.poi_one_address_home_param).equals(commonPoi.name)) {
                    view.showCommonAddress(commonPoi);
                } else if (commonPoi != null && view.getString(R.string.poi_one_address_company_param).equals(commonPoi.name)) {
                    view.updateCommonAddress(commonPoi);
                }
            }
        }
    }
}
