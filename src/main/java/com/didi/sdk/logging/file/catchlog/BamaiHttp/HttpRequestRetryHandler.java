package com.didi.sdk.logging.file.catchlog.BamaiHttp;

public abstract class HttpRequestRetryHandler {
    /**
     * 是否需要重新请求
     *
     * @param response
     * @param retryCount 重新请求次数，初始时为0，再次重试则为1，以此类推
     * @return 是否需要重新请求，true 则继续请求，false则不重试
     */
    abstract boolean onRetry(BamaiResponse response, int retryCount);

    /**
     * Package-private hook, so only classes in this package can call it.
     */
    boolean retryRequest(BamaiResponse response, int retryCount) {
        return onRetry(response, retryCount);
    }
}
