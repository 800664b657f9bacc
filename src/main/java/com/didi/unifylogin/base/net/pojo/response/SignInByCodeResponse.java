package com.didi.unifylogin.base.net.pojo.response;

/** The answer to a sign-in by code. */
public class SignInByCodeResponse extends BaseLoginSuccessResponse {
}
