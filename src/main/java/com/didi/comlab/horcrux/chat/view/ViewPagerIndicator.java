/*
 * Operations a tab indicator offers: badge counts, scrolling, tap listener and tab selection.
 */
package com.didi.comlab.horcrux.chat.view;

public interface ViewPagerIndicator {

    void setTabCount(int tag, int count);

    void scroll(int position, float offset);

    void setOnIndicatorClickListener(SimpleViewPagerIndicator.OnIndicatorClickListener listener);

    void setIndicatorChecked(int position);
}
