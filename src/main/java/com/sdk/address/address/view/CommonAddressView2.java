/*
 * Lets a presenter hand the loaded list of common addresses to its page.
 */
package com.sdk.address.address.view;

import com.sdk.address.fastframe.PageStateView;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

public interface CommonAddressView2 extends PageStateView {
    public void showCommonAddresses(ArrayList<RpcCommonPoi> commonPois);
}
