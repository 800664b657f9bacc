/*
 * Builds, once at class initialisation, the fallback string values that new Config instances start
 * from and that its typed getters parse when a key is missing or invalid. Two JVM system
 * properties choose the values: a debug flag picks short loop intervals, trace-level online
 * logging and a higher log rate, and an SSL flag picks the connection protocol and port. Every
 * value is stored as a string, since Config keeps a string-to-string map and parses on read.
 */
package seldevio.iot.config;

import seldevio.iot.log.Log;

import java.util.HashMap;
import java.util.Map;

public class DefaultConfig {

    /**
     * Boolean.getBoolean is true only when the system property exists and equals true ignoring
     * case; it is read once, so setting it after this class loads has no effect.
     */
    private static Boolean debugMode = Boolean.getBoolean("didi.iot.configcenter.debug");

    /**
     * Read the same way; it picks the protocol and port in both branches.
     */
    private static Boolean sslEnabled = Boolean.getBoolean("didi.iot.connection.ssl.enable");

    /**
     * Config copies this map into each instance built without a base and reads it live whenever a
     * typed getter falls back.
     */
    public static final Map<String, String> DEFAULTS = new HashMap<String, String>();

    static {
        // The debug branch differs from the normal one in just six values: config, DNS and
        // DNS-address loop times, log level, maximum reconnect interval and online log rate; every
        // other entry matches.
        if ( debugMode ) {
            // 10,000 ms, the delay ConfigCenter waits between info reports in debug mode.
            DEFAULTS.put("config_loop_time", String.valueOf(10 * 1000));

            DEFAULTS.put("http_dns_loop_time", String.valueOf(5 * 1000));
            DEFAULTS.put("http_dns_address_loop_time", String.valueOf(3 * 1000));
            DEFAULTS.put("http_dns_host", "httpdns.example");

            // Upload stays enabled unless the log-disable system property is true.
            DEFAULTS.put("online_log_is_upload", Boolean.toString(!Boolean.getBoolean("didi.iot.configs.online_log_disable")));
            // Debug mode sends online logs at TRACE level.
            DEFAULTS.put("online_log_level", Log.Level.TRACE.getStrLevel());
            DEFAULTS.put("online_log_error_line", String.valueOf(1000));
            DEFAULTS.put("online_log_info_line", String.valueOf(100));
            DEFAULTS.put("online_log_trace_line", String.valueOf(100));

            DEFAULTS.put("metrics_loop_time", String.valueOf(180 * 1000));
            DEFAULTS.put("metrics_rtt_sample_interval", String.valueOf(10));
            DEFAULTS.put("metrics_rtt_duration", String.valueOf(0));


            DEFAULTS.put("mqtt_publish_queue_capacity", String.valueOf(1000));
            DEFAULTS.put("mqtt_unresponse_buf_max", String.valueOf(10));
            DEFAULTS.put("mqtt_connect_timeout", String.valueOf(5));
            DEFAULTS.put("mqtt_keepalive_interval_second", String.valueOf(15));
            DEFAULTS.put("mqtt_reconnect_interval", String.valueOf(2000));
            DEFAULTS.put("mqtt_reconnect_max_interval", String.valueOf(60 * 1000));
            DEFAULTS.put("mqtt_sub_worker_num", String.valueOf(0));
            // 1024 * 1000 is 1,024,000, not 1,048,576.
            DEFAULTS.put("mqtt_max_message_length", String.valueOf(1024 * 1000));
            DEFAULTS.put("mqtt_pub_message_timout", String.valueOf(5));

            DEFAULTS.put("mqtt_min_ping_interval", String.valueOf(20 * 1000));
            // String.valueOf(false) gives "false", which Config.getBoolean accepts as a valid
            // value.
            DEFAULTS.put("mqtt_ping_timeout_reconnect", String.valueOf(false));
            DEFAULTS.put("mqtt_ping_fast_fail", "true");
            DEFAULTS.put("mqtt_ping_times_per_interval", String.valueOf(4));
            DEFAULTS.put("mqtt_multiple_access_connect", "true");

            DEFAULTS.put("online_log_max_per_minute", String.valueOf(1000));

            // SSL selects the ssl protocol on port 1884, otherwise tcp on 1883; the normal branch
            // repeats the same choice.
            if (sslEnabled) {
                DEFAULTS.put("mqtt_connection_protocol", "ssl");
                DEFAULTS.put("mqtt_connection_port", "1884");
            } else {
                DEFAULTS.put("mqtt_connection_protocol", "tcp");
                DEFAULTS.put("mqtt_connection_port", "1883");
            }
        } else {

        // default config
        DEFAULTS.put("config_loop_time", String.valueOf(15 * 60 * 1000));

        // 5 * 60 * 1000 gives 300,000 here, against 5,000 in debug mode.
        DEFAULTS.put("http_dns_loop_time", String.valueOf(5 * 60 * 1000));
        // 24 * 60 * 60 * 1000 gives 86,400,000, well below Integer.MAX_VALUE, so the int product
        // does not overflow.
        DEFAULTS.put("http_dns_address_loop_time", String.valueOf(24 * 60 * 60 * 1000));
        DEFAULTS.put("http_dns_host", "httpdns.example");

        DEFAULTS.put("online_log_is_upload", Boolean.toString(!Boolean.getBoolean("didi.iot.configs.online_log_disable")));
        // The normal branch sends online logs at INFO rather than TRACE.
        DEFAULTS.put("online_log_level", Log.Level.INFO.getStrLevel());
        DEFAULTS.put("online_log_error_line", String.valueOf(1000));
        DEFAULTS.put("online_log_info_line", String.valueOf(100));
        DEFAULTS.put("online_log_trace_line", String.valueOf(100));

        DEFAULTS.put("metrics_loop_time", String.valueOf(180 * 1000));
        DEFAULTS.put("metrics_rtt_sample_interval", String.valueOf(10));
        DEFAULTS.put("metrics_rtt_duration", String.valueOf(0));


        DEFAULTS.put("mqtt_publish_queue_capacity", String.valueOf(1000));

        DEFAULTS.put("mqtt_unresponse_buf_max", String.valueOf(10));
        DEFAULTS.put("mqtt_connect_timeout", String.valueOf(5));
        DEFAULTS.put("mqtt_keepalive_interval_second", String.valueOf(15));
        DEFAULTS.put("mqtt_reconnect_interval", String.valueOf(2 * 1000));
        // 300,000 here, against 60,000 in the debug branch.
        DEFAULTS.put("mqtt_reconnect_max_interval", String.valueOf(5 * 60 * 1000));
        DEFAULTS.put("mqtt_sub_worker_num", String.valueOf(0));

        DEFAULTS.put("mqtt_max_message_length", String.valueOf(1024 * 1000));
        DEFAULTS.put("mqtt_pub_message_timout", String.valueOf(5));

        DEFAULTS.put("mqtt_min_ping_interval", String.valueOf(20 * 1000));
        DEFAULTS.put("mqtt_ping_timeout_reconnect", String.valueOf(false));
        DEFAULTS.put("mqtt_ping_fast_fail", "true");
        DEFAULTS.put("mqtt_ping_times_per_interval", String.valueOf(4));
        DEFAULTS.put("mqtt_multiple_access_connect", "true");


        // Only 20 per minute here, against 1000 in debug mode.
        DEFAULTS.put("online_log_max_per_minute", String.valueOf(20));

        if (sslEnabled) {
            DEFAULTS.put("mqtt_connection_protocol", "ssl");
            DEFAULTS.put("mqtt_connection_port", "1884");
        } else {
            DEFAULTS.put("mqtt_connection_protocol", "tcp");
            DEFAULTS.put("mqtt_connection_port", "1883");
        }
        }
    }
}
