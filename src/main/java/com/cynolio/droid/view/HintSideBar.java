/*
 * Wraps an AdvancedSideBar and a hint TextView inflated from a layout, and makes the TextView the
 * side bar's float view and itself its touch listener. A letter touch writes the section's letter
 * into the float view before forwarding. An image touch only forwards. Both go to an optional
 * outside listener.
 */
package com.cynolio.droid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynolio.droid.R;
import com.didi.comlab.dim.common.widget.contact.AdvancedSideBar;

import java.util.List;

public class HintSideBar extends RelativeLayout implements AdvancedSideBar.OnTouchSectionListener {

    private AdvancedSideBar sideBar;
    private TextView hintView;
    private AdvancedSideBar.OnTouchSectionListener listener;

    public HintSideBar(Context context, AttributeSet attrs) {
       super(context, attrs);
       // Inflation must come before initViews, because findViewById only finds the children once
       // they are attached here.
       LayoutInflater.from(context).inflate(R.layout.layout_item_silde_text, this);
       initViews();
    }

    public void setDataInSideBar(List<AdvancedSideBar.Section> data) {
        sideBar.setSections(data);
    }

    private void initViews() {
        sideBar = (AdvancedSideBar) findViewById(R.id.sideBar);
        hintView = (TextView) findViewById(R.id.tv_hint);
        sideBar.setFloatView(hintView);
        sideBar.setOnTouchSectionListener(this);
    }

    @Override
    public void onTouchImageSection(int curVisibleIndex, AdvancedSideBar.ImageSection imageSection) {
        if (listener != null) {
            listener.onTouchImageSection(curVisibleIndex,imageSection);
        }
    }

    @Override
    public void onTouchLetterSection(int curVisibleIndex, AdvancedSideBar.Section letterSection) {
        // The cast relies on the float view still being the TextView set in initViews.
        TextView hint = (TextView) sideBar.getFloatView();
        hint.setText(letterSection.getLetter());
        if (listener != null) {
            listener.onTouchLetterSection(curVisibleIndex,letterSection);
        }
    }

    /**
     * Replaces any earlier listener; with null nothing is forwarded, but the letter hint still
     * updates.
     */
    public void setOnTouchSectionListener(AdvancedSideBar.OnTouchSectionListener listener) {
        this.listener = listener;
    }
}
