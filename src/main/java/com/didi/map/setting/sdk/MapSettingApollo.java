/*
 * Decides from the remote config entry gray_map_navi_pic_mjo whether the feature is allowed on
 * this device, returning false when the lookup gives null or its c() call returns false.
 */
package com.didi.map.setting.sdk;

import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.a_2;
import com.didichuxing.apollo.sdk.k;

public class MapSettingApollo {


    public static boolean getAllowMjoApollo() {
        boolean isAllowMjoApollo = false;
        k mjoApollo = a_2.a("gray_map_navi_pic_mjo");
        if (mjoApollo != null
                && mjoApollo.c()) {
            String models = mjoApollo.d().a("os_models", "");

            //apollo设置为空, 所有机型都开放,如果设置了机型，这进行过滤
            if (TextUtils.isEmpty(models)) {
                isAllowMjoApollo = true;
            } else {
                String myModel = Build.MODEL;
                String[] modelArr = models.split(",");
                boolean equalsModel = false;
                for (String model : modelArr) {
                    if (myModel.equals(model)) {
                        equalsModel = true;
                        break;
                    }
                }
                // The os_models list works as a deny list: for "A,B", a device whose model is
                // exactly A or B gets false and any other model gets true.
                isAllowMjoApollo = !equalsModel;
            }
        }
        return isAllowMjoApollo;
    }
}
