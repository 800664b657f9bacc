/*
 * Callback that SimpleViewPagerIndicator calls with the index of the tab a user clicked.
 */
package com.cynolio.droid.view;

public interface OnIndicatorClickListener {

    void onIndicatorClick(int position);
}
