/*
 * Mutable holder of the settings for an event vote: event id, type, two display flags and a
 * BottomPopupWindow listener, all as public fields.
 */
package com.didi.sdk.keyreport.reportparameter.input;

import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupWindow;

public class EventVoteParams {

    public boolean isNightMode = false;
    public boolean isCloseTouchOutside;
    public String eventId;
    public int type;
    public BottomPopupWindow.OnEventVoteViewChangedListener listener;

    @Override
    public String toString() {
        // Only isCloseTouchOutside, eventId and type are printed; isNightMode and listener are
        // left out.
        return "EventVoteParams{" +
                "isCloseTouchOutside=" + isCloseTouchOutside +
                ", eventId='" + eventId + '\'' +
                ", type=" + type +
                '}';
    }
}
