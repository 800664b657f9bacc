/*
 * Decides whether the traffic-report entry is shown. It returns true only if the param enables it,
 * the request is not global, the product id is not excluded and the current language is exactly
 * "zh-CN".
 */
package com.sdk.address.util;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.poibase.AddressParam;

import java.util.Arrays;
import java.util.List;

public class TrafficReportChecker {
    public static final List<String> excludedProductIds = Arrays.asList("362", "310", "272");

    public static boolean isTrafficReportEnabled(AddressParam param) {
        if (!param.isDisplayTrafficReport) {
            return false;
        }

        if (param.isGlobalRequest) {
            return false;
        }

        // 特殊业务线不展示
        if (excludedProductIds.contains(String.valueOf(param.productid))) {
            return false;
        }

        // 非中文环境
        if (!LocaleCodeHolder.getInstance().getCurrentLang().equals("zh-CN")) {
            return false;
        }

        return true;
    }
}
