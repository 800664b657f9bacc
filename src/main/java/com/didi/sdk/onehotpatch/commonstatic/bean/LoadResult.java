/*
 * Serializable, mutable record of one patch-load outcome: an int status, a cost time, the patch
 * version, an error type and a nullable error message, with toString printing all five in braces.
 * The int constants are distinct code values.
 */
package com.didi.sdk.onehotpatch.commonstatic.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class LoadResult implements Serializable {

    private static final long serialVersionUID = 8169142390450818143L;

    public static final int BEGIN = 1;

    public static final int SUCCESS = 0;

    public static final int FAILURE = -1;

    public static final int NO_NEED = 10;

    public static final int NOT_MATCH = 20;

    public int status;

    public long costTime;

    public
    @Nullable
    String errmsg;

    public String patchVersion;

    public String errorType;

    public LoadResult() {
    }

    @Override
    public String toString() {
        // Null patchVersion, errorType or errmsg print as the text null.
        return "{" +
                "status=" + status +
                ", costTime=" + costTime +
                ", patchVersion=" + patchVersion +
                ", errorType=" + errorType +
                ", errmsg=" + errmsg +
                "}";
    }

}
