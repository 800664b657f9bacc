/*
 * Drives the city picker screen and pushes every change to a CityView. loadCities shows any cached
 * list at once and then always asks the network for a fresh one. It saves and shows a good
 * response, and shows an error only when no cached groups exist. Each loaded list goes through
 * onCitiesLoaded, which either splits it into domestic and roaming lists for the top tabs or shows
 * it as one list. onTabSelected and filterCities read the shared state: selectedTab, the split
 * lists and hasRoamingTabs.
 */
package com.sdk.address.city.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.address.R;
import com.sdk.address.city.cache.CityCache;
import com.sdk.address.city.cache.SharedPrefCityCache;
import com.sdk.address.city.view.CityView;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.util.NetworkErrorUtils;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;

import java.io.IOException;
import java.util.ArrayList;

public class CityListPresenter implements CityPresenter {

    private Context context = null;
    private CityCache cityCache;
    private CityView view;
    /**
     * Full list from the last onCitiesLoaded; search always scans this list, whatever tab is
     * selected.
     */
    ArrayList<RpcCity> cities;

    ArrayList<RpcCity> roamingCities;// 国外城市列表
    ArrayList<RpcCity> domesticCities;//国内城市列表
    /**
     * Starts from the constructor argument; splitByRoaming can clear it, and nothing shown here
     * sets it back to true.
     */
    private boolean hasRoamingTabs = false;// 界面是否需要显示国内/国外顶部tab
    private RpcCity currentCity;
    /**
     * Starts on the domestic tab.
     */
    private int selectedTab = 1; // 选中了哪个tab，1.国内 2.国外

    public CityListPresenter(Context context, CityView view, boolean needRoamingTabs,
                             RpcCity currentCity) {
        this.context = context;
        this.cityCache = new SharedPrefCityCache(context);
        this.hasRoamingTabs = needRoamingTabs;
        this.currentCity = currentCity;
        this.view = view;
        roamingCities = new ArrayList<>();
        domesticCities = new ArrayList<>();
    }

    /**
     * With tabs, splitByRoaming updates the current city view itself. Without tabs, the current
     * city view is refreshed only when refreshCurrentCity found a matching cached city.
     */
    @Override public void onCitiesLoaded(ArrayList<RpcCity> cities) {
        this.cities = cities;
        if (hasRoamingTabs) {
            splitByRoaming();
        } else {
            if (refreshCurrentCity()) {
                view.updateCurrentCityView(false, currentCity);
            }
            view.updateView(cities, "", hasRoamingTabs);
        }
    }

    /**
     * Tapping the tab that is already selected does nothing, and tags other than 1 and 2 are
     * ignored. selectedTab changes only after the view has been updated.
     */
    @Override public void onTabSelected(int tag) {
        if (tag == 1) {
            // 点了国内tab
            if (selectedTab == 1) {
                return;
            }
            // 选中的tab变为国内
            view.updateSelectedTabView(1);
            view.updateView(getCitiesForTab(1), "", hasRoamingTabs);
            selectedTab = tag;
        } else if (tag == 2) {
            // 点了国外tab
            if (selectedTab == 2) {
                return;
            }
            // 选中的tab变为国外
            view.updateSelectedTabView(2);
            view.updateView(getCitiesForTab(2), "", hasRoamingTabs);
            selectedTab = tag;
        }
    }

    /**
     * 将城市列表按照是否是国外城市分开
     */
    private void splitByRoaming() {
        // Clearing first keeps repeated loads from adding the same cities twice.
        roamingCities.clear();
        domesticCities.clear();
        boolean hasDomestic = false, hasRoaming = false;
        for (RpcCity city : cities) {
            if (city.isRoamingCity()) {
                roamingCities.add(city);
                hasRoaming = true;
            } else {
                domesticCities.add(city);
                hasDomestic = true;
            }
        }
        // If either group is empty, the tabs are dropped and getCitiesForTab falls back to the
        // full list. For example, three cities that are all domestic give hasRoaming false, so one
        // list is shown with no tab bar.
        if (!hasDomestic || !hasRoaming) {
            // 没有国外或者国内，不显示top-tab
            roamingCities = null;
            domesticCities = null;
            hasRoamingTabs = false;
        }
        // The result is ignored here, because the current city view is updated in both cases.
        refreshCurrentCity();
        view.updateCurrentCityView(hasRoamingTabs, currentCity);
        if (hasRoamingTabs) {
            // 默认选择国内tab
            view.updateView(getCitiesForTab(1), "", true);
            view.updateCityTopTabViewVisible(true);
            selectedTab = 1;
            view.updateSelectedTabView(selectedTab);
        } else {
            view.updateCityTopTabViewVisible(false);
            view.updateView(cities, "", false);
        }
    }

    /**
     * Returns the full list when tabs are off or the tag is neither 1 nor 2.
     */
    private ArrayList<RpcCity> getCitiesForTab(int tag) {
        if (hasRoamingTabs) {
            if (tag == 1) {
                return domesticCities;
            } else if (tag == 2) {
                return roamingCities;
            } else {
                return cities;
            }
        } else {
            return cities;
        }
    }

    @Override public void filterCities(String query) {
        // An empty query restores the list for the selected tab and brings the tab bar back when
        // tabs are in use.
        if (TextUtils.isEmpty(query)) {
            // 没有 query 的时候，表示显示全部
            if (hasRoamingTabs) {
                view.updateCurrentCityView(true);
                // 搜索输入框为空的时候才显示top tab
                view.updateCityTopTabViewVisible(true);
                view.updateView(getCitiesForTab(selectedTab), "", hasRoamingTabs);
            } else {
                view.updateView(getCitiesForTab(selectedTab), "", hasRoamingTabs);
            }
        } else {
            ArrayList<RpcCity> cityResult = new ArrayList<RpcCity>();
            if (!CollectionUtils.isEmpty(cities)) {
                for (RpcCity city : cities) {
                    // Null entries are skipped, so they never reach city.contains.
                    if (city == null) {
                        continue;
                    }
                    if (city.contains(query)) {// 有query的时候就显示query结果
                        cityResult.add(city);
                    }
                }
            }
            if (hasRoamingTabs) {
                view.updateCurrentCityView(false);
            }
            // Results come from both domestic and roaming cities, so the tab bar is hidden while a
            // query is active.
            view.updateCityTopTabViewVisible(false);//有搜索结果的时候，tab不显示
            view.updateIndexControlViewVisible(false);//有搜索结果的时候，城市list右侧的指示尺不显示
            if (CollectionUtils.isEmpty(cityResult)) {
                view.showNoSearchView();
            } else {
                view.updateView(cityResult, query, hasRoamingTabs);
            }
        }
    }

    @Override public void loadCities(final int productId, final boolean gatherCity,
                                     final boolean isShowAllCity) {
        view.showProgressDialog(true);
        // The cached list is shown at once, and the network request still follows, so the screen
        // may be drawn twice.
        final RpcCities cached = cityCache.getCachedCities();
        if (cached != null) {
            view.dismissProgressDialog();
            onCitiesLoaded(cached.getCities(context, productId, gatherCity, isShowAllCity));
        }
        // Sends the cached version, or 0 when nothing is cached.
        cityCache.fetchCities(cached == null ? 0 : cached.version, new ResultCallback<RpcCities>() {
            @Override public void onSuccess(RpcCities cities) {
                // Stops if the fragment has detached, so the view is not touched after the screen
                // is gone.
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();

                // An empty response keeps the cached list on screen; the error shows only when
                // there were no cached groups to show.
                if (cities == null || CollectionUtils.isEmpty(cities.groups)) {
                    if (cached == null || CollectionUtils.isEmpty(cached.groups)) {
                        view.showErrorView(view.getString(R.string.poi_one_address_error_search),
                            true);
                    }
                    return;
                }
                // Saving comes before display because refreshCurrentCity reads the cache, and this
                // lets it match the current city against the new list.
                cityCache.saveCities(cities);
                onCitiesLoaded(cities.getCities(context, productId, gatherCity,
                    isShowAllCity));
            }

            @Override public void onFailure(IOException exception) {
                if (view.isFragmentDetached()) {
                    return;
                }
                view.dismissProgressDialog();
                // A failure with usable cached data stays silent. Otherwise the message depends on
                // whether NetworkErrorUtils classes the exception as a network error.
                if (cached == null || CollectionUtils.isEmpty(cached.groups)) {
                    if (NetworkErrorUtils.isNetworkError(exception)) {
                        view.showErrorView(view.getString(R.string.poi_one_address_error_net), true);
                    } else {
                        view.showErrorView(
                            view.getString(R.string.poi_one_address_error_message), true);
                    }
                }
            }
        });
    }

    /**
     * 如果当前城市在缓存中找到，则更新
     *
     * @return 是否更新当前城市
     */
    private boolean refreshCurrentCity() {
        // Parses the saved JSON again on each call and takes the first city whose cityId matches,
        // replacing currentCity with that list's instance. It returns false when there is no
        // context, current city, cache or match.
        if (context == null || currentCity == null) {
            return false;
        }

        final RpcCities cachedCities = cityCache.getCachedCities();
        if (cachedCities != null) {
            final ArrayList<RpcCity> cities = cachedCities.getCities(context);
            if (cities != null) {
                for (RpcCity city : cities) {
                    if (city != null && currentCity.cityId == city.cityId) {
                        currentCity = city;
                        return true;
                    }
                }
            }

        }
        return false;
    }
}
