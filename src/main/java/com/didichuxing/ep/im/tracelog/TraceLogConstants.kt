package com.didichuxing.ep.im.tracelog

/**
 * trace log key常量和dltag常量定义
 */
object TraceLogConstants {

    // trace log key定义
    object LogKey {
        //trace id key
        const val TRACE_ID = "traceid"
        //span id key
        const val SPAN_ID = "spanid"
        //childspan id key
        const val CSPAN_ID = "cspanid"
        //log print time
        const val LOG_TIME = "logTime"
        //log type
        const val DL_TAG = "dltag"

        //event happen time
        const val PROC_TIME = "proc_time"
        //err no
        const val ERR_NO = "errno"
        //err msg
        const val ERR_MSG = "errmsg"

        //请求地址
        const val REQUEST_URL = "requestURL"
        //请求参数
        const val URI = "uri"
        /**
         * Key under which the request parameters or body are stored on an http event.
         */
        const val ARGS = "args"
        //http请求响应
        const val RESPONSE = "response"
        //http请求返回code
        const val HTTP_CODE = "httpCode"
        //trace log msg
        const val _MSG = "_msg"
        //trace log line number
        const val LINE = "line"
        //客户端标识
        const val CLIENT_HOST = "clientHost"
        //tcp request/response
        const val TCP_CONTENT = "tcpContent"

        //打印日志等级
        const val EXTRACT_LEVEL = "extractLevel"
    }

    // dltag定义
    object DLTag {
        /**
         * Values written under the dltag key; http events choose between the success and failure
         * tags below.
         */
        const val UNDEF = "_undef"
        const val COM_REQUEST_IN = "_com_request_in"
        const val COM_REQUEST_OUT = "_com_request_out"
        const val COM_HTTP_SUCCESS = "_com_http_success"
        const val COM_HTTP_FAILURE = "_com_http_failure"
        /**
         * The tcp tags are declared beside the http ones but no shown event writes them.
         */
        const val COM_TCP_SUCCESS = "_com_tcp_success"
        const val COM_TCP_FAILURE = "_com_tcp_failure"
    }

    // 日志打印等级定义
    object LogLevel {
        /**
         * Strings used as the log level value, listed from most to least severe.
         */
        const val FATAL = "FATAL"
        const val ERROR = "ERROR"
        const val WARNING = "WARNING"
        const val NOTICE = "NOTICE"
        const val INFO = "INFO"
    }

}
