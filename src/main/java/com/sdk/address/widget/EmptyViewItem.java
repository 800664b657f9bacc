package com.sdk.address.widget;

/**
 * A row of the empty view's suggestion list: 1 and 3 hand their address to the listener, 2 acts
 * as a tap on the empty view.
 */
public class EmptyViewItem {
    public int emptyViewType;
    public Object address;
}
