/*
 * Builds the request for a phone-and-code sign-in. The scene and the app's package are fixed when
 * the object is made, and the rest is filled in by chained setters.
 */
package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

/** Sign in with a phone number and the code sent to it. */
public class SignInByCodeParam {
    public final int sceneNum;
    public final String appPackage;
    public String cell;
    public int codeType;
    public String code;

    public SignInByCodeParam(Context context, int sceneNum) {
        this.sceneNum = sceneNum;
        // The package name is read once here, so the context must be non-null when the object is
        // made.
        this.appPackage = context.getPackageName();
    }

    public SignInByCodeParam setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public SignInByCodeParam setCodeType(int codeType) {
        this.codeType = codeType;
        return this;
    }

    public SignInByCodeParam setCode(String code) {
        this.code = code;
        return this;
    }
}
