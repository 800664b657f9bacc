/*
 * Keeps a process-wide, concurrent map from a device's product key and device name to its SDK
 * instance. IoTSDKImpl adds itself at the end of its constructor and removes itself in stop.
 */
package seldevio.iot.client;

import seldevio.iot.IoTSDK;

import java.beans.ConstructorProperties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

public abstract class IoTSDKContextUtils {

    @Getter
    @ToString
    @EqualsAndHashCode
    @AllArgsConstructor(onConstructor = @__(@ConstructorProperties({ "productKey", "deviceName" })))
    static class DeviceId {
        private String productKey;
        private String deviceName;
    }

    static class SdkRegistry {
        private static ConcurrentMap<DeviceId, IoTSDK> registry = new ConcurrentHashMap<>();

        static void register(final String productKey, final String deviceName, final IoTSDK tsdk) {
            // Registering an already present pair replaces the earlier instance; unregister
            // removes whatever instance is stored for the pair.
            registry.put(new DeviceId(productKey, deviceName), tsdk);
        }

        static void unregister(final String productKey, final String deviceName) {
            registry.remove(new DeviceId(productKey, deviceName));
        }
    }
}
