package com.sdk.poibase;

/**
 * An item of the address SDK's lists that names the layout of its own row.
 */
public interface LayoutItem {
    int getLayoutId();
}
