/*
 * Holds two shared loggers, one under the base tag and one under that tag with an "_api" suffix,
 * with static getters for Java callers.
 */
package com.didi.comlab.dim.component.task.utils.log

object DLog {

    const val TAG = "dimtask"
    private val logger = TodoLogger(TAG)
    private val apiLogger = TodoLogger("${TAG}_api")
    @JvmStatic
    fun getLog() = logger
    @JvmStatic
    fun getApiLog() = apiLogger
}
