/*
 * Fixed list of SDK error codes, each pairing a number with a short message; the hundreds digit
 * groups the area: HTTP DNS, config fetch, MQTT init, publish, connection, subscribe, stop,
 * logging and metrics. ConfigCenter passes CONFIG_CENTER_RECEIVE_ERROR to its error log when an
 * update fails.
 */
package seldevio.iot;

import java.beans.ConstructorProperties;

public enum Error {
    //1xx httpdns 相关错误
    HTTP_DNS_HOST_NAME_RESOLVE_ERROR(100, "http dns host resolve failed"),
    HTTP_DNS_CURL_ERROR(101, "http dns returned error response"),

    //2xx 拉取服务器端配置相关错误
    CONFIG_CENTER_RECEIVE_ERROR(200, "receive config failed"),

    //3xx mqtt 初始化时候的错误
    INIT_MQTT_CONNECTION_ERROR(300, "init mqtt connection failed"),

    //4xx sdk 发送消息时候的错误
    PUB_INTERRUPTED_ERROR(400, "pub thread was interrupted"),
    PUB_FAILED(401, "pub failed"),
    PUB_TIMEOUT(402, "pub timeout"),

    //5xx mqtt 连接错误
    CONNECT_SLEEP_INTERRUPTED(500, "connect is interrupted during sleep"),
    CONNECT_ERROR(501, "connect failed"),
    CONNECT_DISCONNECT_ERROR(502, "disconnect failed"),
    CONNECT_LOST_ERROR(503, "connection lost"),

    //6xx sdk 订阅消息时候的错误
    SUB_ERROR(600, "subscribe topic error"),
    SUB_INTERRUPTED_ERROR(601, "subscribe is interrupted"),
    SUB_CALLBACK_ERROR(602, "sending ack message failed"),
    SUB_MESSAGE_TOPIC_ERROR(603, "topic is empty or not subscribed"),

    //7xx sdk 停止时的错误
    STOP_CONNECTION_ERROR(700, "stop connection failed"),
    STOP_ERROR(701, "mqtt client is closed"),

    //8xx 日志模块的错误
    GET_LOG_ERROR(800, "get log from list error"),

    //9xx metric 模块的错误
    METRICS_INLLEGAL_ARGEMENT_ERROR(900, "illegal argument error, null or unreigster key");

    /**
     * Numeric code, distinct for every constant listed; set only by the constructor.
     */
    private int errorCode;
    private String errorMessge;



    /**
     * Maps the constructor parameters to property names for java.beans tooling; it does not change
     * how the constants are built.
     */
    @ConstructorProperties({"errorCode", "errorMessge"})
    Error(int errorCode, String errorMessge){
        this.errorCode = errorCode;
        this.errorMessge = errorMessge;
    }

    /**
     * Joins both fields with a double bar, e.g. CONNECT_ERROR prints as
     * errorCode=501||errorMessage=connect failed.
     */
    @Override
    public String toString() {
        return String.format("errorCode=%s||errorMessage=%s", errorCode, errorMessge);
    }

}
