/*
 * Process-wide holder of the currently confirmed product category, created lazily through
 * getInstance and starting at "default". Callers read or write the public category field directly
 * and ask isCategoryChanged about a target.
 */
package com.sdk.poibase;

import android.text.TextUtils;

public class ConfirmedProductCategory {

    public static String DEFAULT_CATEGORY = "default";

    public static String ALL_CATEGORY = "all";

    private static ConfirmedProductCategory instance;

    private ConfirmedProductCategory() {
    }

    public String category = DEFAULT_CATEGORY;

    public static ConfirmedProductCategory getInstance() {
        if (instance == null) {
            synchronized (ConfirmedProductCategory.class) {
                if (instance == null) {
                    instance = new ConfirmedProductCategory();
                }
            }
        }
        return instance;
    }

    /**
     * An empty or null target counts as the default, so a change is reported whenever the stored
     * category is anything but "default"; a "default" target likewise reports a change when the
     * stored value differs.
     */
    public boolean isCategoryChanged(String targetCategory) {
        if (TextUtils.isEmpty(targetCategory)) {
            return !DEFAULT_CATEGORY.equals(category);
        }
        if (DEFAULT_CATEGORY.equals(targetCategory)) {
            return !targetCategory.equals(category);
        }
        return targetCategory.equals(category);
    }

    @Override
    public String toString() {
        return "ConfirmedProductCategory{" +
                "category=" + category +
                '}';
    }
}
