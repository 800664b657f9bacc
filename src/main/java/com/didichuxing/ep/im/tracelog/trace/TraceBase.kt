/*
 * Holds the state of one trace node (context, uri, default params, level, optional cspanId and a
 * TimeSeed) and turns each log, in or out call into a TraceBody sent to TraceManager.postBody. The
 * fluent setters return this cast to T so subclasses such as Trace can chain calls. post fills the
 * common fields before running the caller's callback, so callers can override them.
 */
package com.didichuxing.ep.im.tracelog.trace

import com.didichuxing.ep.im.tracelog.TraceManager
import com.didichuxing.ep.im.tracelog.utils.CodeUtil
import com.didichuxing.ep.im.tracelog.utils.TimeSeed

open class TraceBase<T>
/**
 * @param context Trace上下文对象
 * @param uri uri
 * @param baseParams 默认参数
 */
constructor(
  protected val context: TraceContext,
  protected var uri: String,
  protected val baseParams: HashMap<String, Any?>
) {
  // 本地化时间坐标种子
  private var timeSeed = TimeSeed()
  /**
   * 获得当前的时间坐标起点
   */
  fun getStartTime(): Long {
    return timeSeed.startTime
  }

  // 标识一个子事务节点
  protected lateinit var cspanId: String
  // 该TraceSpan用于本地化的释义,缺省情况是INFO
  private var level = "INFO"
  /**
   * 设置链路的子事务的级别
   */
  fun level(level: String): T {
    this.level = level
    @Suppress("UNCHECKED_CAST")
    return this as T
  }

  /**
   * 提交一次打点, 未指定dltag时使用_undef; 指定msg时msg与logExt作为一条参数一起提交
   */
  fun log(): T {
    return log(null, null, null)
  }

  fun log(dltag: String?): T {
    return log(dltag, null, null)
  }

  fun log(dltag: String?, msg: String?): T {
    return log(dltag, msg, null)
  }

  fun log(dltag: String? = null, msg: String? = null, logExt: Any? = null): T {
    // With a msg, msg becomes the key and logExt the value of a one-entry map: log(tag, "x", 5)
    // posts {x=5}. Without a msg, logExt is dropped.
    return log(dltag, if(msg!=null) hashMapOf(Pair(msg, logExt)) else null)
  }

  // 代理SLF4J风格的.log()接口
  fun log(dltag: String? = null, params: HashMap<String, Any?>? = null): T {
    post(dltag ?: "_undef", params)
    @Suppress("UNCHECKED_CAST")
    return this as T
  }

  // 参数写入，后续记录的params表需要继承base的params
  protected fun post(dltag: String, params: HashMap<String, Any?>? = null, set: ((TraceBody) -> Unit)? = null) {
    // 装入模型
    val body = TraceBody(context).also {
      // 本地level和级别覆盖日志等级
      it.extractLevel = level
      it.dltag = dltag
      it.uri = uri
      it.procTime = timeSeed.procTime
      // 本次日志的代码行
      it.line = CodeUtil.getCodeLine()
      // 毫秒时间戳
      it.logTime = System.currentTimeMillis()
      // 已设置cspanId时写入
      if(::cspanId.isInitialized) {
        // cspanId is lateinit, and reading it before assignment would throw
        // UninitializedPropertyAccessException, so the body field is left unset until then.
        it.cspanId = cspanId
      }
      // 通过回调回填其余字段
      set?.invoke(it)
    }
    TraceManager.postBody(body, this.mergeParams(params))
  }

  /**
   * Call params override baseParams on equal keys: base {a=1,b=2} with {b=3} gives {a=1,b=3}. The
   * result is a new map, so baseParams stays unchanged.
   */
  private fun mergeParams(params: HashMap<String, Any?>? = null): HashMap<String, Any?> {
    val result = HashMap<String, Any?>()
    result.putAll(baseParams)
    if(params!=null) result.putAll(params)
    return result
  }

  fun params(baseParams: HashMap<String, Any?>): T {
    this.baseParams.putAll(baseParams)
    @Suppress("UNCHECKED_CAST")
    return this as T
  }

  fun params(key: String, value: Any? = null): T {
    baseParams.put(key, value)
    @Suppress("UNCHECKED_CAST")
    return this as T
  }

  // 重置时间坐标起点, 主要用于持久连接下每一笔事务开始前重新计时
  fun resetStartTime() {
    timeSeed.startTime = System.currentTimeMillis()
  }

  /**
   * 获取TraceBase的上下文对象
   */
  fun context(): TraceContext {
    return context
  }

  fun traceId() = context().traceId

  fun spanId() = context().spanId
}
