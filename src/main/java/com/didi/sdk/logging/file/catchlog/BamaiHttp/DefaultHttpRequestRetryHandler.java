/*
 * Decides whether BamaiHttpClient should repeat a request, and sleeps on the calling thread before
 * answering yes. A retry is allowed while the count is below the limit and the response is either
 * an EXCEPTION_CODE carrying an IOException or a RESPONSE_ERROR_CODE.
 */
package com.didi.sdk.logging.file.catchlog.BamaiHttp;

import com.didi.sdk.logging.file.BamaiLog;

import java.io.IOException;

/**
 * 默认retry handler，默认最多重试3次，每次都会有一定的间隔发送请求。
 * 如果statusCode = {@link BamaiResponse#EXCEPTION_CODE} && exception instance IOException才会重试
 * 如果statusCode = {@link BamaiResponse#RESPONSE_ERROR_CODE} 也会重试
 */
public class DefaultHttpRequestRetryHandler extends HttpRequestRetryHandler {
    private static final int DEFAULT_RETRY_COUNT = 3;
    private static final long DEFAULT_DELAY = 2*1000L;

    private static final int MAX_BACKOFF = 60*1000;

    /**
     * Limits retries, not attempts; the default of 3 allows four attempts in total.
     */
    private final int retryCount;
    public DefaultHttpRequestRetryHandler(int retryCount) {
        this.retryCount = retryCount;
    }
    public DefaultHttpRequestRetryHandler() {
        this(DEFAULT_RETRY_COUNT);
    }

    @Override
    public boolean onRetry(BamaiResponse response, int retryCount) {
        if (response == null) {
            throw new IllegalArgumentException("response must not be null");
        }

        // retryCount is the number of retries already made, so with a limit of 3 only counts 0, 1
        // and 2 can be answered yes.
        if (retryCount >= this.retryCount) {
            return false;
        }

        if (response.getStatusCode() == BamaiResponse.EXCEPTION_CODE) {
            Exception e = response.getException();
            if (e == null) {
                return false;
            }

            if (e instanceof IOException) {
                // The sleep happens before true is returned, so the caller's next attempt starts
                // only after the delay.
                backOff(countBackoff(retryCount));
                return true;
            }
        }
        
        if (response.getStatusCode() == BamaiResponse.RESPONSE_ERROR_CODE) {
            backOff(countBackoff(retryCount));
            return true;
        }

        return false;
    }

    private long countBackoff(int retryCount) {
        int randomMills = (int) (Math.random() * 1000);
        // The delay is 2^retryCount seconds, capped at 60 s, plus 0–999 ms of jitter. retryCount 0
        // gives 1000–1999 ms, 2 gives 4000–4999 ms, and from 6 on (64 s) the cap applies.
        long delay = Math.min((long) Math.pow(2, retryCount) * 1000L, MAX_BACKOFF) + randomMills;
        BamaiLog.d("backoff retry after " + delay);
        return delay;
    }

    private void backOff(long delay) {
        try {
            // An interrupt only cuts the wait short; onRetry still returns true and the retry goes
            // ahead.
            Thread.sleep(delay);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
