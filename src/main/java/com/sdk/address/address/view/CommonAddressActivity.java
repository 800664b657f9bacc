/*
 * Shows the home and company common addresses and lets the user replace or delete them. onCreate
 * reads an AddressParam and a theme from the intent and finishes at once when no param is given.
 * It then wires the two rows: a tap opens the address picker with request code 101 for home or 102
 * for company, and the delete action asks the presenter to update that address. The presenter
 * fills the page through showCommonAddresses, which resets both rows to placeholders before
 * applying any matching saved entry. A picker result with RESULT_OK asks the presenter to show the
 * cached addresses again.
 */
package com.sdk.address.address.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.sdk.address.AddressSdk;
import com.sdk.address.R;
import com.sdk.address.address.AddressException;
import com.sdk.address.address.DidiAddressTheme;
import com.sdk.address.address.presenter.CommonAddressContract;
import com.sdk.address.address.presenter.CommonAddressPresenter;
import com.sdk.address.address.widget.CommonAddressItemView;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.fastframe.CollectionUtils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

public class CommonAddressActivity extends BaseActivity implements CommonAddressView2 {

    private ViewGroup contentLayout = null;

    private CommonAddressItemView homeItemView = null;
    private CommonAddressItemView companyItemView = null;

    private CommonAddressContract presenter = null;
    private DidiAddressTheme theme = null;

    private AddressParam addressParam = null;

    /**
     * The last list shown, kept in memory only and not saved to the instance state.
     */
    private ArrayList<RpcCommonPoi> commonPois = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_address_activity_common_address);
        setToolbarVisibility(View.VISIBLE);
        this.setTitle(getString(R.string.poi_one_address_setting));
        Intent intent = getIntent();
        if (null != intent) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            theme = (DidiAddressTheme) intent.getSerializableExtra("extraTheme");
        }

        // Finishing before the presenter and views are set up means none of the listeners below
        // can run without a param. Calling super.finish skips this class's exit animation.
        if (null == addressParam) {
            super.finish();
            return;
        }
        presenter = new CommonAddressPresenter(this,
                this,
                null == addressParam ? false : addressParam.isGlobalRequest);

        contentLayout = findViewById(R.id.layout_content);
        if (null != theme) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }

        homeItemView = findViewById(R.id.commonaddress_home);
        homeItemView.setExpandable(false);
        homeItemView.setDeleteState(false);
        homeItemView.setDragClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap first closes an opened row; in delete state it opens the row to reveal
                // delete; only otherwise does it start the picker.
                if (homeItemView.isOpened()) {
                    homeItemView.close();
                    return;
                }
                if (homeItemView.getDeleteState()) {
                    homeItemView.open();
                    return;
                }
                // Clones the param so that setting addressType does not change the shared
                // addressParam used by the other row.
                AddressParam param = addressParam.clone();
                param.addressType = AddressParam.ADDRESS_TYPE_HOME;
                try {
                    // Request code 101 marks the home result in onActivityResult; an
                    // AddressException is only printed, and the page stays as it is.
                    AddressSdk.create(CommonAddressActivity.this).startAddress(CommonAddressActivity.this,
                            param,
                            101);
                } catch (AddressException e) {
                    e.printStackTrace();
                }
            }
        });
        // The delete button passes a home copy of the param and the home label string to the
        // presenter.
        homeItemView.setDeleteClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddressParam param = addressParam.clone();
                param.addressType = AddressParam.ADDRESS_TYPE_HOME;
                presenter.updateCommonAddress(param, getString(R.string.poi_one_address_home_param));
            }
        });
        companyItemView = findViewById(R.id.commonaddress_company);
        companyItemView.setExpandable(false);
        companyItemView.setDeleteState(false);
        companyItemView.setDragClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (companyItemView.isOpened()) {
                    companyItemView.close();
                    return;
                }
                if (companyItemView.getDeleteState()) {
                    companyItemView.open();
                    return;
                }
                // Same flow as the home row, with the company type and request code 102.
                AddressParam param = addressParam.clone();
                param.addressType = AddressParam.ADDRESS_TYPE_COMPANY;
                try {
                    AddressSdk.create(CommonAddressActivity.this).startAddress(CommonAddressActivity.this,
                            param,
                            102);
                } catch (AddressException e) {
                    e.printStackTrace();
                }
            }
        });
        companyItemView.setDeleteClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AddressParam param = addressParam.clone();
                param.addressType = AddressParam.ADDRESS_TYPE_COMPANY;
                presenter.updateCommonAddress(param, getString(R.string.poi_one_address_company_param));
            }
        });
        // Called last, so that results from the presenter reach rows whose listeners are already
        // wired.
        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceData) {
        // A fresh start loads from the presenter. After recreation it redraws commonPois, which is
        // not written to the Bundle, so a null list is loaded from the presenter as well.
        if (null == savedInstanceData || null == commonPois) {
            presenter.loadCommonAddresses(addressParam);
        } else {
            showCommonAddresses(commonPois);
        }
    }

    @Override
    public void showCommonAddresses(ArrayList<RpcCommonPoi> commonPois) {
        // The menu is cleared first and comes back as delete only if a home or company entry is
        // found below.
        setSingleMenu(null, null);
        this.commonPois = commonPois;

        // Placeholder rows are drawn first, so a row with no saved entry shows its set prompt and
        // cannot be expanded.
        RpcCommonPoi home = new RpcCommonPoi();
        home.name = getString(R.string.poi_one_address_home);
        home.displayName = getString(R.string.poi_one_address_set_home);
        homeItemView.setCommonAddress(home);
        homeItemView.setExpandable(false);
        homeItemView.setDeleteState(false);

        RpcCommonPoi company = new RpcCommonPoi();
        company.name = getString(R.string.poi_one_address_company);
        company.displayName = getString(R.string.poi_one_address_set_company);
        companyItemView.setCommonAddress(company);
        companyItemView.setExpandable(false);
        companyItemView.setDeleteState(false);

        // Type 3 fills the home row and type 4 the company row; other types and null items are
        // skipped. If a type repeats, the last entry wins.
        if (!CollectionUtils.isEmpty(commonPois)) {
            for (RpcCommonPoi item : commonPois) {
                if (null != item
                    && item.type == 3) {
                    item.name = getString(R.string.poi_one_address_home);
                    homeItemView.setCommonAddress(item);
                    homeItemView.setExpandable(true);
                    setSingleMenu(getString(R.string.poi_one_address_delete), editModeListener);
                } else if (null != item
                        && item.type == 4) {
                    item.name = getString(R.string.poi_one_address_company);
                    companyItemView.setCommonAddress(item);
                    companyItemView.setExpandable(true);
                    setSingleMenu(getString(R.string.poi_one_address_delete), editModeListener);
                }
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Plays the right-out animation on exit in place of the default transition.
        overridePendingTransition(0, R.anim.poi_one_address_right_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK with data from one of the two picker requests triggers a redraw; a
        // cancel leaves the page unchanged.
        if (null != data && RESULT_OK == resultCode) {
            if (102 == requestCode
                || 101 == requestCode) {
                presenter.showCachedCommonAddresses(addressParam);
            }
        }
    }

    /**
     * Switches the menu to finish and puts both rows into delete state; exitEditModeListener
     * reverses both steps. The fields are set at construction, before showCommonAddresses hands
     * them to the menu.
     */
    private View.OnClickListener editModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSingleMenu(getString(R.string.poi_one_address_finish), exitEditModeListener);
            homeItemView.setDeleteState(true);
            companyItemView.setDeleteState(true);
        }
    };

    private View.OnClickListener exitEditModeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setSingleMenu(getString(R.string.poi_one_address_delete), editModeListener);
            homeItemView.setDeleteState(false);
            companyItemView.setDeleteState(false);
        }
    };
}
