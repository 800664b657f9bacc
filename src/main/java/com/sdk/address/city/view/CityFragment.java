/*
 * Shows a searchable, letter-indexed city list with a current-city row, optional domestic/foreign
 * tabs, an error/empty view and a progress dialog, and reports the chosen city through
 * OnCitySelectedListener. The host sets product id, hot-city grouping, all-city mode, tab display,
 * the current city and preset cities through setters; onCreate builds a CityListPresenter, and
 * onViewCreated asks it to load or reuse cities. The presenter calls back through the CityView
 * methods to fill the adapter, toggle views and drive the progress dialog, while clicks, tab taps
 * and filterView feed user actions back to it.
 */
package com.sdk.address.city.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sdk.address.R;
import com.sdk.address.city.presenter.CityListPresenter;
import com.sdk.address.city.presenter.CityPresenter;
import com.sdk.address.city.widget.CityTabTextView;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.address.fastframe.ProgressDialogFragment;
import com.sdk.address.util.ConfigSwitchUtils;
import com.sdk.address.widget.AlphabetIndexControllerWithHeaderView;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.PinnedHeaderListView;
import com.sdk.poibase.model.city.RpcCity;

import java.lang.reflect.Field;
import java.util.ArrayList;

@Keep
public class CityFragment extends Fragment implements View.OnClickListener, CityView {
    public static final int NO_PRODUCTLINE = -1;
    private View mCurrentCityLayout;
    private TextView mCurrentCityText;
    private TextView mCurrentCityExtraText;
    private PinnedHeaderListView mCityListView;
    private CityListAdapter mAdapter;
    private RpcCity mCurrentCity;
    private EmptyView mEmptyView;
    private OnCitySelectedListener mCitySelectedListener;
    private boolean mIsShowAllCity;

    private TextView mIndexTip = null;
    private AlphabetIndexControllerWithHeaderView mIndexController;
    private ArrayList<RpcCity> mCities;
    private int mProductId;
    private boolean mGatherHotCity;
    private boolean isNeeDisplayCityTopTab = false;

    private CityPresenter mPresenter;

    private View tabLayout = null;
    private View divideLine = null;
    private CityTabTextView domesticTabView = null;
    private CityTabTextView foreignTabView = null;
    private View domesticTabLayout = null;
    private View foreignTabLayout = null;

    private boolean isShowCityIndexControlView = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab flag is only honoured when the new city list switch is on;
        // setNeedDisplayCityTopTab and setCity must run before this point, because the presenter
        // gets their values only here.
        if (!ConfigSwitchUtils.isNewCityListEnabled()) {
            isNeeDisplayCityTopTab = false;
        }
        mPresenter = new CityListPresenter(getActivity(), this, isNeeDisplayCityTopTab, mCurrentCity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.poi_one_address_search_city_list, container, false);
        initTabView(root);
        mCurrentCityText = root.findViewById(R.id.search_cur_city);
        mCurrentCityExtraText = root.findViewById(R.id.extra_list_city_country_name);

        mCurrentCityLayout = root.findViewById(R.id.current_city_layout);
        // Tapping the current-city row reports mCurrentCity directly, with no null check on the
        // listener.
        mCurrentCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCitySelectedListener.onCitySelected(mCurrentCity);
            }
        });
        mCityListView = root.findViewById(R.id.search_city_list);
        mCityListView.setPinnedHeaderView(inflater.inflate(
                R.layout.base_one_address_pinned_header, mCityListView,
                false));
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The list positions map one to one onto the adapter's items, so the tapped row's
                // city is passed to the listener.
                if (mCitySelectedListener != null && mAdapter != null) {
                    mCitySelectedListener.onCitySelected(
                            (RpcCity) mAdapter.getItemAt(position));
                }
            }
        });

        mIndexTip = root.findViewById(R.id.text_index);
        // The tip stays hidden until the index controller, which holds a reference to it, shows it
        // while the user touches a letter.
        mIndexTip.setVisibility(View.GONE);
        mIndexController = root
                .findViewById(R.id.contactlist_index_controller);
        mIndexController.setTextView(mIndexTip);
        mIndexController.setVisibility(isShowCityIndexControlView ? View.VISIBLE : View.GONE);

        mEmptyView = root.findViewById(R.id.empty_view_error);
        // The empty view's click retries the same load with the stored product id and flags; it
        // only reacts when showErrorView enabled clicks.
        mEmptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.loadCities(mProductId, mGatherHotCity, mIsShowAllCity);
            }
        });
        return root;
    }

    private void initTabView(View rootView) {
        tabLayout = rootView.findViewById(R.id.city_top_selected_tab_layout);
        divideLine = rootView.findViewById(R.id.split_selection_view);
        domesticTabView = rootView.findViewById(R.id.domestic_city_tab_text_view);
        foreignTabView = rootView.findViewById(R.id.foreign_city_tab_text_view);

        domesticTabLayout = rootView.findViewById(R.id.domestic_city_tab_layout);
        foreignTabLayout = rootView.findViewById(R.id.foreign_city_tab_layout);
        // Both tab containers route to this fragment's onClick, which maps them to tab indices 1
        // and 2.
        domesticTabLayout.setOnClickListener(this);
        foreignTabLayout.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // The dialog instance is created once and kept across view recreations, so mIsProgressShow
        // and its added state stay tied to one object.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragment();
        }
        loadContentView(savedInstance);
    }

    /**
     * On a fresh start with no preset cities the presenter loads them; with preset cities, or when
     * restoring state, it is handed mCities directly, skipping the load.
     */
    public void loadContentView(Bundle savedInstance) {
        if (savedInstance == null) {
            if (CollectionUtils.isEmpty(mCities)) {
                mPresenter.loadCities(mProductId, mGatherHotCity, mIsShowAllCity);
            } else {
                mPresenter.onCitiesLoaded(mCities);
            }
        } else {
            mPresenter.onCitiesLoaded(mCities);
        }
    }

    @Override
    public void updateCurrentCityView(boolean isVisible, RpcCity currentCity) {
        if (currentCity == null) {
            return;
        } else {
            mCurrentCity = currentCity;
        }

        if (mCurrentCity != null && !TextUtils.isEmpty(mCurrentCity.name)) {
            mCurrentCityLayout.setVisibility(View.VISIBLE);
            mCurrentCityText.setText(getString(
                    R.string.poi_one_address_search_cur_city, mCurrentCity.name));

            // Example: country_name "A", extra_city_name "B" and extra_country_name "C" give "A B,
            // C"; with an empty extra_country_name it is "A B".
            String subTitle = mCurrentCity.country_name + " " + mCurrentCity.extra_city_name
                    + (TextUtils.isEmpty(mCurrentCity.extra_country_name)
                    ? "" : ", " + mCurrentCity.extra_country_name);
            // The subtitle is shown here for a visible roaming city and hidden otherwise.
            if (mCurrentCity.isRoamingCity() && !TextUtils.isEmpty(subTitle) && isVisible) {
                mCurrentCityExtraText.setVisibility(View.VISIBLE);
                mCurrentCityExtraText.setText(subTitle);
            } else {
                mCurrentCityExtraText.setVisibility(View.GONE);
            }
        } else {
            mCurrentCityLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateCurrentCityView(boolean isVisible) {
        if (!isVisible) {
            mCurrentCityLayout.setVisibility(View.GONE);
        } else {
            if (isVisible && mCurrentCity != null && !TextUtils.isEmpty(mCurrentCity.name)) {
                mCurrentCityLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateView(ArrayList<RpcCity> cities, String filterText, boolean isFilter) {
        if (isFragmentDetached()) {
            return;
        }

        mCities = cities;
        if (CollectionUtils.isEmpty(mCities)) {
            showErrorView(null, true);
        } else {
            FragmentActivity activity = getActivity();
            // The adapter is built on the first non-empty result and later results only swap its
            // data; isFilter goes to the adapter's fourth constructor argument.
            if (mAdapter == null && activity != null) {
                mAdapter = new CityListAdapter(activity,
                        mCities, filterText, isFilter);
                mCityListView.setAdapter(mAdapter, true);
                mIndexController.setListView(mCityListView);
            } else {
                mAdapter.updateData(mCities, filterText);
                // Setting stackFromBottom to true and then back to false makes the list request a
                // new layout with items stacked from the top after the data swap.
                if (!mCityListView.isStackFromBottom()) {
                    mCityListView.setStackFromBottom(true);
                }
                mCityListView.setStackFromBottom(false);
            }
            // Section titles are rebuilt from every new list so the index matches the shown
            // cities, including a filtered subset.
            mIndexController.buildSectionTitles(mCities);
            showContentView();
        }
    }

    private ProgressDialogFragment mProgressDialog = null;
    private boolean mIsProgressShow = false;

    @Override
    public void showProgressDialog(String title, boolean cancelable) {
        if (!isAdded()) {
            return;
        }
        try {
            // The dialog is reconfigured on every call, so a call while it is already showing
            // still updates its title and cancelable flag.
            mProgressDialog.configure(title, cancelable);

            // mIsProgressShow blocks a second show before the first one is reflected in isAdded.
            if (mIsProgressShow) {
                return;
            }

            FragmentManager fm = getFragmentManager();

            if (!mProgressDialog.isAdded()) {
                mIsProgressShow = true;
                mProgressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());

                // Cancelling the dialog goes through dismissProgressDialog so the showing flag is
                // reset as well.
                mProgressDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // Showing after state was saved throws; this fallback forces the manager's saved-state
            // field to false by reflection and retries; a failure there clears the showing flag.
            try {
                FragmentManager fm = getFragmentManager();
                // clear the saved-state flag so the dialog can still be shown
                Class clazz = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                Field mStateSaved = clazz.getDeclaredField("mStateSaved");
                mStateSaved.setAccessible(true);
                mStateSaved.set(fm, false);

                mProgressDialog.configure(title, cancelable);
                mProgressDialog.show(fm, mProgressDialog.getClass().getSimpleName());
            } catch (Exception fe) {
                mIsProgressShow = false;

            }
        }

    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        // Shows the dialog with the default waiting text.
        showProgressDialog(getString(R.string.poi_one_address_fastframe_waiting), cancelable);
    }


    @Override
    public void dismissProgressDialog() {
        // The flag is cleared before dismissing, so a later show can proceed even if dismiss
        // throws; the exception is swallowed.
        if (isAdded()) {
            try {
                mIsProgressShow = false;
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }


    @Override
    public void showContentView() {
        if (isFragmentDetached()) {
            return;
        }
        // The index controller returns only when setShowCityIndexControlView allowed it.
        mIndexController.setVisibility(isShowCityIndexControlView ? View.VISIBLE : View.GONE);
        mCityListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {

    }

    public boolean inContentView() {
        return false;
    }

    public void showToastInfo(String message) {

    }

    public void showToastInfo(String message, boolean longLength) {

    }

    @Override
    public void showToastError(String message) {

    }

    public void showToastError(String message, boolean longLength) {

    }

    public void showToastComplete(String message) {

    }

    public void showToastComplete(String message, boolean longLength) {

    }

    public void showToast(String message) {

    }

    public void showDialog(String message, String positiveBtn, String negativeBtn, String title) {

    }

    @Override
    public void showErrorView(String message, boolean dialog) {
        if (isFragmentDetached()) {
            return;
        }
        mIndexController.setVisibility(View.GONE);
        mCityListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(message);
        mEmptyView.setEnsbleErrorViewClick(dialog);
        showToastError(message);
    }

    @Override
    public void showNoSearchView() {
        // Used for a filter with no match: the empty view shows the change-keyword text and
        // clicking it does not reload.
        if (isFragmentDetached()) {
            return;
        }
        mIndexController.setVisibility(View.GONE);
        mCityListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);

        mEmptyView.setEnsbleErrorViewClick(false);
        mEmptyView.showError(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
    }

    @Override
    public boolean isFragmentDetached() {
        // True when there is no activity or it is finishing; the view callbacks above return early
        // on this so late presenter results leave the views alone.
        return getActivity() == null || getActivity().isFinishing();
    }

    public void filterView(String keyString) {
        if (isFragmentDetached()) {
            return;
        }
        // Surrounding spaces are trimmed before filtering; null is passed on unchanged.
        if (keyString != null) {
            keyString = keyString.trim();
        }
        mPresenter.filterCities(keyString);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.domestic_city_tab_layout) {
            // Index 1 is the domestic tab and 2 the foreign tab, matching updateSelectedTabView.
            mPresenter.onTabSelected(1);
        } else if (v.getId() == R.id.foreign_city_tab_layout) {
            mPresenter.onTabSelected(2);
        }
    }

    @Override
    public void updateCityTopTabViewVisible(boolean visible) {
        tabLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        divideLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateSelectedTabView(int selectedTabIndex) {
        // The selected tab gets type 2 and the other type 1; any other index leaves both tabs
        // unchanged.
        if (selectedTabIndex == 1) { // 国内
            foreignTabView.setType(1);
            domesticTabView.setType(2);
        } else if (selectedTabIndex == 2) {// 国外
            foreignTabView.setType(2);
            domesticTabView.setType(1);
        }
    }

    public interface OnCitySelectedListener {
        void onCitySelected(RpcCity rpcCity);
    }

    /**
     * Only stores the city; it reaches the presenter only if set before onCreate, and the row is
     * refreshed through updateCurrentCityView, not here.
     */
    public void setCity(RpcCity city) {
        mCurrentCity = city;
        if (isAdded()) {
            if (city != null && !TextUtils.isEmpty(city.name)) {
                if (mCurrentCityText == null) {
                    return;
                }
            }
        }
    }

    public void setCitySelectedListener(OnCitySelectedListener listener) {
        mCitySelectedListener = listener;
    }

    /**
     * Preset cities make loadContentView skip the presenter's load on a fresh start.
     */
    public void setCities(ArrayList<RpcCity> cities) {
        mCities = cities;
    }

    public void setProductId(int productId) {
        mProductId = productId;
    }

    public void setGatherHotCity(boolean isGather) {
        mGatherHotCity = isGather;
    }

    public void setFirstClassCity(boolean isFirstClassCity) {
        mIsShowAllCity = isFirstClassCity;
    }

    public void setNeedDisplayCityTopTab(boolean isNeeDisplay) {
        this.isNeeDisplayCityTopTab = isNeeDisplay;
    }

    @Override
    public void updateIndexControlViewVisible(boolean isVisible) {
        // Both the host's setting and the presenter's request must allow the controller for it to
        // be shown.
        mIndexController.setVisibility(isShowCityIndexControlView && isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Read when the view is built and on each visibility change, so it should be set before
     * onCreateView to affect the initial state.
     */
    public void setShowCityIndexControlView(boolean isShow) {
        isShowCityIndexControlView = isShow;
    }
}
