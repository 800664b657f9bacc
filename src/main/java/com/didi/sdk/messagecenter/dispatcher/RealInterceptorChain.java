/*
 * Walks a shared interceptor list one position at a time: each proceed builds the link for the
 * next index and hands it to the interceptor at the current index, so interceptors run in list
 * order and each decides whether to continue.
 */
package com.didi.sdk.messagecenter.dispatcher;

import android.content.Context;

import java.util.List;

/**
 * An Interceptor.Chain implement.
 */
class RealInterceptorChain implements Interceptor.Chain {
    private Context mContext;
    private PushData mPushData;
    private List<Interceptor> mInterceptors;
    private int mIndex;

    RealInterceptorChain(Context context, PushData pushData, List<Interceptor> interceptors, int index) {
        mContext = context;
        mPushData = pushData;
        mInterceptors = interceptors;
        mIndex = index;
    }

    @Override
    public Context context() {
        return mContext;
    }

    @Override
    public PushData pushData() {
        return mPushData;
    }

    @Override
    public void proceed(PushData pushData) {
        // Proceeding past the last interceptor is a programming error, which is why the list must
        // end with a step that does not proceed.
        if (mIndex >= mInterceptors.size()) {
            throw new AssertionError();
        }
        // The next link carries the PushData given to proceed, so an interceptor can pass a
        // changed object downstream.
        RealInterceptorChain next = new RealInterceptorChain(mContext, pushData,
                mInterceptors, mIndex + 1);
        Interceptor interceptor = mInterceptors.get(mIndex);
        interceptor.intercept(next);
    }
}
