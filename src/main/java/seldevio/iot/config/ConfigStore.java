/*
 * Loads and saves the persisted Config; saveConfig returns a string.
 */
package seldevio.iot.config;

public interface ConfigStore {
    Config getConfig();

    String saveConfig(Config config);
}
