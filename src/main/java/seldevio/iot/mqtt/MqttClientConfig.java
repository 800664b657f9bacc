/*
 * Builds the MqttConnectOptions for one client. The constructor fixes the credentials, a
 * persistent session and no automatic reconnect. Each config change then refreshes the connect
 * timeout, keep-alive, inflight limit and, for the ssl protocol, the socket factory. A keep-alive
 * set through setKeepAliveInterval wins over the config value.
 */
package seldevio.iot.mqtt;

import seldevio.iot.config.Config;
import seldevio.iot.config.ConfigListener;
import seldevio.iot.log.Log;
import seldevio.iot.utils.SecurityUtils;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

public class MqttClientConfig implements ConfigListener {
    private MqttConnectOptions connectOptions = new MqttConnectOptions();
    private String username;
    private String password;
    private int keepAliveInterval;
    private final Log log;

    public MqttClientConfig(String username, String password, Log log) {
        this.username = username;
        this.password = password;
        this.log = log;

        this.connectOptions.setUserName(username);
        // A null password becomes an empty char array, so setPassword always receives an array.
        char[] passwd = this.password == null ? new char[0] : this.password.toCharArray();
        this.connectOptions.setPassword(passwd);
        // With a non-clean session, the broker keeps this client's subscriptions and queued
        // messages across reconnects.
        this.connectOptions.setCleanSession(false);
        // Paho will not reconnect on its own, so reconnecting is left to the caller.
        this.connectOptions.setAutomaticReconnect(false);
    }

    public MqttConnectOptions getConnectOptions() {
        return connectOptions;
    }

    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
        this.connectOptions.setKeepAliveInterval(keepAliveInterval);
    }

    @Override
    public void onChange(Config config) throws InterruptedException {
        String protocol = config.getValue("mqtt_connection_protocol");
        connectOptions.setConnectionTimeout(config.getInt("mqtt_connect_timeout"));
        // Zero means no explicit value. Example: after setKeepAliveInterval(60) the option is 60
        // whatever the config says, while 0 falls back to mqtt_keepalive_interval_second.
        connectOptions.setKeepAliveInterval(keepAliveInterval == 0 ? config.getInt("mqtt_keepalive_interval_second") : keepAliveInterval);

        connectOptions.setMaxInflight(config.getInt("mqtt_unresponse_buf_max"));
        connectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_DEFAULT);

        // mqtt_min_ping_interval, mqtt_ping_fast_fail and mqtt_ping_times_per_interval have no
        // connect option in the served MQTT client, which pings on its keep-alive alone.

        if ("ssl".equals(protocol)) {
            try {
                this.connectOptions.setSocketFactory(SecurityUtils.getSocketFactory());
            } catch (Exception e) {
                // A failure is only logged, so connecting continues with whatever socket factory
                // the options already hold.
                log.error(e.getMessage(), e);
            }
        }
    }
}
