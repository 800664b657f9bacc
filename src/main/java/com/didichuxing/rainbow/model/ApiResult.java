/*
 * Generic envelope for service responses: errno 0 means success (the check LoginManager makes),
 * errmsg holds the message, and data holds the typed payload.
 */
package com.didichuxing.rainbow.model;

public class ApiResult<T> {
    public int errno;
    public String errmsg;
    public T data;

    @Override
    public String toString() {
        return "ApiResult{" +
                "errno=" + errno +
                ", errmsg='" + errmsg + '\'' +
                ", data=" + data +
                '}';
    }
}
