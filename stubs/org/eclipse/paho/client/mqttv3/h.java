package org.eclipse.paho.client.mqttv3;

/**
 * Stand-in for the metrics hook of the MQTT client build that the IoT SDK was made against (the
 * served org.eclipse.paho.client.mqttv3 has none): counters, timers and gauges by name, which
 * seldevio.iot.handler.MetricsReporter implements and seldevio.iot.mqtt.MqttConnection feeds.
 */
public interface h {
    /** Registers a counter that is reset after each report. */
    boolean a(String key);

    /** Registers a timer. */
    boolean b(String key);

    /** Registers a gauge. */
    boolean a(String key, com.codahale.metrics.Gauge gauge);

    /** Increments a registered counter. */
    void c(String key);

    /** Increments a counter, registering it first when missing. */
    void d(String key);

    /** Records a duration in milliseconds on a registered timer. */
    void a(String key, long value);

    /** Stops the reporting. */
    void a();
}
