/*
 * Contract for the turn guide icon: it reports its icon type, takes the small lane ImageView, and
 * callers show, hide, highlight, blink, reset or bind it.
 */
package com.didichuxing.map.maprouter.sdk.navi.view;

import android.widget.ImageView;

/**
 * des: 导航转向视图。
 */

public interface NavGuideIconView extends NightModeView {

    int getIconType();

    void setLaneIcon(ImageView smallLaneIcon);

    void setVisible(boolean visible);

    void setVisibleWithFlag(boolean visible, boolean light);

    void hide();

    void show();

    void setHighlighted(boolean flag);

    void startBlink();

    void stopBlink();

    void reset();

    void bind();
}
