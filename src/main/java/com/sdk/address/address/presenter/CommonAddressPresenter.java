/*
 * Loads, shows and updates a user's common addresses for a CommonAddressView2, using
 * AddressServiceImpl both for network calls and for a cache keyed by user id. A successful load
 * replaces that cache with the response, and showCachedCommonAddresses later reads it without any
 * network call. Both requests show a progress dialog and dismiss it on either outcome; on failure
 * the toast message depends on whether the error is a network error.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.sdk.address.R;
import com.sdk.address.address.service.AddressService2;
import com.sdk.address.address.service.AddressServiceImpl;
import com.sdk.address.address.view.CommonAddressView2;
import com.sdk.address.util.NetworkErrorUtils;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.common.RpcCommon;

import java.io.IOException;

public class CommonAddressPresenter implements CommonAddressContract {
    private CommonAddressView2 view;
    private AddressService2 repository = null;

    public CommonAddressPresenter(Context context, CommonAddressView2 view, boolean isGlobalRequeset) {
        repository = new AddressServiceImpl(context, isGlobalRequeset);
        this.view = view;
    }

    @Override
    public void loadCommonAddresses(final AddressParam param) {
        // A null param shows the empty view and sends no request.
        if (param == null) {
            view.showEmptyView();
            return;
        }
        view.showProgressDialog(true);
        repository.queryCommonAddresses(param, new ResultCallback<RpcCommon>() {
            @Override
            public void onSuccess(RpcCommon rpc) {
                view.dismissProgressDialog();
                view.showContentView();
                // The list shown is null when the response is null.
                view.showCommonAddresses(rpc == null ? null : rpc.commonAddresses);
                // The response is cached even when it is null, which replaces any earlier cache
                // for this user; the view is updated before the save.
                repository.saveCommonAddress(param.getUserInfoCallback.getUid(), rpc);
            }

            @Override
            public void onFailure(IOException e) {
                view.dismissProgressDialog();
                // A failed load shows the empty view, whereas a failed update below keeps the
                // current list.
                view.showEmptyView();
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

    @Override
    public void showCachedCommonAddresses(AddressParam param) {
        // Reads the uid through param, so param and its user-info callback must be non-null here.
        RpcCommon rpcCommon = repository.getCommonAddress(param.getUserInfoCallback.getUid());
        view.showCommonAddresses(rpcCommon == null ? null : rpcCommon.commonAddresses);
    }

    @Override
    public void updateCommonAddress(AddressParam param, String sugId) {
        if (param == null) {
            return;
        }
        view.showProgressDialog(true);
        // Sends the given id to removeCommonAddress and, on success, replaces the list with the
        // server's response; this method does not itself call saveCommonAddress.
        repository.removeCommonAddress(param, sugId, new ResultCallback<RpcCommon>() {

            @Override
            public void onSuccess(RpcCommon rpc) {
                view.dismissProgressDialog();
                view.showContentView();
                view.showCommonAddresses(rpc == null ? null : rpc.commonAddresses);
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
}
