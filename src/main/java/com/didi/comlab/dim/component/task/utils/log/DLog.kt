package com.didi.comlab.dim.component.task.utils.log

/**
 * Shared loggers for the task component. Both use the tag "dimtask", and the API logger adds the
 * suffix "_api".
 */
object DLog {

    const val TAG = "dimtask"
    @JvmStatic
    val log = TodoLogger(TAG)
    @JvmStatic
    val apiLog = TodoLogger("${TAG}_api")
}
