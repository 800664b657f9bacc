/*
 * Generic response wrapper: a numeric code, an error message and a typed result.
 */
package com.didichuxing.rainbow.dim.model;

public class DichatResult<T> {
    public int code;
    public String error;
    public T result;
}
