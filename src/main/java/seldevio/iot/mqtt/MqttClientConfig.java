package seldevio.iot.mqtt;

import seldevio.iot.config.Config;
import seldevio.iot.config.ConfigListener;
import seldevio.iot.log.Log;
import seldevio.iot.utils.SecurityUtils;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Builds the Paho connect options and refreshes them from config through onChange.
 */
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
        // A null password becomes an empty char array.
        char[] passwd = this.password == null ? new char[0] : this.password.toCharArray();
        this.connectOptions.setPassword(passwd);
        this.connectOptions.b(false);
        this.connectOptions.a(false);
    }

    public MqttConnectOptions getConnectOptions() {
        return connectOptions;
    }

    /**
     * A nonzero value set here takes priority over the config value in onChange.
     */
    public void setKeepAliveInterval(int keepAliveInterval) {
        this.keepAliveInterval = keepAliveInterval;
        this.connectOptions.a(keepAliveInterval);
    }

    @Override
    public void onChange(Config config) throws InterruptedException {
        String protocol = config.getValue("mqtt_connection_protocol");
        connectOptions.c(config.getInt("mqtt_connect_timeout"));
        // Zero means no explicit interval was set, so the config value is used.
        connectOptions.a(keepAliveInterval == 0 ? config.getInt("mqtt_keepalive_interval_second") : keepAliveInterval);

        connectOptions.b(config.getInt("mqtt_unresponse_buf_max"));
        connectOptions.d(0);

        connectOptions.a(config.getLong("mqtt_min_ping_interval"));
        connectOptions.c(config.getBoolean("mqtt_ping_fast_fail"));
        connectOptions.e(config.getInt("mqtt_ping_times_per_interval"));

        // The SSL socket factory is set only for the "ssl" protocol. On failure the error is
        // logged and the previous factory is kept.
        if ("ssl".equals(protocol)) {
            try {
                this.connectOptions.setSocketFactory(SecurityUtils.getSocketFactory());
            } catch (Exception e) {
                log.error(e.getMessage(), e);
            }
        }
    }
}
