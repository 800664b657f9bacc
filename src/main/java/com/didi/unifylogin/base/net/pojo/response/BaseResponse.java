package com.didi.unifylogin.base.net.pojo.response;

/** The passport server's answer: errno 0 is success, else error says why. */
public class BaseResponse {
    public int errno;
    public String error;
}
