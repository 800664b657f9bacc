package com.didi.unifylogin.base.net.pojo.response;

/** An answer that signs the account in: its ticket (the token), uid and phone. */
public class BaseLoginSuccessResponse extends BaseResponse {
    public String ticket;
    public long uid;
    public String cell;
}
