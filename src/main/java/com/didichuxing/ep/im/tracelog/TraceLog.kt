/*
 * Builds structured log records and hands them to TraceLogPost. Each instance keeps a trace id,
 * span id, level and uri in baseAttrs, and post merges these into every payload along with a
 * timestamp and the caller's location. postInEvent marks a start time that postOutEvent uses to
 * compute elapsed seconds. The HTTP, TCP and custom event builders share the trace id and send
 * their records back through this instance's post and postOutEvent, while the companion helpers
 * create one-off or re-attached instances.
 */
package com.didichuxing.ep.im.tracelog

import android.os.Build
import android.os.SystemClock

/**
 * 基本用法
 *   // 打印单独日志
 *   TraceLog.postSingleEvent("test", "log message")
 *
 *   // 打印带traceid的日志
 *   TraceLog()
 *     .postInEvent() // 一般可以不加参数
 *     .createCustomEvent() // 自定义日志，可以打印任何数据
 *
 */


class TraceLog(
  uri: String? = null,
  logLevel: String = "INFO") {
  /**
   * These keys are merged into every payload after it is filled, so they overwrite any payload
   * entries of the same name.
   */
  private val baseAttrs = HashMap<String, Any?>()
  /**
   * Defaults to creation time, so a postOutEvent without a preceding postInEvent measures from
   * construction.
   */
  private var traceStartTime: Long = SystemClock.elapsedRealtime()

  init {
    baseAttrs["traceid"] = TraceLogUtil.createTraceId()
    baseAttrs["spanid"] = TraceLogUtil.createSpanId()
    baseAttrs["extractLevel"] = logLevel
    // Built as model/method: the device model, lowercased and trimmed, then the given uri or, when
    // that is null, the calling method's name from getUserStack.
    baseAttrs["uri"] = "${Build.MODEL.toLowerCase().trim()}/${uri ?: getUserStack()?.methodName}"
  }

  companion object {
    /**
     * The constructor already made a span id, so a null spanId gets a second freshly created one.
     */
    fun createByTraceId(traceId: String, spanId: String? = null, funcName: String? = null, logLevel: String = "INFO"): TraceLog {
      val traceLog = TraceLog(funcName, logLevel)
      traceLog.baseAttrs["traceid"] = traceId
      if (spanId == null) traceLog.baseAttrs["spanid"] = TraceLogUtil.createSpanId() else traceLog.baseAttrs["spanid"] = spanId
      return traceLog
    }

    @JvmStatic
    fun postSingleEvent(uri: String, arg: Map<String, Any?>? = null){
      // A null map is sent as an empty message rather than null.
      postSingleEvent(uri, if (arg == null) "" else TraceLogUtil.gson.toJson(arg))
    }

    @JvmStatic
    fun postSingleEvent(uri: String, message: String?){
      // Each call uses a new TraceLog, so every single event gets its own trace id. Because args
      // contains "uri", post keeps this uri instead of the generated one.
      val args = HashMap<String, Any?>()
      args["dltag"] = "_undef"
      args["uri"] = uri
      args["_msg"] = message
      TraceLog()
        .post(args)
    }
  }

  /**
   * 记录开始时间，耗时由postOutEvent计算
   */
  @JvmOverloads
  fun postInEvent(args: Map<String, Any?>? = null): TraceLog {
    traceStartTime = SystemClock.elapsedRealtime()
    val payload = HashMap<String, Any?>()
    payload["dltag"] = "_com_request_in"
    if(args != null) payload["args"] = args
    post(payload)
    return this
  }
  @JvmOverloads
  fun postOutEvent(error: Throwable? = null, response: Map<String, Any?>? = null) {
    val payload = HashMap<String, Any?>()
    payload["dltag"] = "_com_request_out"
    // Milliseconds are converted to seconds, for example 1500 ms becomes 1.5.
    payload["proc_time"] =  (SystemClock.elapsedRealtime() - traceStartTime) / 1000f
    payload["errno"] = if (error == null) 0 else -1
    payload["errmsg"] = if (error == null) null else TraceLogUtil.getErrorInfo(error)
    if(response != null) payload["response"] = response
    post(payload)
  }

  @JvmOverloads
  fun createHttpEvent(url: String, method: Any? = null): TraceLogHttpEvent {
    // The builder receives only the trace id; everything it records still goes through this
    // instance's post and postOutEvent.
    return TraceLogHttpEvent(getTraceId(), url, method,
      postHttpEventCallback = { post(it) },
      postOutEventCallback = { error, response -> postOutEvent(error, response) }
    )
  }
  fun createTcpEvent(tcpContent: Any): TraceLogTcpEvent {
    return TraceLogTcpEvent(getTraceId(), tcpContent,
      postTcpEventCallback = { post(it) },
      postOutEventCallback = { error, response -> postOutEvent(error, response) }
    )
  }
  fun createCustomEvent(): TraceLogCustomEvent {
    return TraceLogCustomEvent(getTraceId(),
      postCustomEventCallback = { post(it) },
      postOutEventCallback = { error, response -> postOutEvent(error, response) }
    )
  }

  private fun post(payload: HashMap<String, Any?>){
    // The removal lasts for the whole instance, so later posts carry no uri unless their payload
    // supplies one.
    if(payload.containsKey("uri")) baseAttrs.remove("uri")
    payload.putAll(baseAttrs)
    payload["logTime"] = System.currentTimeMillis()
    getUserStack()?.let {
      payload["line"] = String.format("file=%s function=%s line=%d", it.className, it.methodName, it.lineNumber)
    }
    TraceLogPost.post(payload)
  }

  /**
   * Class names are cut at "$", so lambdas and nested classes of the listed logging classes are
   * skipped too; for example "TraceLog$Companion" matches TraceLog. The first remaining frame is
   * the caller.
   */
  private fun getUserStack(): StackTraceElement? =  Thread.currentThread().stackTrace
    .first{
      val className = it.className.split("$")[0]
      className != "dalvik.system.VMStack"
        && className != "java.lang.Thread"
        && className != TraceLog::class.java.name
        && className != TraceLogBaseEvent::class.java.name
        && className != TraceLogHttpEvent::class.java.name
        && className != TraceLogCustomEvent::class.java.name
        && className != TraceLogTcpEvent::class.java.name
    }
  /**
   * Both the init block and createByTraceId store a String here, so the cast holds.
   */
  fun getTraceId(): String {
    return baseAttrs["traceid"] as String
  }
}
