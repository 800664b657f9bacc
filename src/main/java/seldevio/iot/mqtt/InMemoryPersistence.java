/*
 * Keeps Paho's message persistence in a ConcurrentHashMap, so stored state lasts only as long as
 * this object and is lost when the process ends. open and close do nothing, so the store is not
 * cleared between connections unless clear is called.
 */
package seldevio.iot.mqtt;

import java.util.Enumeration;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.MqttClientPersistence;
import org.eclipse.paho.client.mqttv3.MqttPersistable;

public class InMemoryPersistence implements MqttClientPersistence {
    private final ConcurrentHashMap<String, MqttPersistable> store = new ConcurrentHashMap();

    public InMemoryPersistence() {
    }

    @Override
    public void put(String key, MqttPersistable persistable) {
        // ConcurrentHashMap throws NullPointerException for a null key or value.
        this.store.put(key, persistable);
    }

    @Override
    public MqttPersistable get(String key) {
        return this.store.get(key);
    }

    @Override
    public void remove(String key) {
        this.store.remove(key);
    }

    @Override
    public Enumeration keys() {
        // The enumeration is weakly consistent: it does not fail if entries are added or removed
        // while it is walked.
        return this.store.keys();
    }

    @Override
    public void clear() {
        this.store.clear();
    }

    @Override
    public boolean containsKey(String key) {
        return this.store.containsKey(key);
    }

    @Override
    public void open(String clientId, String serverURI) {
    }

    @Override
    public void close() {
    }
}
