/*
 * HTTP client contract offering POST and GET, each either as a blocking call that returns a Res or
 * as an asynchronous call that reports through Callback.
 */
package com.didi.hawaii.mapsdkv2.core;

import java.io.IOException;

public interface GLHttpClient {

    interface Callback {
        /**
         * 回调请求结果
         */
        void onSuccess(int resCode, byte[] response);

        /**
         * 网络请求发生异常了
         */
        void onFailed(int httpCode, Exception e);
    }

    /**
     * Result holder returned by the blocking doPost and doGet overloads; both fields are public
     * and mutable.
     */
    class Res {
        public int retCode;
        public byte[] bytes;
    }

    /**
     * http 请求同步
     */
    Res doPost(String url, byte[] data) throws IOException;

    /**
     * http 请求异步
     */
    void doPost(String url, byte[] data, Callback callback);

    /**
     * http 请求同步
     */
    Res doGet(String url) throws IOException;

    /**
     * http 请求异步
     */
    void doGet(String url, Callback callback);
}
