/*
 * Fluent builder that collects connection settings and, in build, signs the connect parameters to
 * derive the MQTT username and password before constructing an IoTSDKImpl. Each setter passes its
 * argument through Preconditions.checkNotNull before storing it and returns the builder for
 * chaining. Setters can be called in any order, because only build reads the fields.
 */
package seldevio.iot;

import seldevio.iot.client.IoTSDKImpl;
import seldevio.iot.config.ConfigStore;
import seldevio.iot.log.Log;
import seldevio.iot.mqtt.Credentials;
import seldevio.iot.utils.Preconditions;
import seldevio.iot.utils.SecurityUtils;

public class SdkBuilder {
    private ConfigStore configStore;
    private String hostName;
    private String productKey;
    private String deviceName;
    private String sdkId;
    private String password;
    private String username;
    private String clientId;
    /**
     * HMAC-SHA1 is used unless setSignMethod picks another method.
     */
    private SecurityUtils.SignMethod signMethod = SecurityUtils.SignMethod.HmacSHA1;
    private String key;
    private boolean sslEnabled;
    private Log log;

    public SdkBuilder() {

    }

    public SdkBuilder setLog(Log log) {
        Preconditions.checkNotNull(log, "log implementation shouldn't be null");
        this.log = log;
        return this;
    }

    public SdkBuilder setConfigStore(ConfigStore configStore) {
        Preconditions.checkNotNull(configStore, "configStore shouldn't be null");
        this.configStore = configStore;
        return this;
    }

    public SdkBuilder setHostName(String hostName) {
        Preconditions.checkNotNull(hostName, "hostName is null");
        this.hostName = hostName;
        return this;
    }

    public SdkBuilder setProductKeyAndDeviceName(String productKey, String deviceName) {
        Preconditions.checkNotNull(productKey, "productKey is null");
        Preconditions.checkNotNull(deviceName, "deviceName is null");
        this.productKey = productKey;
        this.deviceName = deviceName;
        return this;
    }

    public SdkBuilder setKey(String key) {
        Preconditions.checkNotNull(key, "key is null");
        this.key = key;
        return this;
    }

    public SdkBuilder setClientId(String clientId) {
        Preconditions.checkNotNull(clientId, "clientId is null");
        this.clientId = clientId;
        return this;
    }

    public SdkBuilder setSignMethod(SecurityUtils.SignMethod method) {
        Preconditions.checkNotNull(method, "method is null");
        this.signMethod = method;
        return this;
    }

    /**
     * The timestamp is in whole seconds, so 1700000000123 ms becomes 1700000000; the SDK id joins
     * product key and device name with a hyphen, so pk and dev give pk-dev.
     */
    public IoTSDK build() throws IotException {
        long timeStamp = System.currentTimeMillis() / 1000L;
        this.sdkId = String.format("%s-%s", productKey, deviceName);
        // Credentials are signed on every build, so each build uses its own timestamp and the
        // current product key, device name, client id and key.
        Credentials credentials = SecurityUtils.signConnectParams(clientId, productKey, deviceName, timeStamp, signMethod, key);
        // Username and password come only from the signed credentials; no setter supplies them.
        username = credentials.getUsername();
        password = credentials.getPassword();
        return new IoTSDKImpl(log, configStore, hostName, productKey, deviceName, sdkId, password, username, sslEnabled);
    }
}
