/*
 * Final step of the push chain: hands the push's type, message and action to the manager's
 * listener dispatch, and does not call proceed.
 */
package com.didi.sdk.messagecenter.dispatcher;

/**
 * Message dispatch interceptor.
 */
class DispatchInterceptor implements Interceptor {
    @Override
    public void intercept(Chain chain) {
        PushData data = chain.pushData();
        PushDispatchManager.getInstance().dispatchPush(data.type, data.message, data.action);
    }
}
