/*
 * Notified with a new Config; may throw InterruptedException.
 */
package seldevio.iot.config;

public interface ConfigListener {
    void onChange(Config configInfo) throws InterruptedException;
}
