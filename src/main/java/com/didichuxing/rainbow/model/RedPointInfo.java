/*
 * Holds three counts read from the task_page, index_page and workbench_page keys; a missing key
 * leaves 0.
 */
package com.didichuxing.rainbow.model;

import com.google.gson.annotations.SerializedName;

public class RedPointInfo {

    @SerializedName("task_page")
    public int taskCount;

    @SerializedName("index_page")
    public int homeCount;

    @SerializedName("workbench_page")
    public int workbenchCount;

}
