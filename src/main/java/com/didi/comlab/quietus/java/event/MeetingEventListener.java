/*
 * Meeting-side listener that adds meeting event and meeting notification callbacks, both empty by
 * default, to the shared call callbacks.
 */
package com.didi.comlab.quietus.java.event;

import com.didi.comlab.quietus.java.notification.MeetingNotification;

public abstract class MeetingEventListener extends CallEventListener {

    public void onMeetingEvent(MeetingEvent event) { }

    public void onMeetingNotification(MeetingNotification notification) { }

}
