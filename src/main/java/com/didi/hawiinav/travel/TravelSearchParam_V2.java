/*
 * Extends TravelSearchParam with a plan-parameter wrapper and a packageUrl method. Only when
 * called with null, and only if HostConstant.ISENCRYPT is set, the method builds a GET request
 * description, stores its encrypted bytes in the inherited encrypted_param and returns a query
 * string. Any other input comes back unchanged.
 */
package com.didi.hawiinav.travel;

import com.didi.hawiinav.http.ParamEncryptor;
import com.didi.hawiinav.outer.json.NavigationPlanParamWrapperJson;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.travel.TravelSearchParam;

public class TravelSearchParam_V2 extends TravelSearchParam {

    public NavigationPlanParamWrapperJson param;

    public String packageUrl(String params) {
        if (params == null) {
            if (HostConstant.ISENCRYPT) {
                StringBuffer sb = new StringBuffer();
                // The text to encrypt has four newline-ended lines: method, route server, params
                // and a User-Agent line.
                sb.append("GET").append("\n");
                sb.append(HostConstant.getROUTE_SERVER()).append("\n");
                sb.append(params).append("\n");
                sb.append("User-Agent：").append(MapUtil.getUserAgent()).append("\n");
                String stringParam = sb.toString();
                params = "YOUR_ROUTE_TOKEN";
                String ak = "test";
                encrypted_param = ParamEncryptor.encrypt(stringParam.getBytes());
                // The returned query holds the token, q, strategy=2 and fm=1.
                params = "?token=" + params + "&q=" + ak + "&strategy=2&fm=" + 1;
            }
        }
        return params;
    }
}
