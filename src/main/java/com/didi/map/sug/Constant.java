/*
 * Shared constants for the suggestion module: entry-source business ids, a request code, and three
 * search-source values whose allowed set is enforced by the nested annotation.
 */
package com.didi.map.sug;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface Constant {
    String PARAMS_POI = "params_poi";

    //引导选址 入口来源
    int BIZID_SPECIAL_CAR = 0X102;
    /**
     * RECOMMEND below also equals 0X102, so entry-source ids and search sources must not be mixed.
     */
    int BIZID_QUICK_CAR = 0X104;

    int REQUEST_CODE_CITY = 0X6;


    /**
     * 历史
     */
    int HISTORY = 0X101;
    /**
     * 建议
     */
    int RECOMMEND = 0X102;
    /**
     * 检索
     */
    int SEARCH = 0X103;

    /**
     * Source retention means the allowed-value check happens only at build time, with nothing
     * checked at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({HISTORY, RECOMMEND, SEARCH})
    @interface SearchSource {
    }

    /**
     * android司机
     */
    int TYPE_ANDROID_DRIVER = 2;
}
