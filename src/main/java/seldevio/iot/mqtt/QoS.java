/*
 * MQTT delivery levels paired with their protocol codes 0, 1 and 2.
 */
package seldevio.iot.mqtt;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
@Getter
public enum  QoS {
    AT_MOST_ONCE(0),
    AT_LEAST_ONCE(1),
    EXACTLY_ONCE(2);

    int value;
}
