/*
 * Abstract base holding fixed mPlatform and mScId values plus a mutable mOp value, which
 * subclasses inherit.
 */
package com.didi.sdk.keyreport.reportparameter.extra;

abstract class AbstractItemExtraInfo {

    public final String mPlatform = "1";
    public final String mScId     = "1";
    public String mOp = "didiappreport";

}
