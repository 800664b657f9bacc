package com.didi.hawaii.net.request;

import com.didi.hawaii.net.request.exception.NetException;

public class NetClient {

    /**
     * get方法的调用
     *
     * @param url  请求链接
     * @param path
     * @return 请求结果
     * @throws NetException
     */
    public static NetResponse get(String url, String path) throws NetException {
        // Requests fail fast with NetException until NetworkHelper.init has supplied a context.
        if (!NetworkHelper.isInitialized()) {
            throw new NetException("net isn't initialized!");
        }
        // For GET, path is passed as the param argument and there is no body.
        return execute(true, url, path, null);
    }

    /**
     * post方法调用
     *
     * @param url   请求链接
     * @param data  post请求中的body值
     * @param param 请求参数
     * @return 请求结果
     * @throws NetException
     */
    public static NetResponse post(String url, String param, byte[] data) throws NetException {
        if (!NetworkHelper.isInitialized()) {
            throw new NetException("net isn't initialized!");
        }

        return execute(false, url, param, data);
    }

    /**
     * 调用分发器处理
     */
    private static NetResponse execute(boolean isGet, String url, String param, byte[] data) {
        // The final argument is always false for both GET and POST.
        return NetDispatcher.dispatch(
                isGet,
                url,
                param,
                data,
                false
        );
    }
}
