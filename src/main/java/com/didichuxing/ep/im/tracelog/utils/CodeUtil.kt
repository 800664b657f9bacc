package com.didichuxing.ep.im.tracelog.utils

/**
 * Where in the calling code a trace line was made: the first stack frame outside the trace log.
 */
object CodeUtil {
    private const val PACKAGE = "com.didichuxing.ep.im.tracelog."

    private fun callerFrame(): StackTraceElement? = Thread.currentThread().stackTrace.firstOrNull {
        !it.className.startsWith(PACKAGE) && it.className != "java.lang.Thread" &&
            it.className != "dalvik.system.VMStack"
    }

    fun getCodeLine(): String = callerFrame()?.let {
        String.format("file=%s function=%s line=%d", it.className, it.methodName, it.lineNumber)
    } ?: ""

    fun getCurrentMethodName(): String = callerFrame()?.methodName ?: ""
}
