/*
 * Contract for indicators that follow pager scrolling, report tab clicks and mark a selected tab.
 */
package com.cynolio.droid.view;

public interface ViewPagerIndicator {

    void onPageScrolled(int position, float positionOffset);

    void setOnIndicatorClickListener(OnIndicatorClickListener onIndicatorClickListener);

    void setIndicatorChecked(int position);
}
