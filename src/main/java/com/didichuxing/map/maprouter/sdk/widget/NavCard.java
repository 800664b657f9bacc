/*
 * Methods a navigation card exposes: destination and ETA text, a nav button listener, show and
 * hide for the nav part, message part and whole card, the message container and shade visibility.
 */
package com.didichuxing.map.maprouter.sdk.widget;

import android.view.View;
import android.view.ViewGroup;

public interface NavCard {
    void setDestination(String text);
    void setEtaText(String text);
    void setNavBtnClickListener(View.OnClickListener listener);
    void showNavCard();
    void hideNavCard();
    void showMsgCard();
    void hideMsgCard();
    ViewGroup getMsgView();
    View getNavCard();
    View setMsgView(View msgView);
    void setShadeVisibility(int visibility);
    void showCard();
    void hideCard();
}
