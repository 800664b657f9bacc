/*
 * Methods a bottom navigation button exposes: a string tag and link id, show and hide state, icon,
 * click listener, visibility, bounds and a night flag.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

public interface NavBottomButton {

    void setBtnTag(String tag);
    String getBtnTag();

    void show();
    void hide();
    boolean isShowing();
    void setBtnIcon(Drawable icon);
    void setOnBtnClickListener(View.OnClickListener listener);
    void setBtnVisibility(int visibility);

    void setBtnBounds(Rect rect);
    void setIsNight(boolean isNight);


    void setLinkId(String linkId);
    String getLinkId();

}
