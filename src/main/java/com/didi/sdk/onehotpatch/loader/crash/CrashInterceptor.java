package com.didi.sdk.onehotpatch.loader.crash;

/** Decides whether a crash is one that the patch loader knows and can mend. */
public interface CrashInterceptor {
    boolean intercept(Throwable throwable);
}
