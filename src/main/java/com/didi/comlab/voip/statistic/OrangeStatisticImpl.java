/*
 * Statistic sink whose traceEvent has an empty body, so any event routed to it is discarded.
 */
package com.didi.comlab.voip.statistic;

import java.util.HashMap;

public class OrangeStatisticImpl implements IStatistic {

    @Override
    public void traceEvent(String event, HashMap value) {
        //TODO orange接口没有实现

    }
}
