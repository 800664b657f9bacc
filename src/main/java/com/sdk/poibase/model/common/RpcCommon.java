package com.sdk.poibase.model.common;

import com.sdk.poibase.model.HttpResultBase;
import java.util.ArrayList;

/**
 * The user's common places (home, company, …).
 */
public class RpcCommon extends HttpResultBase {
    public ArrayList<RpcCommonPoi> commonAddresses;
}
