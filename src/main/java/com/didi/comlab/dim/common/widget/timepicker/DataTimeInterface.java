/*
 * Callback pair for a finished range selection or a single selected time.
 */
package com.didi.comlab.dim.common.widget.timepicker;

import java.util.Calendar;

public interface DataTimeInterface {
    void onStartAndEndDone(Calendar startTimeCalendar, Calendar endTimeCalendar);
    void onSingleDone(Calendar timeCalendar);
}
