/*
 * Turns the listener callback into a blocking wait. It is a latch of count one: querySuc stores
 * the result and releases waitForResult.
 */
package com.didi.flp.utils;

import com.didi.flp.data_structure.LinkBrief;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class QueryFishboneLatch extends CountDownLatch implements IQueryFishboneListener {

    LinkBrief[] mResult = null;

    public QueryFishboneLatch() {
        super(1);
    }

    /**
     * Returns null on timeout or interruption, and also when the query itself delivered null. The
     * timeout is in milliseconds.
     */
    public LinkBrief[] waitForResult(long timeout) {
        try {
            if (await(timeout, TimeUnit.MILLISECONDS)) {
                return mResult;
            }
        } catch (InterruptedException e) {
        }
        return null;
    }

    @Override
    public void querySuc(LinkBrief[] result) {
        mResult = result;
        countDown();
    }
}
