/*
 * Builds a trace chain: `in` creates a Trace, with a new TraceContext when none is given, and
 * posts a "_com_request_in" record. Inherited log calls post records in between, derive methods
 * build child traces from this Trace's uri and baseParams, and out posts "_com_request_out" with
 * response and error message. The companion's i/n/w/e/f and simpleLog post single "_undef" records
 * outside any chain. Every record goes to TraceManager.postBody.
 */
package com.didichuxing.ep.im.tracelog.trace

import com.didichuxing.ep.im.tracelog.TraceManager
import com.didichuxing.ep.im.tracelog.trace.child.TraceChild
import com.didichuxing.ep.im.tracelog.trace.child.TraceHTTPChild
import com.didichuxing.ep.im.tracelog.trace.child.TraceTCPChild
import com.didichuxing.ep.im.tracelog.utils.CodeUtil

/**
 * Trace 链路追踪类
 * 机制: 用链式结构在逐点调用之间传递上下文参数，便于把相关的调用参数(异步调用)可以关联在一起。
 */
class Trace : TraceBase<Trace> {

  // in
  private constructor(context: TraceContext? = null) : super(
      context = context ?: TraceContext(),
      uri =  "Android/${CodeUtil.getCurrentMethodName()}",
      baseParams = hashMapOf()) {}

  // post _com_request_in
  private fun _in(
    uri2: String?,
    args: Any?,
    params: HashMap<String, Any?>?
  ): Trace {
    // A null uri2 keeps the default uri set by the constructor.
    if(uri2!=null) {
      this.uri = "Android/$uri2"
    }
    post("_com_request_in", params) {
      it.args = args
      // The callback runs after post has filled procTime from the time seed, so this clears it and
      // the in record carries no processing time.
      it.procTime = null
    }
    return this
  }


  companion object {
    /**
     * 快捷方式创建Trace, 同时post_in首帧
     */
    @JvmStatic
    @JvmOverloads
    fun `in`(
      uri: String,
      args: Any? = null,
      params: HashMap<String, Any?>? = null
    ) = Trace.`in`(null, uri, args, params)

    @JvmStatic
    @JvmOverloads
    fun `in`(
      context: TraceContext? = null,
      uri: String? = null,
      args: Any? = null,
      params: HashMap<String, Any?>? = null
    ) = Trace(context).apply {
      _in(uri, args, params)
    }

    @JvmStatic
    fun i(uri: String, msg: String) {
      simpleLog(uri, msg, "INFO")
    }

    @JvmStatic
    fun n(uri: String, msg: String) {
      simpleLog(uri, msg, "NOTICE")
    }

    @JvmStatic
    fun w(uri: String, msg: String) {
      simpleLog(uri, msg, "WARNING")
    }

    @JvmStatic
    fun e(uri: String, msg: String) {
      simpleLog(uri, msg, "ERROR")
    }

    @JvmStatic
    fun f(uri: String, msg: String) {
      simpleLog(uri, msg, "FATAL")
    }

    @JvmStatic
    @JvmOverloads
    fun simpleLog(uri: String, msg: String, level: String = "INFO") {
      // Each simple log uses its own new TraceContext, so it is not tied to the context of any
      // existing Trace.
      TraceManager.postBody(TraceBody(TraceContext()).also { body ->
        body.extractLevel = level
        body.dltag = "_undef"
        body.uri = uri
        body.msg = msg
        body.logTime = System.currentTimeMillis()
        body.line = CodeUtil.getCodeLine()
      })
    }

    // 代理SLF4J风格的.log()接口
    @JvmStatic
    @JvmOverloads
    fun simpleLog(uri: String, map: HashMap<String, Any?>, level: String = "INFO") {

      // 拼装成TraceBody
      TraceManager.postBody(TraceBody(TraceContext()).also { body ->
        body.extractLevel = level
        // Unlike the msg overload, no msg is set; the map goes to postBody as the record's params.
        body.dltag = "_undef"
        body.uri = uri
        // Side effect
        body.logTime = System.currentTimeMillis()
        // Side effect
        body.line = CodeUtil.getCodeLine()
      }, map)
    }
  }

  /**
   * 创建本地的子事务
   */
  fun derive(): TraceChild {
    return TraceChild(this, this.uri, baseParams)
  }

  @JvmOverloads
  fun deriveHTTP(path: String? = null, cspanId: Any? = null) = TraceHTTPChild(path, cspanId, this, this.uri, baseParams)

  /**
   * 创建远程的子事务
   */
  fun deriveTCP(acmd: Any? = null) = TraceTCPChild(acmd, this, this.uri, baseParams)


  // 帧终止

  /** out下的快捷调用 **/
  fun out() = out(null, null, null)

  fun out(t: Throwable?) = out(t, null, null)

  fun out(t: Throwable?, r: Any?) = out(t, r, null)

  /**
   * With one map argument this resolves to out(t, params) with t null.
   */
  fun out(params: HashMap<String, Any?>?) = out(null, params)

  fun out(t: Throwable? = null, params: HashMap<String, Any?>?) = out(t, null, params)

  /**
   * Trace out
   */
  fun out(t: Throwable? = null, r: Any? = null, params: HashMap<String, Any?>? = null) {
    // Only the throwable's message is kept, so its stack trace is not recorded; a null t leaves
    // errmsg null.
    post("_com_request_out", params) {
      it.response = r
      it.errmsg = t?.message
    }
  }
}
